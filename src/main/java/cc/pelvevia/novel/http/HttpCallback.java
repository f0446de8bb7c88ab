/*
 * convertResponse reads the whole body as text. onSuccess(String) then parses it as a JSON object,
 * checks the code and flattens data into a string array for the abstract onSuccess.
 */
package cc.pelvevia.novel.http;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lzy.okgo.callback.Callback;

import cc.pelvevia.novel.jsReader.utils.ToastUtils;
import okhttp3.Response;

/** onSuccess for code 200 with each data element as its JSON text; otherwise a toast. */
public abstract class HttpCallback implements Callback<String> {

    public abstract void onSuccess(int code, String msg, String[] info);

    @Override
    public String convertResponse(Response response) throws Throwable {
        return response.body().string();
    }

    @Override
    public void onSuccess(String body) {
        JsonObject envelope;
        try {
            envelope = JsonParser.parseString(body).getAsJsonObject();
        } catch (RuntimeException e) {
            // A body that is not a JSON object goes to onError, which subclasses may override.
            onError(e);
            return;
        }
        int code = envelope.has("code") ? envelope.get("code").getAsInt() : -1;
        String msg = envelope.has("msg") && !envelope.get("msg").isJsonNull() ? envelope.get("msg").getAsString() : "";
        // A missing code counts as -1. Any non-200 code shows msg and then calls neither onSuccess
        // nor onError.
        if (code != 200) {
            ToastUtils.show(msg);
            return;
        }
        JsonElement data = envelope.get("data");
        JsonArray array = new JsonArray();
        // An array gives one string per element, a single object or value becomes a one-element
        // array, and null or absent data gives an empty array. Primitives keep their plain text,
        // so data 5 yields "5", while objects keep their JSON text.
        if (data != null && data.isJsonArray()) array = data.getAsJsonArray();
        else if (data != null && !data.isJsonNull()) array.add(data);
        String[] info = new String[array.size()];
        for (int i = 0; i < info.length; i++) {
            JsonElement element = array.get(i);
            info[i] = element.isJsonPrimitive() ? element.getAsString() : element.toString();
        }
        onSuccess(code, msg, info);
    }

    @Override
    public void onError(Throwable error) {
        ToastUtils.show("网络请求失败");
    }
}
