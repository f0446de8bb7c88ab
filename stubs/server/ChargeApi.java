/*
 * Part of the stub server (see StubServer): charge, orders, wallet and withdraw records.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Base64;
import java.util.UUID;

class ChargeApi {

    /** The switches of the pay types 1 WeChat, 2 Alipay, 3 web pay ("1" = on). */
    private static final String[] SWITCHES = {"wxpay_switch", "alipay_switch", "mypay_switch"};

    private static String aliKey;

    static void register(StubServer server) {
        JsonObject charge = server.db.area("charge");
        server.api("charge/base_info", q -> {
            JsonObject info = new JsonObject();
            info.add("user_data", wallet(q.requireUser()));
            info.add("normal", charge.get("normal"));
            for (String key : SWITCHES) info.add(key, charge.get(key));
            return info;
        });
        server.api("charge/createorder", q -> {
            JsonObject user = q.requireUser();
            int type = Arrays.asList("1", "2", "3").indexOf(q.param("paytype")) + 1;
            if (type == 0 || !"1".equals(charge.get(SWITCHES[type - 1]).getAsString())) {
                throw new StubServer.ApiException(400, "This pay method is off");
            }
            JsonObject option = null;
            for (JsonElement element : charge.getAsJsonArray("normal")) {
                if (element.getAsJsonObject().get("id").getAsString().equals(q.param("id"))) option = element.getAsJsonObject();
            }
            if (option == null) throw new StubServer.ApiException(400, "Unknown charge option");
            JsonArray orders = charge.getAsJsonArray("orders");
            String orderId = "CZ" + System.currentTimeMillis() + orders.size();
            JsonObject order = new JsonObject();
            order.addProperty("order_id", orderId);
            order.addProperty("uid", uid(user));
            order.add("option", option.get("id"));
            order.addProperty("paytype", type);
            orders.add(order);
            JsonObject data = new JsonObject();
            if (type == 1) {
                data.add("appid", charge.get("wx_appid"));
                data.add("partnerid", charge.get("wx_partnerid"));
                // The sign is only the nonce in upper case, not a signature over these fields made
                // with a merchant key as WeChat Pay requires.
                data.addProperty("prepayid", "wx" + orderId);
                data.addProperty("package", "Sign=WXPay");
                String nonce = UUID.randomUUID().toString().replace("-", "");
                data.addProperty("noncestr", nonce);
                data.addProperty("timestamp", System.currentTimeMillis() / 1000);
                data.addProperty("sign", nonce.toUpperCase());
            } else if (type == 2) {
                data.add("aliapp_partner", charge.get("ali_partner"));
                data.add("aliapp_appid", charge.get("ali_appid"));
                data.addProperty("order_id", orderId);
                // A new RSA key made once per process run, so it matches no key registered with
                // Alipay.
                data.addProperty("aliapp_key_android", aliKey());
            } else {
                data.addProperty("url", server.hostUrl() + "/pay/web?order_id=" + orderId);
            }
            return data;
        });
        // The web pay page: no payment service stands behind it, so its orders stay unpaid.
        server.raw("/pay/web", q -> new JsonPrimitive("<html><body>Order " + q.param("order_id") + ": unpaid</body></html>"));
        server.api("charge/wallet", q -> wallet(q.requireUser()));
        server.api("charge/withdraw_records", q -> {
            String uid = uid(q.requireUser());
            JsonArray records = new JsonArray();
            for (JsonElement record : charge.getAsJsonArray("withdraws")) {
                if (record.getAsJsonObject().get("uid").getAsString().equals(uid)) records.add(record);
            }
            return records;
        });
    }

    private static JsonObject wallet(JsonObject user) {
        JsonObject wallet = new JsonObject();
        wallet.addProperty("coin", user.has("coin") ? user.get("coin").getAsLong() : 0);
        return wallet;
    }

    private static String uid(JsonObject user) {
        return user.get("id").getAsString();
    }

    private static String aliKey() throws StubServer.ApiException {
        if (aliKey == null) {
            try {
                KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
                generator.initialize(2048);
                aliKey = Base64.getEncoder().encodeToString(generator.generateKeyPair().getPrivate().getEncoded());
            } catch (NoSuchAlgorithmException e) {
                throw new StubServer.ApiException(500, e.getMessage());
            }
        }
        return aliKey;
    }
}
