/*
 * Shared part of the plain ad-network stand-ins in stubs/ (written for this project, not any vendor's code):
 * the unfilled-key rule, callbacks on the main thread, the placeholder ad view and the video page.
 */
package standin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

public final class StandIn {

    /** Events of a shown video ad; a network's stand-in relays them to its own listener. */
    public interface Playback {
        void onStart();

        void onEnd();

        void onClose();
    }

    /** Events of a placeholder ad view. */
    public interface Events {
        void shown();

        void clicked();

        void closed();
    }

    static Playback playing;

    /** A key the ad server's seed marks as unfilled (it starts with "unfilled") gets no ad from any network. */
    public static boolean unfilled(String key) {
        return key == null || key.startsWith("unfilled");
    }

    /** Runs a network callback later on the main thread, as the SDKs do. */
    public static void later(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /** Opens the full-screen video page of a network's ad; it reports start and end, then close when it is left. */
    public static void play(Activity activity, String network, Playback playback) {
        playing = playback;
        activity.startActivity(new Intent(activity, VideoActivity.class).putExtra("network", network));
    }

    /**
     * A placeholder ad: shows the network's name and reports to its events (set before it is handed out)
     * shown once when attached, clicked on a tap, closed on a long press.
     */
    public static class AdView extends TextView {
        public Events events;
        private boolean shown;

        public AdView(Context context, String network) {
            super(context);
            setText(network + " ad");
            setOnClickListener(v -> events.clicked());
            setOnLongClickListener(v -> {
                events.closed();
                return true;
            });
        }

        @Override
        protected void onAttachedToWindow() {
            super.onAttachedToWindow();
            if (!shown) {
                shown = true;
                events.shown();
            }
        }
    }
}
