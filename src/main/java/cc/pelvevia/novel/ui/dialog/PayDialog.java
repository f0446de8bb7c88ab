/*
 * Dialog offering up to three payment buttons, pay_wx, pay_ali and pay_web, each shown only when
 * its flag is true. A tap dismisses the dialog and then calls onAction1Click, onAction2Click or
 * onAction3Click, in that button order.
 */
package cc.pelvevia.novel.ui.dialog;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.app.AppCompatDialog;

import cc.pelvevia.novel.R;

public class PayDialog extends AppCompatDialog implements View.OnClickListener {

    public interface DialogCallBack {
        void onAction1Click();

        void onAction2Click();

        void onAction3Click();
    }

    private DialogCallBack mCallBack;

    private PayDialog(Activity activity, boolean wx, boolean ali, boolean web) {
        super(activity);
        setTitle(R.string.charge_pay_title);
        setContentView(R.layout.dialog_pay);
        offer(R.id.pay_wx, wx);
        offer(R.id.pay_ali, ali);
        offer(R.id.pay_web, web);
    }

    public static PayDialog getMyDialog(Activity activity, boolean wx, boolean ali, boolean web) {
        return new PayDialog(activity, wx, ali, web);
    }

    public void setDialogCallBack(DialogCallBack callBack) {
        mCallBack = callBack;
    }

    private void offer(int id, boolean enabled) {
        View button = findViewById(id);
        // A hidden button is GONE, so it takes no space; the click listener is attached either
        // way.
        button.setVisibility(enabled ? View.VISIBLE : View.GONE);
        button.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Dismissed before the callback, so the dialog closes even when no callback is set.
        dismiss();
        if (mCallBack == null) return;
        if (view.getId() == R.id.pay_wx) {
            mCallBack.onAction1Click();
        } else if (view.getId() == R.id.pay_ali) {
            mCallBack.onAction2Click();
        } else {
            mCallBack.onAction3Click();
        }
    }
}
