package com.belnelia.news.view;

public interface RefreshView extends BaseView {

    void showEmptyState();//显示空状态

    /**
     * Distinct from BaseView's hideLoading, which this interface also carries.
     */
    void stopRefresh();//停止刷新

}
