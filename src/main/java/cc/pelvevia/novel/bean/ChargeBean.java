/*
 * Shape of a charge response: the user's coin balance, a list of purchasable packages and three
 * payment switches kept as raw strings. Field names must match the JSON keys exactly, since none
 * carries a serialized-name annotation.
 */
package cc.pelvevia.novel.bean;

import java.util.List;

public class ChargeBean {

    private UserDataBean user_data;
    private List<NormalBean> normal;
    private String wxpay_switch;
    private String alipay_switch;
    private String mypay_switch;

    public UserDataBean getUser_data() {
        return user_data;
    }

    public List<NormalBean> getNormal() {
        return normal;
    }

    public String getWxpay_switch() {
        return wxpay_switch;
    }

    public String getAlipay_switch() {
        return alipay_switch;
    }

    public String getMypay_switch() {
        return mypay_switch;
    }

    /**
     * Wraps only the balance, so a missing user_data object leaves getUser_data null rather than
     * giving a zero balance.
     */
    public static class UserDataBean {
        private long coin;

        public long getCoin() {
            return coin;
        }
    }

    public static class NormalBean {
        private String id;
        private String money;
        private long coin;
        private long scoin;

        public String getId() {
            return id;
        }

        public String getMoney() {
            return money;
        }

        public long getCoin() {
            return coin;
        }

        public long getScoin() {
            return scoin;
        }
    }
}
