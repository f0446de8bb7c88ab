/*
 * A stand-in for Alipay's PayTask (com.alipay.sdk.app), which pays through the Alipay app. It pays nothing:
 * payV2 answers the status of a payment the user cancelled (6001), unless a test sets another status.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    private static String resultStatus = "6001";

    public PayTask(Activity activity) {
    }

    /** For tests. */
    public static void setResultStatus(String status) {
        resultStatus = status;
    }

    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> result = new HashMap<>();
        // Alipay's map also holds result and memo.
        result.put("resultStatus", resultStatus);
        return result;
    }
}
