package com.od.logging;

import com.kc.openset.ad.SortBean;
import com.od.helper.AppDataHelper;
import com.od.track.RequestTrackEvent;
import com.od.util.LogUtil;

import java.util.HashMap;
import java.util.Map;

/** Log lines and the per-entry request event of the SDK. */
public class AdLogHelper {
    private static final String REQUEST_URL = "https://track.adsdk.example/track/event/request";

    /** Sends the event that the entry's network is being asked, with its category (data or fp). */
    public static void track(RequestTrackEvent.Type type, SortBean sortBean) {
        Map<String, String> params = new HashMap<>();
        params.put("category", type.name().toLowerCase());
        params.put("requestId", sortBean.getRequestId());
        params.put("parentRequestId", sortBean.getParentRequestId());
        params.put("key", sortBean.getKey());
        params.put("price", String.valueOf(sortBean.getPrice()));
        AppDataHelper.reportEvent(null, REQUEST_URL, params);
    }

    public static StringBuilder newBuilder(String text) {
        return new StringBuilder(text);
    }

    public static void appendAndLog(StringBuilder sb, Object value, String tag) {
        LogUtil.info(tag, sb.append(value).toString());
    }
}
