/*
 * Read-only channel entry with a numeric id and a display name.
 */
package cc.pelvevia.novel.bean;

public class StackRoomChannelBean {

    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
