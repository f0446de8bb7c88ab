/*
 * Fragment counterpart of MyActivity: onCreateView inflates the subclass layout, binds ButterKnife
 * to the root, then runs initView and initData before returning the view.
 */
package cc.pelvevia.novel.common;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

public abstract class MyFragment<A extends MyActivity> extends Fragment implements View.OnClickListener {

    private View mRootView;

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void initData();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(getLayoutId(), container, false);
        ButterKnife.bind(this, mRootView);
        initView();
        initData();
        return mRootView;
    }

    /**
     * Needs mRootView, so call it only once onCreateView has assigned it, such as from initView;
     * the ids must lie inside this fragment's layout.
     */
    public void setOnClickListener(@IdRes int... ids) {
        for (int id : ids) {
            mRootView.findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
    }
}
