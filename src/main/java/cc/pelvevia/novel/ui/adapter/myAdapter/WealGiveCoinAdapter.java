/*
 * Shows interaction rewards with their coin amount and, when present, the remaining count. Tapping
 * a row passes its bean to the listener's guankan method.
 */
package cc.pelvevia.novel.ui.adapter.myAdapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cc.pelvevia.novel.Constants;
import cc.pelvevia.novel.bean.WealBean;

public class WealGiveCoinAdapter extends WealAdapter<WealBean.InteractConfigBean> {

    private OnClickListener mListener;

    public WealGiveCoinAdapter(Context context) {
        super(context);
    }

    public void setOnClickListener(OnClickListener listener) {
        mListener = listener;
    }

    @Override
    void bind(View row, WealBean.InteractConfigBean bean, TextView title, TextView detail) {
        String text = "+" + bean.getCoin() + Constants.getInstance().getCoinName();
        // Example: coin 5 with times 3 shows "+5", then the coin name, then " 剩余3次". With times
        // null, only the reward is shown.
        if (bean.getTimes() != null) {
            text += " 剩余" + bean.getTimes() + "次";
        }
        title.setText(bean.getTitle());
        detail.setText(text);
        row.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.guankan(bean);
            }
        });
    }

    public interface OnClickListener {

        void guankan(WealBean.InteractConfigBean bean);
    }
}
