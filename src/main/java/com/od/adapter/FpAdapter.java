package com.od.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.kc.openset.ad.BaseAdFactory;
import com.kc.openset.ad.CacheData;
import com.kc.openset.ad.SortBean;
import com.kc.openset.sdk.BaseSdk;
import com.od.core.CacheAdapter;
import com.od.helper.AppDataHelper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/** The fallback (fp) entry, over the SDK's own DSP. */
public class FpAdapter extends BaseSdk implements CacheAdapter {
    private CacheRelay relay;

    /** Asks the DSP for the slot's video creative; its title is the cached ad. */
    @Override
    public void loadCache(final Activity activity, BaseAdFactory factory, SortBean sortBean, boolean reward) {
        relay = new CacheRelay(this, "fp", activity, factory, sortBean, reward);
        Map<String, Object> params = new HashMap<>();
        params.put("advertId", factory.getPosId());
        AppDataHelper.postRequest(activity, "https://api.adsdk.example/ad/sdk/dsp/video", params, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.post(() -> relay.failed("S70001"));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String title;
                try {
                    JSONObject json = new JSONObject(response.body().string());
                    title = json.optInt("code") == 1 ? json.getJSONObject("data").getString("title") : null;
                } catch (JSONException e) {
                    title = null;
                } finally {
                    response.close();
                }
                final String creative = title;
                handler.post(() -> {
                    if (creative == null) {
                        relay.failed("S70002");
                    } else {
                        relay.loaded(creative);
                    }
                });
            }
        });
    }

    /** Plays the plain creative full screen at once (start, end, reward); a tap closes it. */
    @Override
    public void showCache(Activity activity, CacheData data) {
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        TextView view = new TextView(activity);
        view.setText((String) data.ad);
        view.setOnClickListener(v -> dialog.dismiss());
        dialog.setContentView(view);
        dialog.setOnDismissListener(d -> relay.closed());
        dialog.show();
        relay.started();
        relay.ended();
        relay.rewarded();
    }
}
