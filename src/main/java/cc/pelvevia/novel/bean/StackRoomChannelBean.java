package cc.pelvevia.novel.bean;

/** A book-city channel of bookstores/channel. */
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
