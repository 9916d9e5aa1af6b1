/*
 * Activity with no presenter and layout id 0; its three init hooks do nothing, so it sets up no
 * views, data or listeners.
 */
package com.belnelia.news.ui.activity;

import com.belnelia.news.ui.base.BaseActivity;
import com.belnelia.news.ui.base.BasePresenter;

public class VipPackageListActivity extends BaseActivity {

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    public void initViews() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void initListeners() {

    }
}
