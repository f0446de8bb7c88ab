package cc.pelvevia.novel.bean;

/** The answer of ad/receive_coin: the reward videos left today. */
public class WealAdBean {

    private int times;

    public int getTimes() {
        return times;
    }
}
