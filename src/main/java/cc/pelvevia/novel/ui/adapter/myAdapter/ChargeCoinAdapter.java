/*
 * Lists recharge options as tappable rows showing price and coins. setData replaces the options,
 * setVip switches between coin packages and membership options, and a row tap passes that row's
 * bean to the listener. Both setters redraw every row.
 */
package cc.pelvevia.novel.ui.adapter.myAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import cc.pelvevia.novel.Constants;
import cc.pelvevia.novel.R;
import cc.pelvevia.novel.bean.ChargeBean;

public class ChargeCoinAdapter extends RecyclerView.Adapter<ChargeCoinAdapter.ViewHolder> {

    public interface OnClickListener {
        void onActionClick(ChargeBean.NormalBean bean);
    }

    private final Context mContext;
    /**
     * A null passed to setData becomes an empty list, so getItemCount always has a list to count.
     */
    private List<ChargeBean.NormalBean> mData = new ArrayList<>();
    private boolean mVip;
    /**
     * May stay null, in which case taps are ignored.
     */
    private OnClickListener mListener;

    public ChargeCoinAdapter(Context context) {
        mContext = context;
    }

    public void setOnClickListener(OnClickListener listener) {
        mListener = listener;
    }

    /** VIP options buy a membership, not coins: they show no coin line. */
    public void setVip(boolean vip) {
        mVip = vip;
        notifyDataSetChanged();
    }

    public void setData(List<ChargeBean.NormalBean> data) {
        mData = data == null ? new ArrayList<>() : data;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_charge_coin, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ChargeBean.NormalBean bean = mData.get(position);
        holder.money.setText(bean.getMoney() + "元");
        // Example: coin 100 with scoin 20 shows "100+20" then the coin name; with scoin 0 it shows
        // just "100" and the name.
        holder.coin.setText(bean.getCoin() + (bean.getScoin() > 0 ? "+" + bean.getScoin() : "")
                + Constants.getInstance().getCoinName());
        // In VIP mode the coin text is still set, only hidden.
        holder.coin.setVisibility(mVip ? View.GONE : View.VISIBLE);
        // The listener is read at tap time, so one set after binding still receives the tap.
        holder.itemView.setOnClickListener(v -> {
            if (mListener != null) mListener.onActionClick(bean);
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView money;
        final TextView coin;

        ViewHolder(View view) {
            super(view);
            money = view.findViewById(R.id.money);
            coin = view.findViewById(R.id.coin);
        }
    }
}
