/*
 * Opens one of two fixed legal pages in a WebView, chosen by the CommonWebActivity_url extra. It
 * has no presenter and no title resource.
 */
package com.belnelia.news.ui.activity;

import android.view.View;
import android.webkit.WebView;

import com.belnelia.news.R;
import com.belnelia.news.network.ServerSetting;
import com.belnelia.news.ui.base.BasePresenter;

public class CommonWebActivity extends TitleBarActivity {

    WebView webView;

    @Override
    protected int getTitleResId() {
        return 0;
    }

    @Override
    protected View getRootView() {

        // webView is assigned here and used by setupContent.
        webView = (WebView) findViewById(R.id.web_view);
        return webView;
    }

    @Override
    protected void setupContent() {
        String url = getIntent().getStringExtra("CommonWebActivity_url");
        // The extra is compared by value, so null or any other value leaves the WebView without a
        // page.
        if ("privacy_protocol".equals(url)) {
            webView.loadUrl(ServerSetting.apply("http://docs.example/legal/private.html"));
        } else if ("user_protocol".equals(url)) {
            webView.loadUrl(ServerSetting.apply("http://docs.example/legal/user.html"));
        }
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void initViews() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_common_webview;
    }

}
