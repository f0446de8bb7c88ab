/*
 * Message dialog with cancel and confirm buttons, built through a BaseDialog builder. setMessage
 * fills in the text and setSpan turns on link tapping within it. onClick routes a tap to the
 * listener's onConfirm or onCancel, passing the created dialog.
 */
package cc.pelvevia.novel.ui.dialog;

import android.app.Activity;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import cc.pelvevia.novel.R;

import com.jiusen.base.BaseDialog;

public final class MessageDialog {

    public static final class Builder extends BaseDialog.Builder<Builder> implements View.OnClickListener {

        private final TextView mMessageView;
        private OnListener mListener;

        public Builder(Activity activity) {
            super(activity);
            setContentView(R.layout.dialog_message);
            mMessageView = findViewById(R.id.tv_message_message);
            findViewById(R.id.tv_message_cancel).setOnClickListener(this);
            findViewById(R.id.tv_message_confirm).setOnClickListener(this);
        }

        public Builder setMessage(CharSequence text) {
            mMessageView.setText(text);
            return this;
        }

        public Builder setSpan(boolean span) {
            // LinkMovementMethod lets clickable spans in the message respond to taps; false
            // removes it.
            mMessageView.setMovementMethod(span ? LinkMovementMethod.getInstance() : null);
            return this;
        }

        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        @Override
        public void onClick(View view) {
            // With no listener, either button simply dismisses the dialog. With a listener set,
            // dismissing is left to the listener.
            if (mListener == null) {
                dismiss();
            } else if (view.getId() == R.id.tv_message_confirm) {
                mListener.onConfirm(getDialog());
            } else {
                // Any view other than confirm counts as cancel.
                mListener.onCancel(getDialog());
            }
        }
    }

    public interface OnListener {

        void onConfirm(BaseDialog dialog);

        void onCancel(BaseDialog dialog);
    }
}
