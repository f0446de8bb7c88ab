/*
 * RecyclerView adapter base that keeps a context and lets one item-click listener hear taps on any
 * row. It hooks a click handler onto each row as the row is bound.
 */
package com.jiusen.base;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class BaseAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    private final Context mContext;
    /**
     * Set when the adapter is attached and handed to the listener, so it is null until then.
     */
    private RecyclerView mRecyclerView;
    private OnItemClickListener mListener;

    public BaseAdapter(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position, @NonNull List<Object> payloads) {
        // Replaced on every bind, so a listener set later applies only to rows bound after that.
        // The position is read at click time, which gives the row's current place or -1
        // (NO_POSITION) once it has been removed.
        holder.itemView.setOnClickListener(mListener == null ? null
                : v -> mListener.onItemClick(mRecyclerView, v, holder.getAdapterPosition()));
        // RecyclerView's default payload overload calls the two-argument onBindViewHolder that
        // subclasses implement.
        super.onBindViewHolder(holder, position, payloads);
    }

    public interface OnItemClickListener {

        void onItemClick(RecyclerView recyclerView, View itemView, int position);
    }
}
