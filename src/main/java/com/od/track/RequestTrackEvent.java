/*
 * Holds one request-stage record that AppDataHelper.reportRequest turns into form fields through
 * Gson: each serialized field becomes a parameter, while trackUrl, marked transient, stays out of
 * the body and serves only as the post's destination.
 */
package com.od.track;

/** A stage a sequence request reached, sent to trackUrl by AppDataHelper.reportRequest. */
public class RequestTrackEvent {

    /** Whether a network entry comes from the sequence's data or is the fp fill-in. */
    public enum Type { DATA, FP }

    /**
     * With Gson's default settings a String field left null is skipped and so never reaches the
     * form, while an unset int field is still sent as 0.
     */
    private String requestId;
    private String advertId;
    private String userId;
    private int eventType;
    private int cacheNumber;
    private int groupType;
    private int groupNumber;
    private int timeOut;
    private transient String trackUrl;

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setAdvertId(String advertId) {
        this.advertId = advertId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

    public void setCacheNumber(int cacheNumber) {
        this.cacheNumber = cacheNumber;
    }

    public void setGroupType(int groupType) {
        this.groupType = groupType;
    }

    public void setGroupNumber(int groupNumber) {
        this.groupNumber = groupNumber;
    }

    public void setTimeOut(int timeOut) {
        this.timeOut = timeOut;
    }

    public String getTrackUrl() {
        return trackUrl;
    }

    public void setTrackUrl(String trackUrl) {
        this.trackUrl = trackUrl;
    }
}
