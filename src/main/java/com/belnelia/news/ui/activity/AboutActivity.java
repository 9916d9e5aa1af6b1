/*
 * Shows the About page in the WebView that getRootView supplies, loading the page through
 * ServerSetting.apply and, after each page finishes, calling the page's loadVersion JavaScript
 * function with the app's version string.
 */
package com.belnelia.news.ui.activity;

import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.belnelia.news.R;
import com.belnelia.news.network.ServerSetting;
import com.belnelia.news.ui.base.BasePresenter;

public class AboutActivity extends TitleBarActivity{

    WebView webView;

    @Override
    public void initViews() {

    }

    @Override
    protected View getRootView() {
        // The WebView field is assigned here, so setupContent depends on getRootView having run
        // first.
        webView=(WebView) findViewById(R.id.web_contact);
        return webView;
    }

    @Override
    protected int getTitleResId() {
        return R.string.about;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    protected BasePresenter createPresenter(){
        return null;
    }

    @Override
    public void initListeners() {
        super.initListeners();
        findViews();
    }

    private void findViews() {

    }

    @Override
    protected void setupContent() {
        webView.loadUrl(ServerSetting.apply("http://opw.newsapp.example/api/about/about.html"));
        // JavaScript must be enabled for the loadVersion call made after loading to run.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Runs on every finished page, including pages reached through links, because
                // returning the default from shouldOverrideUrlLoading keeps navigation in this
                // WebView.
                webView.loadUrl("javascript:loadVersion('v1.1.7')");
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return super.shouldOverrideUrlLoading(view, request);
            }

        });
    }
}
