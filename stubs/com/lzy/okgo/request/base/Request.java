/* A stand-in for OkGo's request base (the tag is not kept): the callback is answered on the main thread. */
package com.lzy.okgo.request.base;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.Callback;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public abstract class Request<T, R extends Request<T, R>> {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    protected final String mUrl;
    protected final Map<String, String> mParams = new LinkedHashMap<>();
    private final Map<String, String> mHeaders = new LinkedHashMap<>();

    protected Request(String url) {
        mUrl = url;
    }

    protected abstract okhttp3.Request.Builder build();

    @SuppressWarnings("unchecked")
    public R params(String key, String value) {
        if (value != null) mParams.put(key, value);
        return (R) this;
    }

    public R params(String key, int value) {
        return params(key, String.valueOf(value));
    }

    @SuppressWarnings("unchecked")
    public R headers(String key, String value) {
        mHeaders.put(key, value);
        return (R) this;
    }

    @SuppressWarnings("unchecked")
    public R tag(Object tag) {
        return (R) this;
    }

    /**
     * Only onSuccess or onError is ever called; OkGo's onStart and onFinish steps have no
     * counterpart here.
     */
    public void execute(Callback<T> callback) {
        okhttp3.Request.Builder builder;
        try {
            builder = build();
        } catch (IllegalArgumentException e) {
            MAIN.post(() -> callback.onError(e));
            return;
        }
        // Only this request's own headers are added; OkGo's common headers and params are not
        // applied here.
        for (Map.Entry<String, String> header : mHeaders.entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }
        OkGo.getInstance().getOkHttpClient().newCall(builder.build()).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                MAIN.post(() -> callback.onError(e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    T body = callback.convertResponse(response);
                    MAIN.post(() -> callback.onSuccess(body));
                } catch (Throwable e) {
                    MAIN.post(() -> callback.onError(e));
                } finally {
                    response.close();
                }
            }
        });
    }
}
