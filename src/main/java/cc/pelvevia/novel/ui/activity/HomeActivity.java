/*
 * Hosts the main screen, where a bottom navigation bar drives a pager of four fragments: shelf,
 * stack room, weal and mine. EventBus events from other screens switch tabs or swap the bar for a
 * batch-move bar. initView builds the pages and registers listeners. onResume handles a pending
 * notification click, uploads stored ad click and show counts at most once per 23 hours, and
 * preloads a reward video ad. initData fetches the app config and starts an update when the
 * server's version code is higher, and onDestroy undoes the registrations made in initView.
 */
package cc.pelvevia.novel.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import butterknife.BindView;

import cc.pelvevia.novel.Constants;
import cc.pelvevia.novel.R;
import cc.pelvevia.novel.ad.InfoAdHelp;
import cc.pelvevia.novel.bean.CensusBean;
import cc.pelvevia.novel.bean.ConfigBean;
import cc.pelvevia.novel.bean.UserBean;
import cc.pelvevia.novel.common.MyActivity;
import cc.pelvevia.novel.event.CancelSelectBookEvent;
import cc.pelvevia.novel.event.GoLibraryEvent;
import cc.pelvevia.novel.event.SelectBookEvent;
import cc.pelvevia.novel.event.SkipStackEvent;
import cc.pelvevia.novel.event.SkipWealEvent;
import cc.pelvevia.novel.helper.ActivityStackManager;
import cc.pelvevia.novel.helper.DoubleClickHelper;
import cc.pelvevia.novel.helper.UpdateHelper;
import cc.pelvevia.novel.http.HttpCallback;
import cc.pelvevia.novel.http.HttpClient;
import cc.pelvevia.novel.interfaces.CommonCallback;
import cc.pelvevia.novel.jpush.PushUtil;
import cc.pelvevia.novel.jsReader.utils.ScreenUtils;
import cc.pelvevia.novel.other.AppConfig;
import cc.pelvevia.novel.other.KeyboardWatcher;
import cc.pelvevia.novel.ui.activity.my.MyMessageActivity;
import cc.pelvevia.novel.ui.adapter.MyFragmentPagerAdapter;
import cc.pelvevia.novel.ui.fragment.myFragment.BookShelveFragment;
import cc.pelvevia.novel.ui.fragment.myFragment.HomeStackRoomFragment;
import cc.pelvevia.novel.ui.fragment.myFragment.MineFragment;
import cc.pelvevia.novel.ui.fragment.myFragment.WealFragment;

import com.google.android.material.bottomnavigation.BottomNavigationMenuView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.Gson;
import com.jiusen.widget.layout.NoScrollViewPager;
import com.kc.openset.ad.OSETInsertCache;
import com.kc.openset.ad.OSETRewardVideoCache;
import com.lzy.okgo.request.PostRequest;
import com.tencent.mmkv.MMKV;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 *    desc   : 主页界面
 */
public final class HomeActivity extends MyActivity
        implements KeyboardWatcher.SoftKeyboardStateListener, BottomNavigationView.OnNavigationItemSelectedListener {

    //底部导航
    @BindView(R.id.bv_home_navigation)
    BottomNavigationView mBottomNavigationView;
    /**
     * Batch-move bar shown in place of the bottom navigation while shelf books are being selected;
     * clicking it calls removeShelve on the shelf fragment.
     */
    @BindView(R.id.ll_move_book)
    LinearLayout mMoveBookView;
    /**
     * Page indices 0 to 3 follow the order in which initView adds the fragments, and
     * onNavigationItemSelected relies on that order.
     */
    @BindView(R.id.vp_home_pager)
    NoScrollViewPager mViewPager;
    /**
     * Kept apart from the list so onClick can reach the shelf fragment directly.
     */
    private BookShelveFragment mShelveFragment;
    private List<Fragment> fragments;
    private MyFragmentPagerAdapter mPagerAdapter;
    /**
     * Default MMKV store holding the ad counters, the last census time, the token and the stored
     * user.
     */
    private MMKV mmkv = MMKV.defaultMMKV();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_home;
    }

    @Override
    protected void initView() {
        //所有icon不做着色
        mBottomNavigationView.setItemIconTintList(null);
        mBottomNavigationView.setOnNavigationItemSelectedListener(this);
        adjustNavigationIcoSize(mBottomNavigationView);
        setOnClickListener(R.id.ll_move_book);
        // Hides the bottom bar while the soft keyboard is open and shows it again when the
        // keyboard closes.
        KeyboardWatcher.with(this).setListener(this);
        // Registered here and unregistered in onDestroy, so the @Subscribe methods below only
        // receive events between those two calls.
        EventBus.getDefault().register(this);
        PushUtil.getInstance().resumePush();

        // Set true here and false in onDestroy, so the flag reflects whether this screen is alive.
        Constants.getInstance().setLaunched(true);

        // Reuses the list if initView runs again, so each call leaves exactly four fragments
        // instead of appending duplicates.
        if (fragments == null) {
            fragments = new ArrayList<>();
        } else {
            fragments.clear();
        }
        mShelveFragment = BookShelveFragment.newInstance();
        fragments.add(mShelveFragment);
        fragments.add(HomeStackRoomFragment.getInstance());
        fragments.add(WealFragment.newInstance(0));
        fragments.add(MineFragment.newInstance());
        mPagerAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager(), fragments);
        mViewPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), fragments));
        // With four pages, a limit of 3 keeps every other page alive, so switching tabs never
        // destroys a fragment.
        mViewPager.setOffscreenPageLimit(3);
        // Must come after the listener and adapter are set: selecting this item fires
        // onNavigationItemSelected, so the app opens on page 1 rather than the shelf.
        mBottomNavigationView.setSelectedItemId(R.id.menu_stack);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared first so one notification click is handled only once; the type is
        // reset to 0 afterwards whatever its value.
        if (PushUtil.getInstance().isClickNotification()) {
            PushUtil.getInstance().setClickNotification(false);//重置点击推送标记
            //判断推送类型
            if (PushUtil.getInstance().getNotificationType() == 2) {
                //进入通知列表
                if (mBottomNavigationView != null) {
                    MyMessageActivity.start(getContext(), 0);
                }
            }
            PushUtil.getInstance().setNotificationType(0);
        }
        // A missing key defaults to 0, so the first resume always uploads.
        long last_census = mmkv.decodeLong("last_census", 0);
        long nowTime = System.currentTimeMillis();
        //每23小时上传一次广告统计
        if (nowTime - last_census > 23 * 60 * 60 * 1000L) {
            // The time is saved before the requests run, so a failed upload is not retried until
            // the next window, but its counters are kept because only a 200 reply resets them.
            mmkv.encode("last_census", nowTime);
            try {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Log.e("TAG", "上传广告统计");
                        // Emits six beans, one per slot and event type, each read from the key
                        // made of slot id plus type; with no scheduler set, emission and the
                        // requests start on this background thread.
                        Observable.create(new ObservableOnSubscribe<CensusBean>() {
                            @Override
                            public void subscribe(ObservableEmitter<CensusBean> emitter) throws Exception {
                                emitter.onNext(new CensusBean("62522130A100EEA0D95A88AA5A58941A", "click",
                                        mmkv.decodeInt("62522130A100EEA0D95A88AA5A58941Aclick") + ""));
                                emitter.onNext(new CensusBean("62522130A100EEA0D95A88AA5A58941A", "show",
                                        mmkv.decodeInt("62522130A100EEA0D95A88AA5A58941Ashow") + ""));
                                emitter.onNext(new CensusBean("FFB283FCEEEF33568A99FBFB380921F4", "click",
                                        mmkv.decodeInt("FFB283FCEEEF33568A99FBFB380921F4click") + ""));
                                emitter.onNext(new CensusBean("FFB283FCEEEF33568A99FBFB380921F4", "show",
                                        mmkv.decodeInt("FFB283FCEEEF33568A99FBFB380921F4show") + ""));
                                emitter.onNext(new CensusBean("8E00ABC33CC848E0E388976C521484FF", "click",
                                        mmkv.decodeInt("8E00ABC33CC848E0E388976C521484FFclick") + ""));
                                emitter.onNext(new CensusBean("8E00ABC33CC848E0E388976C521484FF", "show",
                                        mmkv.decodeInt("8E00ABC33CC848E0E388976C521484FFshow") + ""));
                                emitter.onComplete();
                            }
                        }).subscribe(new Observer<CensusBean>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                            }

                            @Override
                            public void onNext(CensusBean bean) {
                                // Each bean sends its own request, so every slot and type pair
                                // succeeds or fails on its own.
                                PostRequest request = HttpClient.getInstance().post("ad/census", "ad/census");
                                request.params("slot_id", bean.getSlot_id());
                                request.params("type", bean.getType());
                                request.params("times", bean.getTimes());
                                request.execute(new HttpCallback() {
                                    @Override
                                    public void onSuccess(int code, String msg, String[] response) {
                                        if (code == 200) {
                                            // Resets only the counter just reported, using the
                                            // same slot id plus type key that was read.
                                            mmkv.encode(bean.getSlot_id() + bean.getType(), 0);
                                        }
                                        if (msg != null) {
                                            Log.e("TAG", "msg: " + msg);
                                        }
                                    }
                                });
                            }

                            @Override
                            public void onError(Throwable e) {
                            }

                            @Override
                            public void onComplete() {
                            }
                        });
                    }
                }).start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Runs on every resume, so the reward ad is configured and loaded again each time the
        // screen returns.
        initAd();
    }

    /**
     * 初始化广告
     */
    private void initAd() {
        String token = mmkv.decodeString("token", "");
        UserBean userBean = mmkv.decodeParcelable("userInfo", UserBean.class);
        boolean loggedIn = !TextUtils.isEmpty(token) && userBean != null;
        // The id is logged and used only when there is both a non-empty token and a stored user.
        // Otherwise "notLogin" is logged and the ad keeps the "aaaa" default.
        Log.e("HomeActivity", "userId: "+(loggedIn?"id"+userBean.getId():"notLogin"));
        // The reward video cache is given this activity and the user id and starts loading;
        // onDestroy destroys it.
        OSETRewardVideoCache.getInstance().setContext(this)
                .setVerify(true)
                .setServiceReward(true)
                .setUserId(loggedIn?userBean.getId():"aaaa")
                .setPosId("FFB283FCEEEF33568A99FBFB380921F4")
                .startLoad();
        InfoAdHelp.init(this);
    }

    private int getAdWidth() {
        // Returns the screen width in dp, converted from the pixel width of the display metrics.
        DisplayMetrics displayMetrics = ScreenUtils.getDisplayMetrics();
        return ScreenUtils.pxToDp(displayMetrics.widthPixels);
    }

    @Override
    protected void initData() {
        getAppInfo(new CommonCallback<ConfigBean>() {
            @Override
            public void callback(ConfigBean data) {
                // The server sends the version code as a string; for example "12" against a local
                // code of 11 starts the update. A non-numeric value makes Integer.valueOf throw.
                if (Integer.valueOf(data.getAndroid_version_code()) > AppConfig.getVersionCode()) {
                    new UpdateHelper(getContext()).updateApp(data);
                }
            }
        });
    }

    private void getAppInfo(CommonCallback<ConfigBean> callback) {
        PostRequest<String> request = HttpClient.getInstance().post("common/appinit", "common/appinit");
        request.execute(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] response) {
                // Parses only the first element of the response array. The config is stored in the
                // Constants singleton and under "config" in MMKV before the callback runs.
                ConfigBean configBean = new Gson().fromJson(response[0], ConfigBean.class);
                Constants.getInstance().setConfig(configBean);
                MMKV.defaultMMKV().encode("config", configBean);
                // A null callback is allowed; the config is still parsed and stored.
                if (callback != null) {
                    callback.callback(configBean);
                }
            }
        });
    }

    /**
     * 调整菜单图标大小
     */
    private void adjustNavigationIcoSize(BottomNavigationView bottomNavigationView) {
        // Assumes the first child of the navigation view is its menu view. Each item's icon is
        // forced to an 18 dp square, which at a density of 3.0 gives 54 px.
        BottomNavigationMenuView bottomNavigationMenuView = (BottomNavigationMenuView) bottomNavigationView.getChildAt(0);
        for (int i = 0; i < bottomNavigationMenuView.getChildCount(); i++) {
            View childAt = bottomNavigationMenuView.getChildAt(i);
            View viewById = childAt.findViewById(R.id.icon);
            ViewGroup.LayoutParams layoutParams = viewById.getLayoutParams();
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            //设置高度
            layoutParams.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 18, metrics);
            //设置宽度
            layoutParams.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 18, metrics);
            viewById.setLayoutParams(layoutParams);
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Each case maps a menu item to the pager page at the same position in the fragment list;
        // returning true marks the item as selected, and an unknown id returns false.
        switch (item.getItemId()) {
            case R.id.menu_shelve: //书架
                mViewPager.setCurrentItem(0);
                return true;
            case R.id.menu_stack: //书城
                mViewPager.setCurrentItem(1);
                return true;
            case R.id.menu_weal://公益
                mViewPager.setCurrentItem(2);
                return true;
            case R.id.menu_mine://我的
                mViewPager.setCurrentItem(3);
                return true;
        }
        return false;
    }

    /**
     * 显示批量管理按钮
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SelectBookEvent event) {
        // Swaps the navigation bar for the batch-move bar; CancelSelectBookEvent reverses the
        // swap.
        mBottomNavigationView.setVisibility(View.GONE);
        mMoveBookView.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏批量管理按钮
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CancelSelectBookEvent event) {
        mBottomNavigationView.setVisibility(View.VISIBLE);
        mMoveBookView.setVisibility(View.GONE);
    }

    /**
     * 跳转到书库
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLibrary(GoLibraryEvent event) {
        if (mBottomNavigationView != null) {
            // Selects the second menu item by position, which goes through
            // onNavigationItemSelected to change the page.
            mBottomNavigationView.setSelectedItemId(mBottomNavigationView.getMenu().getItem(1).getItemId());
        }
    }

    /**
     * 跳转到书城
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSkipEvent(SkipStackEvent event) {
        // Same target as onLibrary, but without the null check on the navigation view.
        mBottomNavigationView.setSelectedItemId(mBottomNavigationView.getMenu().getItem(1).getItemId());
    }

    /**
     * 跳转到公益
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSkipEvent(SkipWealEvent event) {
        // Selects the third menu item by position, which onNavigationItemSelected maps to page 2.
        mBottomNavigationView.setSelectedItemId(mBottomNavigationView.getMenu().getItem(2).getItemId());
    }
    @Override
    public void onSoftKeyboardOpened(int keyboardHeight) {
        mBottomNavigationView.setVisibility(View.GONE);
    }

    @Override
    public void onSoftKeyboardClosed() {
        mBottomNavigationView.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // The first press only shows the exit hint. A second press, when DoubleClickHelper reports
        // a double click, moves the task to the back and, 300 ms later, finishes every activity,
        // so the task is already in the background when they close.
        if (DoubleClickHelper.isOnDoubleClick()) {
            moveTaskToBack(false);
            //延时结束所有界面
            postDelayed(() -> ActivityStackManager.getInstance().finishAllActivities(), 300);
        } else {
            toast(R.string.home_exit_hint);
        }
    }

    private void finishApp() {
        // Sends the user to the launcher's home screen in a new task, without finishing any
        // activity.
        Intent home = new Intent(Intent.ACTION_MAIN);
        home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        home.addCategory(Intent.CATEGORY_HOME);
        startActivity(home);
    }

    /**
     * {@link View.OnClickListener}
     */
    @Override
    public void onClick(View view) {
        // Reached through the click listener set on this view in initView.
        if (view.getId() == R.id.ll_move_book) {
            mShelveFragment.removeShelve();
        }
    }

    @Override
    protected void onDestroy() {
        // Clears the adapter and the listener before super.onDestroy, so the pager and the
        // navigation bar drop their references to the fragments and to this activity.
        mViewPager.setAdapter(null);
        mBottomNavigationView.setOnNavigationItemSelectedListener(null);
        EventBus.getDefault().unregister(this);
        Constants.getInstance().setLaunched(false);
        // Releases the reward video cache loaded in initAd, along with the insert ad cache.
        OSETRewardVideoCache.getInstance().destroy();
        OSETInsertCache.getInstance().destroy();
        super.onDestroy();
    }

    /**
     * 是否能够滑动返回
     */
    @Override
    public boolean isSwipeEnable() {
        // Returns false, so this root screen cannot be closed by a swipe gesture.
        return false;
    }
}
