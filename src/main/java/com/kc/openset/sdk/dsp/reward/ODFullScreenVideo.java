package com.kc.openset.sdk.dsp.reward;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.kc.openset.sdk.dsp.information.ODInformation;
import com.od.adapter.VideoRelay;
import com.od.helper.AppDataHelper;

import org.json.JSONArray;

import java.util.HashMap;
import java.util.Map;

/** The SDK's own DSP full-screen video: its creative comes from the ad server and plays on a full-screen page. */
public class ODFullScreenVideo {
    private static final String URL = "https://api.adsdk.example/ad/sdk/dsp/fullvideo";

    private VideoRelay listener;
    private String title;

    /** Asks for posId's creative; the listener hears its load, or the failure, on the main thread. */
    public void showFullScreenVideo(String posId, final VideoRelay listener) {
        // Kept so show can report the page's events to the same listener.
        this.listener = listener;
        Map<String, Object> params = new HashMap<>();
        params.put("advertId", posId);
        AppDataHelper.postOnMain(URL, params, body -> {
            JSONArray creatives = ODInformation.creatives(body);
            if (creatives == null) {
                listener.failed(body == null ? "S70001" : "S70002");
                return;
            }
            // Only the first creative is used.
            title = creatives.optJSONObject(0).optString("title");
            listener.loaded();
        });
    }

    /**
     * Plays the loaded creative on a full-screen page (start and end at once); a tap is a click and
     * leaving the page closes it. The creative plays once.
     */
    public void show(Activity activity) {
        // Nothing loaded, or already shown: does nothing.
        if (title == null) {
            return;
        }
        // Local copy, so the page keeps reporting to this load's listener even if another load
        // replaces the field.
        final VideoRelay relay = listener;
        Dialog page = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        TextView text = new TextView(activity);
        text.setText(title);
        text.setOnClickListener(v -> relay.clicked());
        page.setContentView(text);
        page.setOnDismissListener(d -> relay.closed());
        // Cleared before showing, so a second show does nothing and the creative plays once.
        title = null;
        page.show();
        // Start and end are reported together right after showing; an OverVideo relay grants its
        // reward on the end.
        relay.started();
        relay.ended();
    }
}
