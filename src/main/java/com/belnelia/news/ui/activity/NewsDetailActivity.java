package com.belnelia.news.ui.activity;

import com.belnelia.news.R;

/**
 * A news article with its comments (all in NewsDetailBaseActivity).
 */
public class NewsDetailActivity extends NewsDetailBaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_news_detail;
    }
}
