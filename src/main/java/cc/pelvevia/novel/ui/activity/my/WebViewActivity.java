/*
 * Opens a URL in an embedded WebView under a title, both taken from the launching intent, with
 * JavaScript turned on.
 */
package cc.pelvevia.novel.ui.activity.my;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.BindView;

import cc.pelvevia.novel.R;
import cc.pelvevia.novel.common.MyActivity;

public class WebViewActivity extends MyActivity {

    @BindView(R.id.tv_title)
    TextView mTitleView;
    @BindView(R.id.wv_web)
    WebView mWebView;

    public static void forward(Context context, String url, String title, boolean flag) {
        // Only url and title go into the intent; flag is not passed on.
        context.startActivity(new Intent(context, WebViewActivity.class).putExtra("url", url).putExtra("title", title));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_webview;
    }

    @Override
    protected void initView() {
        mTitleView.setText(getIntent().getStringExtra("title"));
        mWebView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        mWebView.setWebViewClient(new WebViewClient());
    }

    @Override
    protected void initData() {
        mWebView.loadUrl(getIntent().getStringExtra("url"));
    }
}
