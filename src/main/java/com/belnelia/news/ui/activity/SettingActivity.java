/*
 * Shows the settings screen with cache size, version, about, update check, logout and account
 * cancellation, each row wired to a handler that opens a dialog or calls SettingsPresenter. The
 * presenter answers through SettingsView with the cache size text, the clear-cache outcome, the
 * latest-version notice and account cancellation. Clearing cache goes from a confirm dialog to
 * presenter.deleteFiles and ends in onClearCacheResult, which measures the size again on failure.
 * setupContent finds the views and fills the logout visibility and the version and about texts.
 */
package com.belnelia.news.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.belnelia.news.R;
import com.belnelia.news.presenter.SettingsPresenter;
import com.belnelia.news.util.DialogUtils;
import com.belnelia.news.util.FileUtils;
import com.belnelia.news.util.PreferenceUtils;
import com.belnelia.news.view.SettingsView;

import java.io.File;

public class SettingActivity extends TitleBarActivity<SettingsPresenter> implements SettingsView {
    @Bind(R.id.cache_size)
    TextView cacheSize;
    @Bind(R.id.logout)
    RelativeLayout logout;//注销
    @Bind(R.id.tv_version_code)
    TextView versionTv;
    @Bind(R.id.tv_about)
    TextView tvAbout;

    RelativeLayout cancelAccountRl;
    RelativeLayout aboutRl;
    RelativeLayout updateRl;

    @Override
    protected int getLayoutId() {
        return R.layout.at_setting;
    }

    @Override
    protected int getTitleResId() {
        return R.string.setting;
    }

    @Override
    public void initViews() {
        // Both the internal and external cache directories are measured; the total comes back
        // through showCacheSize.
        File cacheDir = getCacheDir();
        File externalCacheDir = getExternalCacheDir();

        presenter.calculateFilesSize(cacheDir, externalCacheDir);
    }

    @Override
    public void initData() {
        super.initData();
        logout.setOnClickListener(view->{
            onLogoutClick(view);
        });
        tvAbout.setOnClickListener(view->{
            onAboutTextClick(view);
        });
        versionTv.setOnClickListener(view->{
            onVersionClick(view);
        });

        cacheSize.setOnClickListener(view->{
            onCacheSizeClick(view);
        });
        aboutRl.setOnClickListener(view->{
            onAboutRowClick(view);
        });
        updateRl.setOnClickListener(view->{
            onUpdateClick(view);
        });
        cancelAccountRl.setOnClickListener(view->{
            onCancelAccountClick(view);
        });

    }

    @Override
    protected SettingsPresenter createPresenter() {
        return new SettingsPresenter(this);
    }

    @Override
    public void onAccountCancelled() {
        // Clears stored config before opening the login screen; this screen itself is left open.
        PreferenceUtils.clearConfig();
        Intent intent = new Intent(this, BaseLoginActivityNew.class);
        startActivity(intent);
    }

    @Override
    public void showLatestVersion() {
        // Posting to the main looper lets this callback be made from any thread, since the toast
        // must be shown on the main thread.
        Handler mainThread = new Handler(Looper.getMainLooper());
        mainThread.post(()->{
            showToast();
        });
    }

    private void showToast() {
        Toast.makeText(this, R.string.check_pwd, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showCacheSize(String size) {
        cacheSize.setText(size);
    }

    /**
     * 清除缓存结果
     */
    @Override
    public void onClearCacheResult(boolean success) {
        if (success) {
            Toast.makeText(this, R.string.clear_success, Toast.LENGTH_SHORT).show();
            // On success the label is set to the zero-size string without measuring; on failure
            // the size is measured again from FileUtils.getCacheDirs.
            cacheSize.setText(R.string.zero_byte);
        } else {
            Toast.makeText(this, R.string.delete_fail, Toast.LENGTH_SHORT).show();
            presenter.calculateFilesSize(FileUtils.getCacheDirs(this));
        }
    }

    /**
     * 显示登出对话框
     */
    public void showLogoutDialog() {
        // Only the positive button acts, through onLogoutConfirmed; the negative button just
        // closes the dialog.
        new AlertDialog.Builder(this)
                .setMessage(R.string.informationLogout)
                .setPositiveButton(R.string.ok, (dialog,which)->{
                    onLogoutConfirmed(dialog, which);
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }


    /**
     * 检查更新
     */
    @OnClick(R.id.rl_update)
    public void checkUpdate() {
        // The package name and version code 117 are set here and sent to the presenter; this runs
        // from the update row and from the version label.
        String packageName = "com.belnelia.news";
        int versionCode = 117;
        presenter.checkUpdate(versionCode, packageName);
    }

    /**
     * 清除缓存
     */
    @OnClick(R.id.rl_clear_cache)
    public void clearCache() {
        // Nothing is deleted until the dialog's confirm button runs onClearCacheConfirmed.
        DialogUtils.showConfirmDialogById(this, null, R.string.clear_cache_explain, (dialog, which)->{
            onClearCacheConfirmed(dialog, which);
        });
    }


    @Override
    protected void setupContent() {
        findViews();

        // The logout row shows only while PreferenceUtils reports a logged-in user.
        logout.setVisibility(PreferenceUtils.isLoggedIn() ? View.VISIBLE : View.GONE);

        // The version label is built from the current_version_code format with "1.1.7".
        String codePrompt = getString(R.string.current_version_code, "1.1.7");
        versionTv.setText(codePrompt);

        String aboutText = getString(R.string.about_older, getString(R.string.app_name));
        tvAbout.setText(aboutText);
    }

    /**
     * 打开关于页面
     */
    public void openAboutPage() {
        Intent intent = new Intent(this, AboutActivity.class);
        startActivity(intent);
    }

    private void findViews() {
        logout = (RelativeLayout) findViewById(R.id.logout);
        tvAbout = (TextView) findViewById(R.id.tv_about);
        versionTv = (TextView) findViewById(R.id.tv_version_code);
        cacheSize = (TextView) findViewById(R.id.cache_size);
        aboutRl = (RelativeLayout) findViewById(R.id.rl_about_older);
        updateRl = (RelativeLayout) findViewById(R.id.rl_update);
        cancelAccountRl = (RelativeLayout) findViewById(R.id.cancel_account_rl);
    }

    private void onCancelAccountClick(View view) {
        // Only confirming calls presenter.cancelAccount; the outcome returns through
        // onAccountCancelled.
        new AlertDialog.Builder(this)
                .setTitle("注销账号")
                .setMessage("注销账号后，您的账号将被删除，您的所有数据将无法恢复，确定要注销吗？")
                .setPositiveButton("确定", (dialog,which)->{
                    onCancelAccountConfirmed(dialog, which);
                })
                .setNegativeButton("取消", null)
                .show();
    }

    private void onUpdateClick(View view) {
        checkUpdate();
    }

    private void onAboutRowClick(View view) {
        openAboutPage();
    }

    private void onCacheSizeClick(View view) {
        clearCache();
    }

    private void onVersionClick(View view) {
        checkUpdate();
    }

    private void onAboutTextClick(View view) {
        openAboutPage();
    }

    private void onCancelAccountConfirmed(DialogInterface dialog, int which) {
        presenter.cancelAccount();
    }

    private void onLogoutClick(View view) {
        showLogoutDialog();
    }

    private void onLogoutConfirmed(DialogInterface dialog, int which) {
        // Logging out here clears config and closes settings; no login screen is opened, unlike
        // onAccountCancelled.
        PreferenceUtils.clearConfig();
        dialog.dismiss();
        finish();
    }

    private void onClearCacheConfirmed(DialogInterface dialog, int which) {
        // Deletes the same set of directories that a failed clear measures again.
        File[] cacheDirs = FileUtils.getCacheDirs(this);
        presenter.deleteFiles(cacheDirs);
    }
}
