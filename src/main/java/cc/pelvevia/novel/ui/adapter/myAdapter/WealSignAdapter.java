package cc.pelvevia.novel.ui.adapter.myAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import cc.pelvevia.novel.R;
import cc.pelvevia.novel.bean.WealBean;

/**
 * The week's seven days with their sign-in coins; today's day is marked.
 */
public class WealSignAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context mContext;
    private List<WealBean.SignConfigBean> mData;
    private String mToday;

    public WealSignAdapter(Context context) {
        mContext = context;
    }

    public void setToday(String today) {
        mToday = today;
    }

    public void setData(List<WealBean.SignConfigBean> data) {
        mData = data;
        notifyDataSetChanged();
    }

    /** The days take no taps. */
    public void setOnClickListener(OnClickListener listener) {
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_weal, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        WealBean.SignConfigBean bean = mData.get(position);
        ((TextView) holder.itemView.findViewById(R.id.tv_weal_title)).setText(bean.getTitle());
        ((TextView) holder.itemView.findViewById(R.id.tv_weal_detail)).setText("+" + bean.getCoin());
        holder.itemView.setSelected(bean.getTitle().equals(mToday));
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    public interface OnClickListener {
    }
}
