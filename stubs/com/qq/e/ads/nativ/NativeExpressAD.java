/* A plain stand-in for the GDT SDK's feed / draw loader: the asked number of placeholder views, or error 5004. */
package com.qq.e.ads.nativ;

import android.content.Context;

import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

import standin.StandIn;

public class NativeExpressAD {
    private final Context context;
    private final String posId;
    private final NativeExpressADListener listener;

    public interface NativeExpressADListener {
        void onNoAD(AdError error);

        void onADLoaded(List<NativeExpressADView> views);

        void onADExposure(NativeExpressADView view);

        void onADClicked(NativeExpressADView view);

        void onADClosed(NativeExpressADView view);
    }

    public NativeExpressAD(Context context, String posId, NativeExpressADListener listener) {
        this.context = context;
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD(int count) {
        StandIn.load(posId, () -> {
            List<NativeExpressADView> views = new ArrayList<>();
            for (int i = 0; i < count; i++) {
                // Each view can be shown at once, without the render() call and render callbacks
                // the GDT SDK uses.
                views.add(new NativeExpressADView(context, listener));
            }
            listener.onADLoaded(views);
        }, () -> listener.onNoAD(new AdError(5004)));
    }
}
