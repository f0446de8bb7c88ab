/*
 * Posts an order request carrying the package id and payment type, tagged with its endpoint path.
 */
package cc.pelvevia.novel.http;

public class MainHttpUtil {

    /** payType: 1 WeChat, 2 Alipay, 3 web pay. */
    public static void createorder(String id, int payType, HttpCallback callback) {
        HttpClient.getInstance().post("charge/createorder", "charge/createorder")
                .params("id", id)
                .params("paytype", payType)
                .execute(callback);
    }
}
