/*
 * TextView that counts down from 60, one step per second, on the view's own message queue. It
 * tells an optional listener each second and restores its text and enabled state at the end.
 */
package com.jiusen.widget.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/** A "send code" button: start() counts the seconds down, disabled meanwhile, then tells stop(). */
public class CountdownView extends AppCompatTextView implements Runnable {

    private static final int TOTAL_SECONDS = 60;

    /**
     * True from start until the count reaches zero.
     */
    public boolean isTiming;

    private int mSecondsLeft;
    private CharSequence mText;
    private OnTimeListener mListener;

    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTimelistener(OnTimeListener listener) {
        mListener = listener;
    }

    public void start() {
        // A start during a running countdown is ignored.
        if (isTiming) return;
        isTiming = true;
        // Kept so that the original label comes back at the end.
        mText = getText();
        mSecondsLeft = TOTAL_SECONDS;
        setEnabled(false);
        // The first tick runs at once, so "60 s" shows without waiting.
        run();
    }

    @Override
    public void run() {
        // After the tick that shows "1 s", the count is 0, so this run, one second later, ends the
        // countdown.
        if (mSecondsLeft == 0) {
            isTiming = false;
            setText(mText);
            setEnabled(true);
            if (mListener != null) mListener.stop();
            return;
        }
        setText(mSecondsLeft + " s");
        if (mListener != null) mListener.time(mSecondsLeft);
        mSecondsLeft--;
        // Counted down after showing, so the sequence runs from 60 to 1: 60 ticks.
        postDelayed(this, 1000);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops the pending tick so it does not run after the view has left its window.
        removeCallbacks(this);
        super.onDetachedFromWindow();
    }

    public interface OnTimeListener {

        void stop();

        void time(int time);
    }
}
