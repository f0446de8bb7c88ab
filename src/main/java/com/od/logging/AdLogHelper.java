package com.od.logging;

import com.kc.openset.ad.SortBean;
import com.od.helper.AppDataHelper;
import com.od.track.RequestTrackEvent;
import com.od.util.LogUtil;

/** Log lines and the per-entry request event of the SDK. */
public class AdLogHelper {
    private static final String REQUEST_URL = "https://track.adsdk.example/track/event/request";

    /** Sends the event that the entry's network is being asked, with its category (data or fp). */
    public static void track(RequestTrackEvent.Type type, SortBean sortBean) {
        // The lowercased type name gives "data" or "fp". A null id or price is left out of the
        // form.
        AppDataHelper.send(REQUEST_URL, "category", type.name().toLowerCase(), "requestId", sortBean.getRequestId(),
                "parentRequestId", sortBean.getParentRequestId(), "key", sortBean.getKey(), "price", sortBean.getPrice());
    }

    public static StringBuilder newBuilder(String text) {
        return new StringBuilder(text);
    }

    /**
     * value is appended to the builder itself, so the builder keeps growing across calls.
     */
    public static void appendAndLog(StringBuilder sb, Object value, String tag) {
        LogUtil.info(tag, sb.append(value).toString());
    }
}
