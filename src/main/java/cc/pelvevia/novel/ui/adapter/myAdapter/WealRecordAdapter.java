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
 * The reading tasks with their coins; a tap goes to OnClickListener.read.
 */
public class WealRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context mContext;
    private List<WealBean.DailyReadConfigBean> mData;
    private OnClickListener mListener;

    public WealRecordAdapter(Context context) {
        mContext = context;
    }

    public void setData(List<WealBean.DailyReadConfigBean> data) {
        mData = data;
        notifyDataSetChanged();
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
        WealBean.DailyReadConfigBean bean = mData.get(position);
        ((TextView) holder.itemView.findViewById(R.id.tv_weal_title)).setText(bean.getTitle());
        ((TextView) holder.itemView.findViewById(R.id.tv_weal_detail))
                .setText("+" + bean.getCoin() + Constants.getInstance().getCoinName());
        holder.itemView.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.read(bean);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    public interface OnClickListener {

        void read(WealBean.DailyReadConfigBean bean);
    }
}
