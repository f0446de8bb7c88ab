/*
 * Plain holder for one sequence entry, with getters and setters and a toString for logs.
 * OSETSplash reads the agency and key to choose a network and stamps the parent request id before
 * loading.
 */
package com.kc.openset.ad;

/** One entry of a slot's sequence: the network (advertising agency), its key and price, and the request ids. */
public class SortBean {
    private String advertisingAgency;
    private String key;
    private String requestId;
    /**
     * OSETSplash sets this from the sequence answer's requestId just before the entry goes to its
     * loader.
     */
    private String parentRequestId;
    /**
     * adSpotId, category and height have setters but no getters here. In this class only toString
     * reads them.
     */
    private String adSpotId;
    private String category;
    private int price;
    private int count;
    private int width;
    private int height;
    /**
     * This class has no setter for bidding, only isBidding.
     */
    private boolean bidding;

    public String getAdvertisingAgency() {
        return advertisingAgency;
    }

    public void setAdvertisingAgency(String advertisingAgency) {
        this.advertisingAgency = advertisingAgency;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public String getParentRequestId() {
        return parentRequestId;
    }

    public void setParentRequestId(String parentRequestId) {
        this.parentRequestId = parentRequestId;
    }

    public void setAdSpotId(String adSpotId) {
        this.adSpotId = adSpotId;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public boolean isBidding() {
        return bidding;
    }

    @Override
    public String toString() {
        // Writes every field, the agency first without a name, for example
        // "SortBean{guangdiantong, key=k, price=0, bidding=false, ...}".
        return "SortBean{" + advertisingAgency + ", key=" + key + ", price=" + price + ", bidding=" + bidding
                + ", requestId=" + requestId + ", parentRequestId=" + parentRequestId + ", adSpotId=" + adSpotId
                + ", category=" + category + ", count=" + count + ", width=" + width + ", height=" + height + "}";
    }
}
