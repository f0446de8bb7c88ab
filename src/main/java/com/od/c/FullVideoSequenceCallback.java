package com.od.c;

import android.app.Activity;

import com.kc.openset.OSETFullVideo;
import com.kc.openset.OSETVideoListener;
import com.od.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Answer to OSETFullVideo's sequence request: fills the fields its walk reads and starts the walk on
 * the main thread, or reports the failure to the listener.
 */
public class FullVideoSequenceCallback implements Callback {

    private final OSETFullVideo fullVideo;
    private final Activity activity;
    private final OSETVideoListener listener;

    public FullVideoSequenceCallback(OSETFullVideo fullVideo, Activity activity, OSETVideoListener listener) {
        this.fullVideo = fullVideo;
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        fail("S70001", String.valueOf(e.getMessage()));
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        String body = response.body().string();
        response.close();
        LogUtil.debug("OSETFullVideo", "httpresponse " + body);
        try {
            JSONObject json = new JSONObject(body);
            int code = json.optInt("code");
            if (code != 1) {
                fail("S" + code, json.optString("message"));
                return;
            }
            fullVideo.adList = json.getJSONArray("data");
            fullVideo.requestId = json.optString("requestId");
            fullVideo.price = json.optInt("price") * 100;
            fullVideo.fallbackType = json.optInt("full_padding");
            fullVideo.startIndex = 0;
            fullVideo.adIndex = 0;
            // The handler runs the walk on the main thread, and only while the activity is alive.
            fullVideo.handler.sendEmptyMessage(1);
        } catch (JSONException e) {
            fail("S71000", "解析失败");
        }
    }

    /** Reports on the main thread, unless the request was replaced by a newer load or destroy(). */
    private void fail(final String code, final String message) {
        LogUtil.error("OSETFullVideo", code + ": " + message);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (fullVideo.listener == listener) {
                    listener.onError(code, message);
                }
            }
        });
    }
}
