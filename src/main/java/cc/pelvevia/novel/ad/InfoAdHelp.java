/*
 * Asks the ad SDK for information ads when init is called with an activity, sizing them to the
 * screen width. The SDK then drives everything through listener callbacks that update the shared
 * list and the counters.
 */
package cc.pelvevia.novel.ad;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import cc.pelvevia.novel.jsReader.utils.ScreenUtils;

import com.kc.openset.OSETInformation;
import com.kc.openset.OSETInformationListener;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.List;

/** Information ads kept in AD_VIEWS; shows and clicks counted in MMKV for ad/census. */
public class InfoAdHelp {

    private static final String POS_ID = "62522130A100EEA0D95A88AA5A58941A";

    public static final List<View> AD_VIEWS = new ArrayList<>();

    public static void init(Activity activity) {
        // The width is passed in dp: a 1080 px wide screen at density 3.0 gives 360.
        int width = ScreenUtils.pxToDp(ScreenUtils.getDisplayMetrics().widthPixels);
        OSETInformation.getInstance().show(activity, width, 0, POS_ID, 3, new OSETInformationListener() {
            @Override
            public void onLoad(List<View> views) {
                // Each load replaces, rather than appends to, the views kept from any earlier init
                // call.
                AD_VIEWS.clear();
                AD_VIEWS.addAll(views);
            }

            @Override
            public void onShow(View view) {
                count("show");
            }

            @Override
            public void onClick(View view) {
                count("click");
            }

            @Override
            public void onClose(View view) {
                AD_VIEWS.remove(view);
            }

            @Override
            public void onError(String code, String msg) {
                Log.e("InfoAdHelp", code + " " + msg);
            }
        });
    }

    private static void count(String type) {
        MMKV mmkv = MMKV.defaultMMKV();
        // Keys are the slot id plus "show" or "click"; decodeInt gives 0 for a missing key, so the
        // first show stores 1.
        mmkv.encode(POS_ID + type, mmkv.decodeInt(POS_ID + type) + 1);
    }
}
