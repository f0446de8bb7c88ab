/*
 * Collects the fields of a WeChat Pay app order into one JSON object, and getOrderInfo returns it
 * as text.
 */
package cc.pelvevia.novel.wxapi;

import android.app.Activity;

import com.google.gson.JsonObject;

public class WxPayBuilder {

    private final JsonObject order = new JsonObject();

    public WxPayBuilder(Activity activity, String appId, String partnerId, String prepayId, String packageValue,
                        String nonceStr, String sign, String timeStamp) {
        order.addProperty("appid", appId);
        order.addProperty("partnerid", partnerId);
        order.addProperty("prepayid", prepayId);
        // The parameter cannot be named "package" because that is a Java keyword, but the JSON key
        // is "package".
        order.addProperty("package", packageValue);
        order.addProperty("noncestr", nonceStr);
        order.addProperty("timestamp", timeStamp);
        order.addProperty("sign", sign);
    }

    public String getOrderInfo() {
        // A JSON object text that holds the seven keys in the order they were added.
        return order.toString();
    }
}
