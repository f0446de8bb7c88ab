/*
 * Immutable triple of slot id, event type and count, all kept as strings; the constructor is the
 * only way to set them.
 */
package cc.pelvevia.novel.bean;

public class CensusBean {

    private String slot_id;
    private String type;
    private String times;

    public CensusBean(String slot_id, String type, String times) {
        this.slot_id = slot_id;
        this.type = type;
        this.times = times;
    }

    public String getSlot_id() {
        return slot_id;
    }

    public String getType() {
        return type;
    }

    public String getTimes() {
        return times;
    }
}
