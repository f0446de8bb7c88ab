/*
 * Registers this one watcher on every added TextView, so a change in any of them reruns the same
 * listener check.
 */
package cc.pelvevia.novel.helper;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

/** Enables the main view while the listener accepts the watched fields; with() starts the chain. */
public final class InputTextHelper implements TextWatcher {

    private View mMainView;
    private OnInputTextListener mListener;

    public static InputTextHelper with(Activity activity) {
        return new InputTextHelper();
    }

    public InputTextHelper addView(TextView view) {
        view.addTextChangedListener(this);
        return this;
    }

    public InputTextHelper setMain(View view) {
        mMainView = view;
        return this;
    }

    public InputTextHelper setListener(OnInputTextListener listener) {
        mListener = listener;
        return this;
    }

    /**
     * Runs the check once so the main view's starting state matches the current text before the
     * user types.
     */
    public InputTextHelper build() {
        afterTextChanged(null);
        return this;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (mListener != null) {
            // Once a listener is set, setMain must have been called before the first change. With
            // no listener, edits leave the main view untouched.
            mMainView.setEnabled(mListener.onInputChange(this));
        }
    }

    public interface OnInputTextListener {

        boolean onInputChange(InputTextHelper helper);
    }
}
