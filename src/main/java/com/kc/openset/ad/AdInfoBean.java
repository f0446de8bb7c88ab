package com.kc.openset.ad;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/** The ad server's answer to a sequence request (/ad/sdk/sequence/v4/), as Gson reads it; code 1 is success. */
public class AdInfoBean {
    public int code;
    public String message;
    public String requestId;
    @SerializedName("full_padding")
    public int fullPadding;
    @SerializedName("request_group_type")
    public int groupType;
    @SerializedName("request_group_number")
    public int groupNumber;
    /**
     * Entries come in the server's order, and OSETSplash tries them in that order.
     */
    public List<SortBean> data;

    /** The answer in body, or null when it is none. */
    public static AdInfoBean parse(String body) {
        // Malformed JSON is caught and gives null. An empty body also gives null from Gson.
        try {
            return new Gson().fromJson(body, AdInfoBean.class);
        } catch (JsonParseException e) {
            return null;
        }
    }
}
