package com.kc.openset.sdk.dsp.reward;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.od.adapter.OpenDspFullVideoListener;
import com.od.helper.AppDataHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/** The SDK's own DSP full-screen video: its creative comes from the ad server and plays on a full-screen page. */
public class ODFullScreenVideo {
    private static final String URL = "https://api.adsdk.example/ad/sdk/dsp/fullvideo";

    private OpenDspFullVideoListener listener;
    private String title;

    /** Asks for posId's creative; the listener hears its load, or the failure, on the main thread. */
    public void showFullScreenVideo(String posId, final OpenDspFullVideoListener listener) {
        this.listener = listener;
        Map<String, Object> params = new HashMap<>();
        params.put("advertId", posId);
        AppDataHelper.postRequest(listener.activity, URL, params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.activity.runOnUiThread(() -> listener.failed("S70001"));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                JSONObject creative;
                try {
                    JSONObject json = new JSONObject(response.body().string());
                    JSONArray data = json.optInt("code") == 1 ? json.optJSONArray("data") : null;
                    creative = data == null ? null : data.optJSONObject(0);
                } catch (JSONException e) {
                    creative = null;
                } finally {
                    response.close();
                }
                final JSONObject loaded = creative;
                listener.activity.runOnUiThread(() -> {
                    if (loaded == null) {
                        listener.failed("S70002");
                        return;
                    }
                    title = loaded.optString("title");
                    listener.loaded();
                });
            }
        });
    }

    /**
     * Plays the loaded creative on a full-screen page (start and end at once); a tap is a click and
     * leaving the page closes it. The creative plays once.
     */
    public void show(Activity activity) {
        if (title == null) {
            return;
        }
        final OpenDspFullVideoListener relay = listener;
        Dialog page = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        TextView text = new TextView(activity);
        text.setText(title);
        text.setOnClickListener(v -> relay.clicked());
        page.setContentView(text);
        page.setOnDismissListener(d -> relay.closed());
        title = null;
        page.show();
        relay.started();
        relay.ended();
    }
}
