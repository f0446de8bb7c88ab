/*
 * Shows daily-reading rewards as a title plus "+coin" and the coin name. Tapping a row passes its
 * bean to the listener's read method, and the tap is ignored when no listener is set.
 */
package cc.pelvevia.novel.ui.adapter.myAdapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cc.pelvevia.novel.Constants;
import cc.pelvevia.novel.bean.WealBean;

public class WealRecordAdapter extends WealAdapter<WealBean.DailyReadConfigBean> {

    private OnClickListener mListener;

    public WealRecordAdapter(Context context) {
        super(context);
    }

    public void setOnClickListener(OnClickListener listener) {
        mListener = listener;
    }

    @Override
    void bind(View row, WealBean.DailyReadConfigBean bean, TextView title, TextView detail) {
        title.setText(bean.getTitle());
        detail.setText("+" + bean.getCoin() + Constants.getInstance().getCoinName());
        // The listener is read at tap time, so it may be set after the list is shown.
        row.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.read(bean);
            }
        });
    }

    public interface OnClickListener {

        void read(WealBean.DailyReadConfigBean bean);
    }
}
