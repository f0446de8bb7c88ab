/*
 * RecyclerView adapter that shows login options, one row per MobBean with its icon and name.
 * setData swaps in a new list and redraws every row. Rows inflate item_login_mode, and the
 * ViewHolder caches its two views so binding only sets their content.
 */
package cc.pelvevia.novel.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jiusen.base.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

import cc.pelvevia.novel.R;
import cc.pelvevia.novel.bean.MobBean;

public class LoginModeAdapter extends BaseAdapter<LoginModeAdapter.ViewHolder> {

    /**
     * Starts empty so getItemCount returns 0 before setData. setData stores the caller's list
     * itself and expects it to be non-null.
     */
    private List<MobBean> mData = new ArrayList<>();

    public LoginModeAdapter(Context context) {
        super(context);
    }

    public void setData(List<MobBean> data) {
        mData = data;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_login_mode, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        MobBean bean = mData.get(position);
        // getIcon1 is used as a drawable resource id.
        holder.icon.setImageResource(bean.getIcon1());
        holder.name.setText(bean.getName());
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    static final class ViewHolder extends RecyclerView.ViewHolder {

        final ImageView icon;
        final TextView name;

        ViewHolder(View view) {
            super(view);
            icon = view.findViewById(R.id.iv_mode_icon);
            name = view.findViewById(R.id.tv_mode_name);
        }
    }
}
