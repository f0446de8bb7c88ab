package com.kc.openset.ad;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** The ad server's answer to a sequence request (/ad/sdk/sequence/v4/), as Gson reads it; code 1 is success. */
public class AdInfoBean {
    public int code;
    public String message;
    public String requestId;
    @SerializedName("full_padding")
    public int fullPadding;
    @SerializedName("request_time_out")
    public int timeOut;
    @SerializedName("request_group_type")
    public int groupType;
    @SerializedName("request_group_number")
    public int groupNumber;
    @SerializedName("request_ad_cache_number")
    public int cacheNumber;
    public List<SortBean> data;
}
