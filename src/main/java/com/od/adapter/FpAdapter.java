package com.od.adapter;

import android.app.Activity;

import com.kc.openset.ad.BaseAdFactory;
import com.kc.openset.ad.CacheData;
import com.kc.openset.ad.SortBean;
import com.kc.openset.sdk.BaseSdk;
import com.kc.openset.sdk.dsp.reward.ODFullScreenVideo;
import com.od.core.CacheAdapter;

/** The fallback (fp) entry, over the SDK's own DSP full-screen video. */
public class FpAdapter extends BaseSdk implements CacheAdapter {

    /** Loads the DSP's video; a reward video rewards at its end. */
    @Override
    public void loadCache(Activity activity, BaseAdFactory factory, SortBean sortBean, boolean reward) {
        // Channel "fp"; OverVideo grants a reward video's reward when the video ends.
        CacheRelay relay = new CacheRelay.OverVideo(this, "fp", activity, factory, sortBean, reward);
        ODFullScreenVideo video = new ODFullScreenVideo();
        // Set before the request, so the fill handed to the factory carries this video.
        relay.ad = video;
        // The DSP is asked with the factory's posId, not the sortBean key; the relay hears its
        // load and events.
        video.showFullScreenVideo(factory.getPosId(), relay);
    }

    @Override
    public void showCache(Activity activity, CacheData data) {
        ((ODFullScreenVideo) data.ad).show(activity);
    }
}
