/*
 * Base for the welfare-page lists. It holds the data list, inflates item_weal for every row, and
 * hands the row with its title and detail views to the subclass's bind method. Subclasses decide
 * the text and any tap handling.
 */
package cc.pelvevia.novel.ui.adapter.myAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import cc.pelvevia.novel.R;

/** A list of the welfare page: one item_weal row per element. */
public abstract class WealAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context mContext;
    /**
     * Null until setData is called; getItemCount reports 0 in the meantime.
     */
    private List<T> mData;

    WealAdapter(Context context) {
        mContext = context;
    }

    public void setData(List<T> data) {
        mData = data;
        notifyDataSetChanged();
    }

    public List<T> getData() {
        return mData;
    }

    /**
     * Called on every bind with the row view, its element, and the row's title and detail views.
     */
    abstract void bind(View row, T bean, TextView title, TextView detail);

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // An empty anonymous subclass, because RecyclerView.ViewHolder is abstract.
        return new RecyclerView.ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_weal, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        View row = holder.itemView;
        // The two views are looked up on every bind rather than cached in the holder.
        bind(row, mData.get(position), row.findViewById(R.id.tv_weal_title), row.findViewById(R.id.tv_weal_detail));
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }
}
