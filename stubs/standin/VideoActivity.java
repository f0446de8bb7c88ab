/*
 * Part of the plain ad-network stand-ins (see StandIn): the full-screen page of a shown video ad. Its plain
 * video plays at once (start, end); a tap or back leaves the page (close).
 */
package standin;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class VideoActivity extends Activity {
    private StandIn.Playback playback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText(getIntent().getStringExtra("network") + " video");
        text.setOnClickListener(v -> finish());
        setContentView(text);
        playback = StandIn.playing;
        StandIn.playing = null;
        if (playback != null) {
            playback.onStart();
            playback.onEnd();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (playback != null) {
            playback.onClose();
        }
    }
}
