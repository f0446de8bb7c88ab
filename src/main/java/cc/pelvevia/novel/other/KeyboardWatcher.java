/*
 * Watches the activity's content view for layout passes and reports when the soft keyboard appears
 * or goes away. with() registers the watcher on the view tree as it is built, and setListener
 * supplies the receiver. On each layout, onGlobalLayout compares the visible window frame with the
 * root view height and keeps the last reported state, so each change fires once.
 */
package cc.pelvevia.novel.other;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/** The soft keyboard counts as open when it hides over a quarter of the screen. */
public final class KeyboardWatcher implements ViewTreeObserver.OnGlobalLayoutListener {

    private final View mContentView;
    private SoftKeyboardStateListener mListener;
    /**
     * The state last reported. It starts false, so the keyboard is taken as closed until a layout
     * shows otherwise.
     */
    private boolean mOpened;

    private KeyboardWatcher(Activity activity) {
        mContentView = activity.findViewById(android.R.id.content);
        mContentView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public static KeyboardWatcher with(Activity activity) {
        return new KeyboardWatcher(activity);
    }

    public void setListener(SoftKeyboardStateListener listener) {
        mListener = listener;
    }

    @Override
    public void onGlobalLayout() {
        Rect visible = new Rect();
        mContentView.getWindowVisibleDisplayFrame(visible);
        int screenHeight = mContentView.getRootView().getHeight();
        // Example: a root height of 2000 and a visible bottom of 1200 give 800, which is over
        // 2000/4 = 500, so the keyboard counts as open.
        int keyboardHeight = screenHeight - visible.bottom;
        boolean opened = keyboardHeight > screenHeight / 4;
        // With no listener the state is not recorded, so the first change after setListener is
        // judged against the old state.
        if (opened == mOpened || mListener == null) return;
        mOpened = opened;
        if (opened) {
            mListener.onSoftKeyboardOpened(keyboardHeight);
        } else {
            mListener.onSoftKeyboardClosed();
        }
    }

    public interface SoftKeyboardStateListener {

        void onSoftKeyboardOpened(int keyboardHeight);

        void onSoftKeyboardClosed();
    }
}
