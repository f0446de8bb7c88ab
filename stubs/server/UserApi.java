/*
 * Part of the stub server (see StubServer): login, register, password reset and the user's data.
 * SMS codes are written to the log; a third-party account waits under "third_logins" until bound.
 */
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Random;

import server.StubServer.ApiException;

public class UserApi {

    static void register(StubServer server) {
        Db db = server.db;
        server.api("common/sms_send", q -> {
            String phone = phone(q.param("mobile"));
            String type = q.param("type");
            boolean known = db.userBy("phone", phone) != null;
            if ("register".equals(type)) {
                if (known) throw new ApiException(400, "This phone number is already registered");
            } else if ("quick_login".equals(type) || "reset_pwd".equals(type)) {
                if (!known) throw new ApiException(400, "This phone number is not registered");
            } else if (!"bind".equals(type)) {
                throw new ApiException(400, "Unknown code type");
            }
            String code = String.format("%06d", new Random().nextInt(1000000));
            state(db, "sms_codes").addProperty(phone + "/" + type, code);
            StubServer.log("SMS code " + code + " to " + phone + " (" + type + ")");
            return null;
        });
        server.api("pwd_login", q -> {
            JsonObject user = db.userBy("phone", q.param("phone"));
            if (user == null || !user.has("password") || !user.get("password").getAsString().equals(q.param("password"))) {
                throw new ApiException(400, "Wrong phone number or password");
            }
            return login(db, user);
        });
        server.api("quick_login", q -> {
            String phone = phone(q.param("phone"));
            checkCode(db, phone, "quick_login", q.param("code"));
            return login(db, db.userBy("phone", phone));
        });
        server.api("user_info", q -> profile(q.requireUser()));
        server.api("login_by_third", q -> {
            String type = q.param("type");
            String openid = q.param("openid");
            if (!"qq".equals(type) && !"weixin".equals(type)) throw new ApiException(400, "Unknown login type");
            if (openid == null || openid.isEmpty()) throw new ApiException(400, "Missing openid");
            JsonObject user = db.userBy(type + "_openid", openid);
            if (user != null) return login(db, user);
            JsonObject third = new JsonObject();
            for (String key : new String[]{"type", "nickname", "avatar", "gender"}) third.addProperty(key, q.param(key));
            state(db, "third_logins").add(openid, third);
            JsonObject answer = new JsonObject();
            answer.addProperty("unregistered", "1");
            return answer;
        });
        server.api("bind_phone", q -> {
            String phone = phone(q.param("phone"));
            String openid = q.param("openid");
            JsonObject third = openid == null ? null : state(db, "third_logins").getAsJsonObject(openid);
            if (third == null) throw new ApiException(400, "Third-party login expired, please log in again");
            String field = third.get("type").getAsString() + "_openid";
            JsonObject user = db.userBy("phone", phone);
            if (user != null && user.has(field)) {
                throw new ApiException(400, "This phone number is already bound to another account");
            }
            checkCode(db, phone, "bind", q.param("code"));
            if (user == null) {
                user = newUser(db, phone);
                user.add("nickname", third.get("nickname"));
                user.add("avatar", third.get("avatar"));
                user.add("gender", third.get("gender"));
            }
            user.addProperty(field, openid);
            state(db, "third_logins").remove(openid);
            return login(db, user);
        });
        server.api("register", q -> {
            String phone = phone(q.param("phone"));
            if (db.userBy("phone", phone) != null) throw new ApiException(400, "This phone number is already registered");
            checkPasswords(q);
            checkCode(db, phone, "register", q.param("code"));
            JsonObject user = newUser(db, phone);
            user.addProperty("password", q.param("password"));
            user.addProperty("inviter_code", q.param("invite_code"));
            return null;
        });
        server.api("reset_pwd", q -> {
            JsonObject user = db.userBy("phone", phone(q.param("phone")));
            if (user == null) throw new ApiException(400, "This phone number is not registered");
            checkPasswords(q);
            checkCode(db, q.param("phone"), "reset_pwd", q.param("code"));
            user.addProperty("password", q.param("password"));
            return null;
        });
    }

    /** The last SMS code sent to the phone for the type and not yet used, or null. */
    public static String smsCode(Db db, String phone, String type) {
        synchronized (db) {
            JsonElement code = state(db, "sms_codes").get(phone + "/" + type);
            return code == null ? null : code.getAsString();
        }
    }

    private static String phone(String phone) throws ApiException {
        if (phone == null || !phone.matches("1\\d{10}")) throw new ApiException(400, "Please enter a valid phone number");
        return phone;
    }

    private static void checkPasswords(StubServer.Request q) throws ApiException {
        String password = q.param("password");
        if (password == null || password.length() < 6) throw new ApiException(400, "The password needs at least 6 characters");
        if (!password.equals(q.param("password_confirm"))) throw new ApiException(400, "The two passwords differ");
    }

    private static void checkCode(Db db, String phone, String type, String code) throws ApiException {
        JsonObject codes = state(db, "sms_codes");
        String key = phone + "/" + type;
        if (code == null || !codes.has(key) || !codes.get(key).getAsString().equals(code)) {
            throw new ApiException(400, "Wrong verification code");
        }
        codes.remove(key);
    }

    private static JsonObject newUser(Db db, String phone) {
        int id = 0;
        for (JsonElement user : db.users()) id = Math.max(id, user.getAsJsonObject().get("id").getAsInt());
        JsonObject user = new JsonObject();
        user.addProperty("id", id + 1);
        user.addProperty("phone", phone);
        user.addProperty("nickname", "User" + phone.substring(7));
        user.addProperty("coin", 0);
        db.users().add(user);
        return user;
    }

    private static JsonObject login(Db db, JsonObject user) {
        db.issueToken(user);
        return profile(user);
    }

    private static JsonObject profile(JsonObject user) {
        JsonObject profile = user.deepCopy();
        profile.remove("password");
        profile.addProperty("token_type", "Bearer ");
        profile.addProperty("unregistered", "0");
        return profile;
    }

    private static JsonObject state(Db db, String name) {
        if (!db.data.has(name)) db.data.add(name, new JsonObject());
        return db.data.getAsJsonObject(name);
    }
}
