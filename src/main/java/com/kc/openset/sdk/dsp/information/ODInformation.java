package com.kc.openset.sdk.dsp.information;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.od.adapter.InformationCallback;
import com.od.helper.AppDataHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The SDK's own DSP for information ads: its creatives come from the ad server. */
public class ODInformation {
    private static final String URL = "https://api.adsdk.example/ad/sdk/dsp/information";
    private static ODInformation instance;

    /**
     * Created on first use and kept for the process.
     */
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
        // The callback runs on the main thread, so views can be built directly in it.
        AppDataHelper.postOnMain(URL, params, body -> {
            JSONArray creatives = creatives(body);
            if (creatives == null) {
                // A null body means no answer came back (S70001); any answer without creatives,
                // including bad JSON or a code other than 1, gives S70002.
                callback.failed(body == null ? "S70001" : "S70002");
                return;
            }
            List<View> views = new ArrayList<>();
            for (int i = 0; i < creatives.length(); i++) {
                // One view per creative, in the server's order.
                views.add(creativeView(activity, creatives.optJSONObject(i).optString("title"), callback));
            }
            callback.loaded(views);
        });
    }

    /** The creatives of an answer, or null when it has none. */
    public static JSONArray creatives(String body) {
        try {
            // String.valueOf turns a null body into "null", which fails to parse as an object, so
            // null ends in the catch and returns null.
            JSONObject json = new JSONObject(String.valueOf(body));
            // Only code 1 counts as success; a missing or non-array "data" gives null.
            JSONArray data = json.optInt("code") == 1 ? json.optJSONArray("data") : null;
            // An empty array counts as none, so loaded never receives an empty list.
            return data == null || data.length() == 0 ? null : data;
        } catch (JSONException e) {
            return null;
        }
    }

    /** A creative's view: its title; reports shown once when attached and clicked on a tap. */
    private static View creativeView(Activity activity, String title, final InformationCallback callback) {
        TextView view = new TextView(activity) {
            // Per view, so attaching the view again after it leaves the window reports no second
            // show.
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
        // The tapped view itself is passed to clicked.
        view.setOnClickListener(callback::clicked);
        return view;
    }
}
