/*
 * Dialog with an invite-code field. Its confirm button passes the trimmed text to the registered
 * callback.
 */
package cc.pelvevia.novel.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;

import cc.pelvevia.novel.R;

public class InviteCodeDialog extends Dialog {

    public interface DialogCallBack {
        void onActionClick(String code);
    }

    private DialogCallBack mCallBack;

    private InviteCodeDialog(Activity activity) {
        super(activity);
        setContentView(R.layout.dialog_invite_code);
        EditText input = findViewById(R.id.et_invite_code);
        findViewById(R.id.btn_confirm).setOnClickListener(v -> {
            // The callback is read on each tap, so setDialogCallBack may be called after
            // construction. The dialog is not dismissed here.
            if (mCallBack != null) mCallBack.onActionClick(input.getText().toString().trim());
        });
    }

    public static InviteCodeDialog getMyDialog(Activity activity) {
        return new InviteCodeDialog(activity);
    }

    public void setDialogCallBack(DialogCallBack callBack) {
        mCallBack = callBack;
    }
}
