/* Shared part of the plain ad-network stand-ins (written for this project): loads, placeholder view, video page. */
package standin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

public final class StandIn {
    /** The start, end and close reports of the video being played. */
    static Runnable[] playing;

    /** Later on the main thread, as the SDKs answer: fill, or fail for a key the ad server's seed marks as unfilled. */
    public static void load(String key, Runnable fill, Runnable fail) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (key == null || key.startsWith("unfilled")) {
                fail.run();
            } else {
                fill.run();
            }
        });
    }

    /** Opens the video page of a network's ad: it reports start and end at once, then close when it is left. */
    public static void play(Activity activity, String network, Runnable start, Runnable end, Runnable close) {
        playing = new Runnable[] {start, end, close};
        activity.startActivity(new Intent(activity, VideoActivity.class).putExtra("network", network));
    }

    /** A placeholder ad showing the network's name: shown once when attached, clicked on a tap, closed on a long press. */
    public static class AdView extends TextView {
        private Runnable shown;
        private Runnable clicked;
        private Runnable closed;

        public AdView(Context context, String network) {
            super(context);
            setText(network + " ad");
            setOnClickListener(v -> clicked.run());
            setOnLongClickListener(v -> {
                closed.run();
                return true;
            });
        }

        /** Sets what it reports (before it is handed out); returns this. */
        public AdView reports(Runnable shown, Runnable clicked, Runnable closed) {
            this.shown = shown;
            this.clicked = clicked;
            this.closed = closed;
            return this;
        }

        @Override
        protected void onAttachedToWindow() {
            super.onAttachedToWindow();
            if (shown != null) {
                shown.run();
                shown = null;
            }
        }
    }
}
