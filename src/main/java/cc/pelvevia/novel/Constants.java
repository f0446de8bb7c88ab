/*
 * Process-wide singleton that holds the app's ConfigBean. The config is looked up in three tiers:
 * the in-memory field, then the "config" Parcelable stored in MMKV, then a POST to common/appinit.
 * The first data element of that response is parsed with Gson and written back to both tiers.
 * getCoinName reads only the first two tiers and never starts a request.
 */
package cc.pelvevia.novel;

import com.google.gson.Gson;
import com.tencent.mmkv.MMKV;

import cc.pelvevia.novel.bean.ConfigBean;
import cc.pelvevia.novel.http.HttpCallback;
import cc.pelvevia.novel.http.HttpClient;
import cc.pelvevia.novel.interfaces.CommonCallback;

public class Constants {

    public static final String isAgree = "isAgree";

    private static final Constants INSTANCE = new Constants();

    private boolean mLaunched;
    private ConfigBean mConfig;

    public static Constants getInstance() {
        return INSTANCE;
    }

    public void setLaunched(boolean launched) {
        mLaunched = launched;
    }

    public void setConfig(ConfigBean config) {
        mConfig = config;
    }

    /**
     * Fills mConfig from MMKV on first use; MMKV must already be initialized, which
     * MyApplication.onCreate does.
     */
    private ConfigBean cachedConfig() {
        if (mConfig == null) {
            mConfig = MMKV.defaultMMKV().decodeParcelable("config", ConfigBean.class);
        }
        return mConfig;
    }

    /** The config from memory, MMKV or common/appinit; null when that fails. */
    public void getConfig(CommonCallback<ConfigBean> callback) {
        // On a cache hit the callback runs at once, inside this call; on the network path it runs
        // later from the HttpCallback methods.
        if (cachedConfig() != null) {
            callback.callback(mConfig);
            return;
        }
        HttpClient.getInstance().post("common/appinit", "common/appinit").execute(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // An empty data array gives null, which is passed on without touching either
                // cache.
                ConfigBean config = info.length > 0 ? new Gson().fromJson(info[0], ConfigBean.class) : null;
                if (config != null) {
                    mConfig = config;
                    MMKV.defaultMMKV().encode("config", config);
                }
                callback.callback(config);
            }

            @Override
            public void onError(Throwable error) {
                super.onError(error);
                callback.callback(null);
            }
        });
    }

    public String getCoinName() {
        ConfigBean config = cachedConfig();
        return config == null || config.getCoin_name() == null ? "" : config.getCoin_name();
    }
}
