/*
 * Holds only an int times count, left at 0 unless the field is set.
 */
package cc.pelvevia.novel.bean;

public class WealAdBean {

    private int times;

    public int getTimes() {
        return times;
    }
}
