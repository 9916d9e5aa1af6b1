/*
 * Shows a web page in a WebView inside the title-bar screen, loading the address passed as the
 * "url" extra once setupContent runs.
 */
package com.belnelia.news.ui.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.belnelia.news.R;
import com.belnelia.news.ui.base.BasePresenter;

/**
 * An article that is a web page (article_type 1): shows the "url" extra.
 */
public class WebViewActivity extends TitleBarActivity {

    WebView webView;

    @Override
    protected int getTitleResId() {
        return 0;
    }

    @Override
    protected void setupContent() {
        webView = (WebView) findViewById(R.id.web_view);
        // With a WebViewClient set, links the page opens load in this WebView instead of being
        // handed to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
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
