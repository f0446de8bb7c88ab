/*
 * Dialog shown after a sign-in, with the coins gained and a reward line. Its action button
 * dismisses it and passes the button's current text to the callback. setShuDou and setReward add
 * the configured coin name to their amounts.
 */
package cc.pelvevia.novel.ui.dialog;

import android.app.Activity;
import android.widget.TextView;

import com.jiusen.base.BaseDialog;

import cc.pelvevia.novel.Constants;
import cc.pelvevia.novel.R;

/** The coins just signed for; the button offers a reward video. */
public class SignSuccessDialog extends BaseDialog {

    private final TextView mShuDou;
    private final TextView mReward;
    private DialogCallBack mCallBack;

    private SignSuccessDialog(Activity activity) {
        super(activity);
        setContentView(R.layout.dialog_sign_success);
        mShuDou = findViewById(R.id.tv_sign_coin);
        mReward = findViewById(R.id.tv_sign_reward);
        TextView action = findViewById(R.id.tv_sign_action);
        action.setOnClickListener(v -> {
            dismiss();
            if (mCallBack != null) {
                // The button's text at tap time is what arrives as the title argument.
                mCallBack.onActionClick(action.getText().toString());
            }
        });
    }

    public static SignSuccessDialog getMyDialog(Activity activity) {
        return new SignSuccessDialog(activity);
    }

    public void setDialogCallBack(DialogCallBack callBack) {
        mCallBack = callBack;
    }

    public void setShuDou(String coin) {
        // Example: coin "10" shows "签到成功 +10" followed by the coin name.
        mShuDou.setText("签到成功 +" + coin + Constants.getInstance().getCoinName());
    }

    public void setReward(String coin) {
        mReward.setText("看视频再得" + coin + Constants.getInstance().getCoinName());
    }

    public interface DialogCallBack {

        void onActionClick(String title);
    }
}
