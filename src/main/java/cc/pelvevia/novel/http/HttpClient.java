/*
 * Builds OkGo GET and POST requests. The service name is appended to the base URL, and each
 * request carries the given tag, so OkGo can cancel it by that tag.
 */
package cc.pelvevia.novel.http;

import android.text.TextUtils;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;
import com.tencent.mmkv.MMKV;

/** The app's API requests: base URL from the setting novel.api.url, the stored token as Authorization. */
public final class HttpClient {

    private static final HttpClient INSTANCE = new HttpClient();

    public static HttpClient getInstance() {
        return INSTANCE;
    }

    public GetRequest<String> get(String serviceName, String tag) {
        return auth(OkGo.<String>get(url(serviceName))).tag(tag);
    }

    public PostRequest<String> post(String serviceName, String tag) {
        return auth(OkGo.<String>post(url(serviceName))).tag(tag);
    }

    private static String url(String serviceName) {
        // Plain concatenation, so the base must end in a slash; "common/appinit" is appended
        // directly after it.
        return System.getProperty("novel.api.url", "http://api.example/api/") + serviceName;
    }

    private static <R extends com.lzy.okgo.request.base.Request<String, R>> R auth(R request) {
        // Read fresh on every call, so a new token applies to the next request; it is sent exactly
        // as stored, with no scheme prefix added.
        String token = MMKV.defaultMMKV().decodeString("token", "");
        return TextUtils.isEmpty(token) ? request : request.headers("Authorization", token);
    }
}
