/*
 * ScrollView that tells every registered listener its new vertical scroll offset after each scroll
 * change.
 */
package com.jiusen.base.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

public class MyReboundScrollView extends ScrollView {

    private final List<OnOffsetChangedListener> mListeners = new ArrayList<>();

    public MyReboundScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addOnOffsetChangedListener(OnOffsetChangedListener listener) {
        // There is no removal, and a listener added twice is called twice per change.
        mListeners.add(listener);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        for (OnOffsetChangedListener listener : mListeners) {
            // t is the new top scroll position in pixels. Scrolling from 120 to 200 reports 200,
            // after super has handled the change.
            listener.onOffsetChanged(this, t);
        }
    }

    public interface OnOffsetChangedListener {

        void onOffsetChanged(View view, int offset);
    }
}
