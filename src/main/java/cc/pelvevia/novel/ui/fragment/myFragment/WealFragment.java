/*
 * Runs the welfare screen: it fetches the welfare summary from "welfare/base_info" into wealBean
 * and fills the date, coin and reading-time labels and three lists (sign-in days, interaction
 * rewards, daily reading tasks) from it. The sign button posts today's coin amount, then refetches
 * and shows a success dialog that can start a rewarded video. Finishing the video posts to
 * "ad/receive_coin" and writes the remaining reward count back into wealBean and the interaction
 * list's items. initView must run before any getInfo response, because setView writes into the
 * three adapters it creates.
 */
package cc.pelvevia.novel.ui.fragment.myFragment;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cc.pelvevia.novel.Constants;
import cc.pelvevia.novel.R;
import cc.pelvevia.novel.bean.MineInfoBean;
import cc.pelvevia.novel.bean.WealAdBean;
import cc.pelvevia.novel.bean.WealBean;
import cc.pelvevia.novel.common.MyFragment;
import cc.pelvevia.novel.event.SkipStackEvent;
import cc.pelvevia.novel.http.HttpCallback;
import cc.pelvevia.novel.http.HttpClient;
import cc.pelvevia.novel.jsReader.utils.ToastUtils;
import cc.pelvevia.novel.treader.util.AppUtils;
import cc.pelvevia.novel.ui.activity.HomeActivity;
import cc.pelvevia.novel.ui.activity.my.WebViewActivity;
import cc.pelvevia.novel.ui.adapter.myAdapter.WealGiveCoinAdapter;
import cc.pelvevia.novel.ui.adapter.myAdapter.WealRecordAdapter;
import cc.pelvevia.novel.ui.adapter.myAdapter.WealSignAdapter;
import cc.pelvevia.novel.ui.dialog.SignSuccessDialog;
import cc.pelvevia.novel.utils.RouteUtil;
import cc.pelvevia.novel.utils.StringUtil;

import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.jiusen.base.util.DpUtil;
import com.jiusen.base.views.MyReboundScrollView;
import com.kc.openset.OSETVideoListener;
import com.kc.openset.ad.OSETRewardVideoCache;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Hosted by HomeActivity, and acts as its own click listener for the sign button.
 */
public final class WealFragment extends MyFragment<HomeActivity> implements View.OnClickListener {

    @BindView(R.id.date)
    TextView date;
    @BindView(R.id.day)
    TextView day;
    @BindView(R.id.info)
    LinearLayout info;
    @BindView(R.id.week)
    TextView week;
    @BindView(R.id.sign)
    TextView sign;
    @BindView(R.id.coin_most)
    TextView coinMost;
    @BindView(R.id.rv_sign)
    RecyclerView rvSign;
    @BindView(R.id.top)
    LinearLayout top;
    @BindView(R.id.reboundscroll)
    MyReboundScrollView reboundscroll;
    @BindView(R.id.rv_song)
    RecyclerView rvSong;
    @BindView(R.id.rv_record)
    RecyclerView rvRecord;
    @BindView(R.id.time)
    TextView time;
    @BindView(R.id.coin)
    TextView coin;
    @BindView(R.id.titleView)
    TextView titleView;
    @BindView(R.id.read_weal)
    RelativeLayout readWeal;
    @BindView(R.id.ll_song)
    LinearLayout llSong;

    /**
     * Null until the first getInfo response is parsed; each response replaces it, and a video
     * reward updates its watch count in place.
     */
    private WealBean wealBean;
    private WealSignAdapter mSignAdapter;
    private WealGiveCoinAdapter mSongCoinAdapter;
    private WealRecordAdapter mRecordAdapter;
    /**
     * Coin value of today's sign-in entry, sent as the "coin" parameter by sign; it stays "0"
     * until setView finds a matching entry.
     */
    private String todayCoin = "0";

    public static WealFragment newInstance(int position) {
        Bundle args = new Bundle();
        WealFragment fragment = new WealFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private int AdState = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.frag_weal;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {
        // Adapters are created here, before any request returns, so setView can hand them data.
        initSignRv();
        initSongRv();
        initRecordRv();
        setOnClickListener(R.id.sign);
        llSong.setVisibility(View.VISIBLE);

        // Fades the title in as the page scrolls: alpha is scrollY divided by 65dp in pixels,
        // capped at 1. At a density of 2, 65dp is 130px, so scrollY 65 gives 0.5 and anything past
        // 130 gives 1.0.
        reboundscroll.addOnOffsetChangedListener(new MyReboundScrollView.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(View view, int offset) {
                float s = reboundscroll.getScrollY();
                float yy = s > DpUtil.dip2px(getContext(), 65) ? 1.0f : s / DpUtil.dip2px(getContext(), 65);
                if (titleView != null) {
                    titleView.setAlpha(yy);
                }
            }
        });
    }

    /**
     * The action button plays a rewarded video only while wealBean's remaining watch count parses
     * to a number above zero; otherwise it shows a limit-reached toast.
     */
    private void showSignSuccessDialog(String string) {
        SignSuccessDialog dialog = SignSuccessDialog.getMyDialog(getActivity());
        dialog.setDialogCallBack(new SignSuccessDialog.DialogCallBack() {
            @Override
            public void onActionClick(String title) {
                if (StringUtil.parseInt(wealBean.getWatch_video_times()) > 0) {
                    loadFullVideo();
                } else {
                    ToastUtils.show("今日观看次数达到上限");
                }
            }
        });
        dialog.setShuDou(string);
        // The reward amount is shown only once the welfare data has been loaded.
        if (wealBean != null) {
            dialog.setReward(wealBean.getWatch_video_coin());
        }
        dialog.show();
    }

    /**
     * Sets a listener on the shared reward-video cache singleton and shows the ad in the host
     * activity; only the error and reward callbacks do anything.
     */
    private void loadFullVideo() {
        OSETRewardVideoCache.getInstance().setOSETVideoListener(new OSETVideoListener() {
            @Override
            public void onLoad() {

            }

            @Override
            public void onError(String msg, String msg2) {
                Log.e("TAG", "Reward Error: " + msg + " ," + msg2);
            }

            @Override
            public void onShow() {

            }

            @Override
            public void onClick() {

            }

            @Override
            public void onClose(String message) {

            }

            @Override
            public void onReward(String message) {
                // On reward, claims the coins on the server; the first response element is parsed
                // as WealAdBean, whose times is the number of rewards still available today.
                HttpClient.getInstance().post("ad/receive_coin", "ad/receive_coin").execute(new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String[] data) {
                        if (data != null && data.length > 0) {
                            Log.e("TAG", "Reward: " + data[0]);
                            int times = new Gson().fromJson(data[0], WealAdBean.class).getTimes();
                            if (times > 0) {
                                ToastUtils.show("获得奖励成功,今日还能获得" + times + "次奖励");
                            } else {
                                ToastUtils.show("获得奖励成功,今日已获得全部奖励");
                            }

                            // The new remaining count is copied into wealBean and every
                            // interaction item, so later checks in the dialog and in guankan see
                            // the new limit without a refetch.
                            try {
                                if (wealBean != null) {
                                    wealBean.setWatch_video_times(times + "");
                                }
                                List<WealBean.InteractConfigBean> list = mSongCoinAdapter.getData();
                                if (list != null) {
                                    for (int i = 0; i < list.size(); i++) {
                                        list.get(i).setTimes(times + "");
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
            }

            @Override
            public void onVideoStart() {

            }

            @Override
            public void onVideoEnd(String message) {

            }
        }).showAd(requireActivity());
    }

    /**
     * The flag is inverted: passing true sets statusBarDarkFont(false), giving light status bar
     * icons. Both callers pass true.
     */
    private void setAndroidNativeLightStatusBar(boolean dark) {
        ImmersionBar.with(this)
                .statusBarDarkFont(!dark)
                .keyboardEnable(true)
                .init();

    }

    /**
     * GETs the welfare summary, parses the first data element into a new wealBean and redraws the
     * views.
     */
    public void getInfo() {
        HttpClient.getInstance().get("welfare/base_info", "welfare/base_info").execute(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] data) {
                wealBean = new Gson().fromJson(data[0], WealBean.class);
                setView();
            }
        });
    }

    /**
     * Multipart POST with the given coin amount. On success it refetches the summary and shows the
     * dialog with the same amount that was sent.
     */
    public void sign(String shuDou) {
        HttpClient.getInstance().post("welfare/sign", "welfare/sign").isMultipart(true).params("coin", shuDou).execute(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] data) {
                getInfo();
                showSignSuccessDialog(shuDou);
            }
        });
    }

    /**
     * Does nothing before the first response arrives. Otherwise it sets the labels with the coin
     * name from Constants appended, marks today in the sign adapter and fills all three adapters.
     */
    private void setView() {
        if (wealBean == null) {
            return;
        }
        time.setText("今日已读：" + wealBean.getToday_read_time() + "分钟");
        day.setText(wealBean.getD());
        week.setText(wealBean.getW());
        coin.setText(wealBean.getCoin() + Constants.getInstance().getCoinName());
        date.setText(wealBean.getM() + " " + wealBean.getYear());
        coinMost.setText(wealBean.getSign_total_coin() + Constants.getInstance().getCoinName());

        mSignAdapter.setToday(wealBean.getW());
        mSignAdapter.setData(wealBean.getSign_config());
        mSongCoinAdapter.setData(wealBean.getInteract_config());
        mRecordAdapter.setData(wealBean.getDaily_read_config());

        // Picks the first sign-in entry whose title equals the current W value; if none match,
        // todayCoin keeps its previous value. For example, if the third entry's title equals W,
        // its coin becomes todayCoin and the loop stops there.
        for (int i = 0; i < wealBean.getSign_config().size(); i++) {
            WealBean.SignConfigBean bean = wealBean.getSign_config().get(i);
            if (bean.getTitle().equals(wealBean.getW())) {
                todayCoin = bean.getCoin();
                break;
            }
        }
    }

    private void initSignRv() {
        mSignAdapter = new WealSignAdapter(getContext());
        // Seven columns, so a seven-entry sign-in config fills a single row.
        rvSign.setLayoutManager(new GridLayoutManager(getContext(), 7, GridLayoutManager.VERTICAL, false));
        rvSign.setAdapter(mSignAdapter);
        rvSign.setNestedScrollingEnabled(false);
        mSignAdapter.setOnClickListener(new WealSignAdapter.OnClickListener() {
        });
    }

    /**
     * Refreshes only when the visibility flag is set. The status bar change is posted 10 ms later
     * rather than applied immediately.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!isVisibleToUser) {
            return;
        }
        getInfo();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                setAndroidNativeLightStatusBar(true);
            }
        }, 10);
    }

    /**
     * Mirrors the last visibility hint. It starts false, so onResume does nothing until
     * setUserVisibleHint(true) has been called.
     */
    boolean isVisibleToUser;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        // Becoming visible also triggers a delayed refresh, so a resume while visible and a hint
        // change can each start a fetch.
        if (isVisibleToUser) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    getInfo();
                    setAndroidNativeLightStatusBar(true);
                }
            }, 10);
        }
    }

    private void initSongRv() {
        mSongCoinAdapter = new WealGiveCoinAdapter(getContext());
        // Interaction rewards are laid out in two columns.
        rvSong.setLayoutManager(new GridLayoutManager(getContext(), 2, GridLayoutManager.VERTICAL, false));
        rvSong.setAdapter(mSongCoinAdapter);
        rvSong.setNestedScrollingEnabled(false);
        mSongCoinAdapter.setOnClickListener(new WealGiveCoinAdapter.OnClickListener() {
            @Override
            public void guankan(WealBean.InteractConfigBean bean) {
                // A title containing "看" takes the video path, which needs a login and a remaining
                // count above zero. Any other title fetches "user/base_info" and opens the invite
                // link from there.
                if (bean.getTitle().contains("看")) {
                    if (AppUtils.isLogin()) {
                        if (StringUtil.parseInt(bean.getTimes()) > 0) {
                            loadFullVideo();
                        } else {
                            ToastUtils.show("今日观看次数达到上限");
                        }
                    } else {
                        RouteUtil.forwardLoginInvalid("");
                    }
                } else {
                    HttpClient.getInstance().post("user/base_info", "user/base_info").execute(new HttpCallback() {
                        @Override
                        public void onSuccess(int code, String msg, String[] data) {
                            try {
                                MineInfoBean mineInfoBean = new Gson().fromJson(data[0], MineInfoBean.class);
                                // Only the first group of the user info list is searched, and the
                                // first entry whose name contains "邀请" wins. A parse failure or an
                                // empty list is caught and printed.
                                for (MineInfoBean.ListBean listBean : mineInfoBean.getList().get(0)) {
                                    if (listBean.getName().contains("邀请")) {
                                        if (AppUtils.isLogin()) {
                                            WebViewActivity.forward(getContext(), listBean.getHref(), "邀请好友", true);
                                        } else {
                                            RouteUtil.forwardLoginInvalid("");
                                        }
                                        break;
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }
        });

    }

    private void initRecordRv() {
        mRecordAdapter = new WealRecordAdapter(getContext());
        rvRecord.setAdapter(mRecordAdapter);
        rvRecord.setNestedScrollingEnabled(false);
        mRecordAdapter.setOnClickListener(new WealRecordAdapter.OnClickListener() {
            @Override
            public void read(WealBean.DailyReadConfigBean bean) {
                // Posts a SkipStackEvent on the default EventBus; what it leads to is decided by
                // whichever subscribers are registered.
                EventBus.getDefault().post(new SkipStackEvent());
            }
        });
    }


    @Override
    public void onClick(View v) {
        // Only the sign button is handled. It sends todayCoin, which is "0" if tapped before the
        // welfare data has loaded.
        switch (v.getId()) {
            case R.id.sign:
                sign(todayCoin);
                break;
        }
    }

}
