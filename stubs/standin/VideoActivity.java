/* Part of the plain ad-network stand-ins (see StandIn): the page of a shown video ad; a tap or back leaves it. */
package standin;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class VideoActivity extends Activity {
    private Runnable[] playback;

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
            playback[0].run();
            playback[1].run();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (playback != null) {
            playback[2].run();
        }
    }
}
