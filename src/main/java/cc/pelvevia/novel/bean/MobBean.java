/*
 * Plain mutable holder built in code through its setters. It pairs an int icon value with name and
 * type strings, and nothing here validates them.
 */
package cc.pelvevia.novel.bean;

public class MobBean {

    private int icon1;
    private String name;
    private String type;

    public int getIcon1() {
        return icon1;
    }

    public void setIcon1(int icon1) {
        this.icon1 = icon1;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
