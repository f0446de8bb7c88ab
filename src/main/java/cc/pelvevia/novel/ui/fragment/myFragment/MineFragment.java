/*
 * Shows the user's own page. Each onResume checks AppUtils.isLogin. A logged-out user sees only
 * the login link. A logged-in user sees a name and a coin line, which are filled from the
 * "user_info" request each time the page resumes. Both buttons open other screens.
 */
package cc.pelvevia.novel.ui.fragment.myFragment;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import cc.pelvevia.novel.Constants;
import cc.pelvevia.novel.R;
import cc.pelvevia.novel.common.MyFragment;
import cc.pelvevia.novel.http.HttpCallback;
import cc.pelvevia.novel.http.HttpClient;
import cc.pelvevia.novel.treader.util.AppUtils;
import cc.pelvevia.novel.ui.activity.HomeActivity;
import cc.pelvevia.novel.ui.activity.my.ChargeActivity;
import cc.pelvevia.novel.ui.activity.my.MyLoginActivity;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public class MineFragment extends MyFragment<HomeActivity> {

    @BindView(R.id.tv_name)
    TextView mNameView;
    @BindView(R.id.tv_coin)
    TextView mCoinView;
    @BindView(R.id.tv_login)
    TextView mLoginView;

    public static MineFragment newInstance() {
        return new MineFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.frag_mine;
    }

    @Override
    protected void initView() {
        // Only these two ids are routed to onClick, which relies on that.
        setOnClickListener(R.id.tv_login, R.id.tv_charge);
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Done on every resume, so the page updates when the user comes back from the login or
        // charge screen.
        boolean login = AppUtils.isLogin();
        mLoginView.setVisibility(login ? View.GONE : View.VISIBLE);
        mNameView.setVisibility(login ? View.VISIBLE : View.GONE);
        mCoinView.setVisibility(login ? View.VISIBLE : View.GONE);
        if (login) {
            HttpClient.getInstance().get("user_info", "user_info").execute(new HttpCallback() {
                @Override
                public void onSuccess(int code, String msg, String[] data) {
                    // The first element of data is read as a JSON object that holds the user's
                    // fields.
                    JsonObject user = JsonParser.parseString(data[0]).getAsJsonObject();
                    mNameView.setText(text(user, "nickname"));
                    // The mine_coin string is formatted with the app's coin name followed by the
                    // user's coin value.
                    mCoinView.setText(getString(R.string.mine_coin, Constants.getInstance().getCoinName(), text(user, "coin")));
                }
            });
        }
    }

    /**
     * Gives the field as text, or "" when the key is missing or JSON null: {"coin":null} gives "".
     */
    private static String text(JsonObject user, String key) {
        JsonElement value = user.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    @Override
    public void onClick(View view) {
        // Any view other than tv_login means tv_charge, because only those two are registered.
        Class<?> screen = view.getId() == R.id.tv_login ? MyLoginActivity.class : ChargeActivity.class;
        startActivity(new Intent(getContext(), screen));
    }
}
