/*
 * Read-only holder of an order response's payment fields; with no setters or constructor, its
 * values can only come from reflection-based parsing such as Gson.
 */
package cc.pelvevia.novel.bean;

public class AlipayBean {

    private String aliapp_partner;
    private String aliapp_appid;
    private String order_id;
    private String aliapp_key_android;

    public String getAliapp_partner() {
        return aliapp_partner;
    }

    public String getAliapp_appid() {
        return aliapp_appid;
    }

    public String getOrder_id() {
        return order_id;
    }

    public String getAliapp_key_android() {
        return aliapp_key_android;
    }
}
