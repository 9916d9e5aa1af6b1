package com.belnelia.news.view;

public interface SettingsView extends BaseView{
    //账号注销后打开登录界面
    void onAccountCancelled();

    /**
     * True only when every cache directory was deleted.
     */
    void onClearCacheResult(boolean success);

    //已是最新版本
    void showLatestVersion();

    //显示缓存大小
    void showCacheSize(String size);

}
