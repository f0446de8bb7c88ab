/*
 * Shows the user's coin balance. initData fetches charge/wallet and writes the first returned
 * object's coin value, followed by the configured coin name, into the wallet text view.
 */
package cc.pelvevia.novel.ui.activity.my;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonParser;

import cc.pelvevia.novel.Constants;
import cc.pelvevia.novel.R;
import cc.pelvevia.novel.common.MyActivity;
import cc.pelvevia.novel.http.HttpCallback;
import cc.pelvevia.novel.http.HttpClient;

public final class MyWalletActivity extends MyActivity {

    private TextView walletCoin;

    public static void start(Context context) {
        context.startActivity(new Intent(context, MyWalletActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wallet;
    }

    @Override
    protected void initView() {
        walletCoin = findViewById(R.id.wallet_coin);
    }

    @Override
    protected void initData() {
        HttpClient.getInstance().get("charge/wallet", "charge/wallet").execute(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // Read as a long; for example, a coin of 120 displays as 120 followed directly by
                // the coin name, with no space.
                long coin = JsonParser.parseString(info[0]).getAsJsonObject().get("coin").getAsLong();
                walletCoin.setText(coin + Constants.getInstance().getCoinName());
            }
        });
    }
}
