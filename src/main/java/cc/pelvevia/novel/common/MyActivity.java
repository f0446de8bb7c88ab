/*
 * Template for screens. onCreate inflates the subclass layout, binds ButterKnife, wires the first
 * TitleBar in the view tree to this activity, then calls initView and then initData. It also
 * offers helpers for toasts, click wiring, delayed main-thread tasks and permission requests.
 * Every touch first passes through dispatchTouchEvent, before any child view sees it.
 */
package cc.pelvevia.novel.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;
import com.jiusen.base.util.DpUtil;

import butterknife.ButterKnife;
import cc.pelvevia.novel.jsReader.utils.ToastUtils;
import okhttp3.Call;

/** Base of the app's screens: TitleBar clicks, and a swipe from the left edge closes the screen. */
public abstract class MyActivity extends AppCompatActivity implements View.OnClickListener, OnTitleBarListener {

    /**
     * One main-looper Handler shared by every screen; tasks posted through postDelayed run on the
     * UI thread even when posted from a worker thread.
     */
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    /**
     * X position of the last ACTION_DOWN that began inside the 20 dp edge strip, or -1 when the
     * current gesture cannot become a swipe.
     */
    private float mSwipeStartX = -1;

    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void initData();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        TitleBar titleBar = findTitleBar(findViewById(android.R.id.content));
        if (titleBar != null) {
            titleBar.setOnTitleBarListener(this);
        }
        initView();
        initData();
    }

    /**
     * Depth-first search from the content root. The first TitleBar in child order wins, so a
     * second bar in the layout never gets the listener.
     */
    private static TitleBar findTitleBar(View view) {
        if (view instanceof TitleBar) return (TitleBar) view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TitleBar bar = findTitleBar(group.getChildAt(i));
                if (bar != null) return bar;
            }
        }
        return null;
    }

    public Context getContext() {
        return this;
    }

    public void toast(CharSequence text) {
        ToastUtils.show(text);
    }

    public void toast(@StringRes int id) {
        ToastUtils.show(getString(id));
    }

    /**
     * Each id must exist in the current layout, because the result of findViewById is used without
     * a null check.
     */
    public void setOnClickListener(@IdRes int... ids) {
        for (int id : ids) {
            findViewById(id).setOnClickListener(this);
        }
    }

    public void startActivity(Class<? extends Activity> clazz) {
        startActivity(new Intent(this, clazz));
    }

    public boolean postDelayed(Runnable runnable, long delayMillis) {
        return HANDLER.postDelayed(runnable, delayMillis);
    }

    /**
     * Returns true at once if the permission is granted. Otherwise it shows the rationale dialog
     * and returns false; only pressing OK sends the request, and the answer arrives later in
     * onRequestPermissionsResult with requestCode.
     */
    public boolean checkPermission(Activity activity, String permission, int requestCode, String rationale) {
        if (ActivityCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        new AlertDialog.Builder(activity).setMessage(rationale)
                .setPositiveButton(android.R.string.ok, (dialog, which) ->
                        ActivityCompat.requestPermissions(activity, new String[]{permission}, requestCode))
                .show();
        return false;
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    public void onLeftClick(View view) {
        finish();
    }

    @Override
    public void onRightClick(View view) {
    }

    public void onEnd(Call call) {
    }

    public boolean isSwipeEnable() {
        return true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Every new press resets the state, so a press outside the edge strip, or with swiping
            // disabled, cancels any earlier candidate.
            mSwipeStartX = isSwipeEnable() && ev.getX() < DpUtil.dip2px(this, 20) ? ev.getX() : -1;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP && mSwipeStartX >= 0
                && ev.getX() - mSwipeStartX > getWindow().getDecorView().getWidth() / 3f) {
            // On a 1080 px wide window the threshold is 360 px: down at x = 10 and up at x = 400
            // travels 390, so the screen finishes. The UP is consumed, so no child view receives
            // it.
            mSwipeStartX = -1;
            finish();
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }
}
