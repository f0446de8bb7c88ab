/*
 * The news page. configure builds its URL and onCreateView creates the WebView and loads that URL.
 * Every page, the first one and each clicked link, is fetched with the SDK's OkHttp client and put
 * into the same WebView as HTML. A tapped link goes to the click listener first.
 */
package com.kc.openset.news;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

import com.kc.openset.ad.OSETHttpUtils;
import com.kc.openset.listener.OSETNewsClickListener;
import com.od.util.LogUtil;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The news page of a slot in a WebView. Its pages come from the news content provider through the SDK's
 * client; an opened item is told to the click listener and shown in the same view.
 */
public class NewsFragment extends Fragment {
    private static final String TAG = "NewsFragment";
    /**
     * Base address of the news list. configure adds the slot's query parameters to it.
     */
    private static final String NEWS_URL = "https://news.adplatform.example/news/list";

    private String pageUrl;
    private OSETNewsClickListener clickListener;
    private WebView webView;

    /**
     * Must run before onCreateView, which loads pageUrl. The params array holds name and value
     * pairs, and null values are left out. With posId "p", timeout 5 and everything else null, the
     * URL ends "?posId=p&maxTime=5".
     */
    public NewsFragment configure(Activity activity, String posId, int timeout, String verifyId, String insertId, String bannerId) {
        Uri.Builder url = Uri.parse(NEWS_URL).buildUpon();
        String[] params = {"posId", posId, "maxTime", String.valueOf(timeout), "verifyId", verifyId, "insertId", insertId, "bannerId", bannerId};
        for (int i = 0; i < params.length; i += 2) {
            if (params[i + 1] != null) url.appendQueryParameter(params[i], params[i + 1]);
        }
        pageUrl = url.build().toString();
        return this;
    }

    public NewsFragment setClickListener(OSETNewsClickListener listener) {
        clickListener = listener;
        return this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        webView = new WebView(inflater.getContext());
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true stops the WebView from loading the link itself. The link is
                // fetched by load and shown in this same view.
                if (clickListener != null) clickListener.onClick(url);
                load(url);
                return true;
            }
        });
        load(pageUrl);
        return webView;
    }

    private void load(final String url) {
        // Asynchronous. On failure the error is only logged and the current page stays as it is.
        OSETHttpUtils.okHttpClient.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.error(TAG, url + " " + e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String html = response.body().string();
                // A WebView must be used on the thread that created it, while OkHttp's enqueue
                // callbacks run on its worker threads. The page URL is the base, so relative links
                // in the HTML resolve against it.
                OSETHttpUtils.instance.mainHandler.post(() -> webView.loadDataWithBaseURL(url, html, "text/html", "utf-8", null));
            }
        });
    }
}
