package com.kc.openset.sdk.dsp.information;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.od.adapter.InformationCallback;
import com.od.helper.AppDataHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/** The SDK's own DSP for information ads: its creatives come from the ad server. */
public class ODInformation {
    private static final String URL = "https://api.adsdk.example/ad/sdk/dsp/information";
    private static ODInformation instance;

    public static ODInformation getInstance() {
        if (instance == null) {
            instance = new ODInformation();
        }
        return instance;
    }

    /** Asks for count creatives of posId; the callback hears their views, or the failure, on the main thread. */
    public void showInformation(final Activity activity, int width, String posId, int count, final InformationCallback callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("advertId", posId);
        params.put("count", count);
        AppDataHelper.postRequest(activity, URL, params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                activity.runOnUiThread(() -> callback.failed("S70001"));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                JSONArray data;
                try {
                    JSONObject json = new JSONObject(response.body().string());
                    data = json.optInt("code") == 1 ? json.optJSONArray("data") : null;
                } catch (JSONException e) {
                    data = null;
                } finally {
                    response.close();
                }
                final JSONArray creatives = data;
                activity.runOnUiThread(() -> {
                    if (creatives == null || creatives.length() == 0) {
                        callback.failed("S70002");
                        return;
                    }
                    List<View> views = new ArrayList<>();
                    for (int i = 0; i < creatives.length(); i++) {
                        views.add(creativeView(activity, creatives.optJSONObject(i).optString("title"), callback));
                    }
                    callback.loaded(views);
                });
            }
        });
    }

    /** A creative's view: its title; reports shown once when attached and clicked on a tap. */
    private static View creativeView(Activity activity, String title, final InformationCallback callback) {
        TextView view = new TextView(activity) {
            private boolean shown;

            @Override
            protected void onAttachedToWindow() {
                super.onAttachedToWindow();
                if (!shown) {
                    shown = true;
                    callback.shown(this);
                }
            }
        };
        view.setText(title);
        view.setOnClickListener(callback::clicked);
        return view;
    }
}
