/*
 * Shows sign-in days with their coin reward and selects the row whose title equals the value given
 * to setToday.
 */
package cc.pelvevia.novel.ui.adapter.myAdapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cc.pelvevia.novel.bean.WealBean;

public class WealSignAdapter extends WealAdapter<WealBean.SignConfigBean> {

    private String mToday;

    public WealSignAdapter(Context context) {
        super(context);
    }

    public void setToday(String today) {
        mToday = today;
    }

    /** The days take no taps. */
    public void setOnClickListener(OnClickListener listener) {
    }

    @Override
    void bind(View row, WealBean.SignConfigBean bean, TextView title, TextView detail) {
        title.setText(bean.getTitle());
        detail.setText("+" + bean.getCoin());
        // Matched by title text, so a null mToday leaves every row unselected. setToday does not
        // redraw, so call it before setData.
        row.setSelected(bean.getTitle().equals(mToday));
    }

    public interface OnClickListener {
    }
}
