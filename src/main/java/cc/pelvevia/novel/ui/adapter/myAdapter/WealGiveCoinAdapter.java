package cc.pelvevia.novel.ui.adapter.myAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import cc.pelvevia.novel.Constants;
import cc.pelvevia.novel.R;
import cc.pelvevia.novel.bean.WealBean;

/**
 * The interact tasks with their coins and times left; a tap goes to OnClickListener.guankan.
 */
public class WealGiveCoinAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context mContext;
    private List<WealBean.InteractConfigBean> mData;
    private OnClickListener mListener;

    public WealGiveCoinAdapter(Context context) {
        mContext = context;
    }

    public void setData(List<WealBean.InteractConfigBean> data) {
        mData = data;
        notifyDataSetChanged();
    }

    public List<WealBean.InteractConfigBean> getData() {
        return mData;
    }

    public void setOnClickListener(OnClickListener listener) {
        mListener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_weal, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        WealBean.InteractConfigBean bean = mData.get(position);
        String detail = "+" + bean.getCoin() + Constants.getInstance().getCoinName();
        if (bean.getTimes() != null) {
            detail += " 剩余" + bean.getTimes() + "次";
        }
        ((TextView) holder.itemView.findViewById(R.id.tv_weal_title)).setText(bean.getTitle());
        ((TextView) holder.itemView.findViewById(R.id.tv_weal_detail)).setText(detail);
        holder.itemView.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.guankan(bean);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    public interface OnClickListener {

        void guankan(WealBean.InteractConfigBean bean);
    }
}
