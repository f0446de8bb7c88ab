package com.od.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.kc.openset.OnVerifyResultListener;
import com.kc.openset.ad.OSETHttpUtils;
import com.od.common.AppConfig2;
import com.od.track.RequestTrackEvent;
import com.od.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

/** The SDK's calls to its ad server, all on OSETHttpUtils' client, and its small local store. */
public class AppDataHelper {
    private static final String TAG = "AppDataHelper";
    private static final String REWARD_VERIFY_URL = "https://api.adsdk.example/reward/ad/verify";
    private static final String USER_VERIFY_URL = "https://api.adsdk.example/reward/user/verify";
    private static final String SEQUENCE_URL = "https://api.adsdk.example/ad/sdk/sequence/v4/";

    /** The extra text of the last sequence answer. */
    public static String requestExtra;

    /** For sends whose answer nobody reads. */
    private static final BodyListener IGNORE = body -> { };

    /** Posts params as a form to url (null values are left out); cb runs on OkHttp's thread. */
    public static void postRequest(Context context, String url, Map<String, Object> params, Callback cb) {
        post(url, params, cb);
    }

    /** The text of an answer, or null when the request failed. */
    public interface BodyListener {
        void onBody(String body);
    }

    /** Asks the ad server for the slot's sequence; the listener hears the answer on the main thread. */
    public static void requestSequence(String posId, BodyListener listener) {
        // appKey comes from AppConfig2 and the slot id is sent as advertId. A null appKey is left
        // out of the form.
        postOnMain(SEQUENCE_URL, form("appKey", AppConfig2.appKey, "advertId", posId), listener);
    }

    /** Posts params as a form to url; the listener hears the answer on the main thread. */
    public static void postOnMain(String url, Map<String, ?> params, final BodyListener listener) {
        post(url, params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.warn(TAG, call.request().url() + " " + e);
                // A failed request reaches the listener as a null body, on the main thread like a
                // success, so every listener must handle null.
                OSETHttpUtils.instance.mainHandler.post(() -> listener.onBody(null));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Any HTTP status comes here, 404 or 500 included, so the listener gets an error
                // page's text as the body. The text is read on OkHttp's thread, and only the
                // String crosses to the main thread.
                String body = response.body().string();
                response.close();
                OSETHttpUtils.instance.mainHandler.post(() -> listener.onBody(body));
            }
        });
    }

    /**
     * Each serialized field of the event becomes a form field holding its text, so an int 3 is
     * sent as "3". trackUrl is transient, so Gson leaves it out and it serves only as the target.
     * Null fields are not in Gson's tree, so they are not sent.
     */
    public static void reportRequest(Context context, RequestTrackEvent event) {
        Map<String, Object> params = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> field : new Gson().toJsonTree(event).getAsJsonObject().entrySet()) {
            params.put(field.getKey(), field.getValue().getAsString());
        }
        postOnMain(event.getTrackUrl(), params, IGNORE);
    }

    public static void reportEvent(Context context, String url, Map<String, String> params) {
        postOnMain(url, params, IGNORE);
    }

    /**
     * type is sent as its decimal text. A null channel or userId is left out of the form.
     */
    public static void trackEvent(String url, String adId, Context context, String adKey, String slotId, int type, String channel, String userId) {
        send(url, "key", adId, "requestId", adKey, "advertId", slotId, "type", type, "advertisingAgency", channel, "userId", userId);
    }

    /** Asks the ad server to verify the reward of the ad request adKey for the user. */
    public static void verifyReward(Context context, String userId, String adKey, String appKey, String slotId) {
        send(REWARD_VERIFY_URL, "userId", userId, "requestId", adKey, "appKey", appKey, "advertId", slotId);
    }

    /** Tells the ad server (at url) that the reward ad of request adKey started playing. */
    public static void postRewardInit(Context context, String url, String adKey, String appKey, String slotId, String userId) {
        send(url, "userId", userId, "requestId", adKey, "appKey", appKey, "advertId", slotId);
    }

    /** Asks the ad server whether verifyId's reward was granted; the listener hears it on the main thread. */
    public static void verifyUser(String spKey, String verifyId, String appKey, String posId, final OnVerifyResultListener listener) {
        post(USER_VERIFY_URL, form("key", spKey, "verifyId", verifyId, "appKey", appKey, "advertId", posId), new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                // Network failures report S70001 and unparsable bodies S71000. String.valueOf
                // turns a null message into "null" instead of passing null on.
                OSETHttpUtils.instance.mainHandler.post(() -> listener.onError("S70001", String.valueOf(e.getMessage())));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    // Only a JSON code of exactly 1 counts as granted. A missing code reads as 0,
                    // so any other valid JSON answer reports false.
                    final boolean granted = new JSONObject(response.body().string()).optInt("code") == 1;
                    OSETHttpUtils.instance.mainHandler.post(() -> listener.onVerify(granted));
                } catch (JSONException e) {
                    OSETHttpUtils.instance.mainHandler.post(() -> listener.onError("S71000", e.getMessage()));
                } finally {
                    // The response is closed on the granted path, the JSONException path, and when
                    // reading the body throws.
                    response.close();
                }
            }
        });
    }

    /** The key handed to the video listener for the ad request adKey; never null. */
    public static String resolveKey(String adKey) {
        return adKey == null ? "" : adKey;
    }

    public static String getStoredValue(Context context, String key) {
        // A key that was never stored reads as the empty string, not null.
        return prefs(context).getString(key, "");
    }

    public static void putStoredValue(Context context, String key, String value) {
        // apply writes to disk in the background, but getStoredValue sees the new value at once.
        prefs(context).edit().putString(key, value).apply();
    }

    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // ANDROID_ID can be null. It comes back as the empty string, so callers need no null
        // check.
        return id == null ? "" : id;
    }

    private static SharedPreferences prefs(Context context) {
        // All stored values share the private "od_sdk" preferences file.
        return context.getSharedPreferences("od_sdk", Context.MODE_PRIVATE);
    }

    /** Sends the params (name, value, ...; null values are left out) to url; nobody reads the answer. */
    public static void send(String url, Object... pairs) {
        postOnMain(url, form(pairs), IGNORE);
    }

    /**
     * pairs alternate name and value: ("a", 1, "b", null) gives {a=1, b=null}. An odd count throws
     * on the last name, and a non-String name throws ClassCastException. LinkedHashMap keeps the
     * given order. A repeated name keeps its first position and takes the last value.
     */
    private static Map<String, Object> form(Object... pairs) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put((String) pairs[i], pairs[i + 1]);
        }
        return map;
    }

    private static void post(String url, Map<String, ?> params, Callback cb) {
        FormBody.Builder body = new FormBody.Builder();
        // Null values are dropped here, so an optional field of any caller is simply left out. All
        // other values are sent as String.valueOf text.
        for (Map.Entry<String, ?> param : params.entrySet()) {
            if (param.getValue() != null) {
                body.add(param.getKey(), String.valueOf(param.getValue()));
            }
        }
        // enqueue returns at once, and cb runs later on OkHttp's dispatcher thread.
        OSETHttpUtils.okHttpClient.newCall(new Request.Builder().url(url).post(body.build()).build()).enqueue(cb);
    }
}
