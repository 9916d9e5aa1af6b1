/*
 * Base for screens paired with a BasePresenter. Its final onCreate attaches a SlidingLayout when
 * useSlidingLayout allows, creates the presenter, inflates the layout, binds views, adds a
 * StateView and registers the notification channel, then calls initListeners, initViews and
 * initData in that order. It implements BaseView with one reused loading dialog, an offline toast
 * and an update prompt that starts a download service. The stored font scale is applied in
 * attachBaseContext above API 24 and in onResume otherwise.
 */
package com.belnelia.news.ui.base;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.hss01248.dialog.StyledDialog;
import com.valnovia.library.stateview.StateView;
import com.belnelia.news.R;
import com.belnelia.news.app.base.MessageSocket;
import com.belnelia.news.app.base.RxBus;
import com.belnelia.news.util.UiUtils;
import com.belnelia.news.util.DialogUtils;
import com.belnelia.news.util.NetworkUtils;
import com.belnelia.news.util.PreferenceUtils;
import com.belnelia.news.listener.PermissionListener;
import com.belnelia.news.network.ServerSetting;
import com.belnelia.news.service.UpdateService;
import com.belnelia.news.ui.activity.MainActivity;
import com.belnelia.news.ui.view.SlidingLayout;
import com.belnelia.news.ui.view.ToastHelper;
import com.belnelia.news.view.BaseView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * activity基类。
 */

public abstract class BaseActivity<T extends BasePresenter> extends AppCompatActivity implements BaseView {

    protected Bundle savedState;
    protected T presenter;
    protected StateView stateView;
    public PermissionListener permissionCallback;
    public Observable socketSubscription;

    @TargetApi(Build.VERSION_CODES.O)
    private void createChannel(String channelId, String channelName, int importance) {
        NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, importance);
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.createNotificationChannel(notificationChannel);

    }

    private void onSettingsClick(DialogInterface dialog, int which) {
        openAppSettings();
    }

    /**
     * Runs from the update dialog's confirm button: the server-supplied url is appended to a
     * download path, passed through ServerSetting.apply and handed to UpdateService with a fixed
     * apk file name as intent extras.
     */
    private void startUpdateDownload(String url, DialogInterface dialog, int which) {
        Toast.makeText(this, "开始下载", Toast.LENGTH_SHORT).show();
        Intent intent = new Intent(this, UpdateService.class);
        intent.putExtra("url", ServerSetting.apply("http://apk.app.example:8088/news/apk/api/download/" + url));
        intent.putExtra("fileName", "laorentiandi" + ".apk");
        startService(intent);
    }


    private void onSocketEvent(MessageSocket socketMessage) throws Exception {
        onSocketMessage(socketMessage);
    }

    public void onSocketMessage(MessageSocket socketMessage) {

    }

    private void showUpdateDialog(String url) {
        DialogUtils.showConfirmDialog(this, "更新", "检测到新版本，是否更新", (dialog, which) -> startUpdateDownload(url, dialog, which));
    }

    @Override
    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Returns true and shows a toast when there is no connection; BasePresenter.request then skips
     * the call, so the toast is the only feedback.
     */
    @Override
    public boolean isOffline() {
        if (!NetworkUtils.isConnected(getApplicationContext())) {
            ToastHelper.showPlainToast(this, getString(R.string.news_network_invalid));
            return true;
        }
        return false;
    }

    /**
     * Posts to the main looper so the dialog is built on the UI thread, whatever thread the update
     * observer calls from.
     */
    @Override
    public void showUpdate(String url) {
        new Handler(Looper.getMainLooper()).post(() -> {
            showUpdateDialog(url);
        });

    }

    private Dialog loadingDialog;
    /**
     * Static, so every instance shares it, a recreated MainActivity included.
     */
    private static long lastBackPressTime;


    /**
     * Messages run on the thread that created the activity: what 1 makes the first child of the
     * decor view visible again, and what 2 shows the notification prompt.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    View rootView = ((ViewGroup) getWindow().getDecorView()).getChildAt(0);
                    rootView.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    showNotificationDialog();
                    break;
            }
        }

    };

    /**
     * 提示打开通知的对话框
     */
    public void showNotificationDialog() {
        long notificationTime = PreferenceUtils.getLong("notification", 0);
        // This limits the prompt to once every seven days: 1000*60*60*24*7 is 604,800,000 ms,
        // which still fits in an int. With no stored time the default 0 lets the first check pass,
        // and the time is saved as soon as the dialog shows, whichever button is picked.
        if (System.currentTimeMillis() - notificationTime > 1000 * 60 * 60 * 24 * 7) {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.news_notification)
                    .setMessage(R.string.news_dialog_message)
                    .setPositiveButton(R.string.news_to_set, (dialog, which) -> onSettingsClick(dialog, which))
                    .setNegativeButton(R.string.news_cancle, null)
                    .show();
            PreferenceUtils.putLong("notification", System.currentTimeMillis());
        }
    }

    /**
     * Above API 24 the scale reaches resources by wrapping the base context in one built from a
     * modified Configuration. A stored value of 0 or less keeps the system scale. For example, 1.2
     * with density 3.0 gives scaledDensity 3.6.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
            Configuration configuration = newBase.getResources().getConfiguration();
            float textSize = PreferenceUtils.getFloat("Typeface_Size", 0F);
            if (textSize > 0F) {
                configuration.fontScale = textSize;
                DisplayMetrics metrics = new DisplayMetrics();
                if (getWindowManager() != null && getWindowManager().getDefaultDisplay() != null) {
                    getWindowManager().getDefaultDisplay().getMetrics(metrics);
                    metrics.scaledDensity = configuration.fontScale * metrics.density;
                }
            }
            Context context = newBase.createConfigurationContext(configuration);
            super.attachBaseContext(context);
        } else {
            super.attachBaseContext(newBase);
        }
    }

    public abstract void initViews();

    protected View getRootView() {
        return getWindow().getDecorView().findViewById(android.R.id.content);
    }

    public abstract void initData();

    public abstract void initListeners();

    protected abstract int getLayoutId();

    /**
     * Used at API 24 and below from onResume; it updates the current resources in place and
     * derives scaledDensity as fontScale times density.
     */
    protected void applyFontScale() {
        float textSize = PreferenceUtils.getFloat("Typeface_Size", 0F);
        if (textSize > 0F) {

            Configuration configuration = getResources().getConfiguration();
            configuration.fontScale = textSize;
            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            metrics.scaledDensity = configuration.fontScale * metrics.density;
            getBaseContext().getResources().updateConfiguration(configuration, metrics);
        }
    }

    /**
     * Declared final, so subclasses customise it only through createPresenter, getLayoutId and the
     * three init hooks. ButterKnife binding has to follow setContentView so that the views it
     * looks up exist.
     */
    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (useSlidingLayout()) {
            SlidingLayout rootView = new SlidingLayout(this);
            rootView.attachToActivity(this);
        }

        this.savedState = savedInstanceState;
        presenter = createPresenter();
        setContentView(getLayoutId());

        ButterKnife.bind(this);

        stateView = StateView.inject(getRootView());
        if (stateView != null) {
            stateView.setLoadingResource(R.layout.news_loading_view);
            stateView.setRetryResource(R.layout.news_loading_retry_view);
        }


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelName = getString(R.string.news_notification_channel);
            createChannel("news", channelName, NotificationManager.IMPORTANCE_HIGH);
        }
        initListeners();
        initViews();
        initData();
    }


    /**
     * The first call builds and shows the dialog; later calls reuse it and show it only when
     * hidden, so repeated calls never stack dialogs.
     */
    @Override
    public void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = StyledDialog.buildLoading(getString(R.string.news_query)).show();
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    /**
     * Only MainActivity asks for a second press: a press more than 2000 ms after the last one
     * shows a toast and records the time, and a press within 2000 ms falls through and finishes.
     * For example, presses at 10,000 and 11,500 ms exit, while presses at 10,000 and 12,500 ms
     * toast again.
     */
    @Override
    public void onBackPressed() {
        if (this instanceof MainActivity) {
            if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                UiUtils.showToast("再按一次，退出应用");
                lastBackPressTime = System.currentTimeMillis();
                return;
            }
        }
        super.onBackPressed();
    }

    /**
     * Subclass should implement this method and return the {@link BasePresenter}.
     */
    protected abstract T createPresenter();

    /**
     * 是否使用侧滑关闭Activity,默认为是.
     *
     * @see {@link SlidingLayout}
     */
    public boolean useSlidingLayout() {
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N) {
            applyFontScale();
        }

    }

    /**
     * Detaching clears the presenter's view and disposes its requests, so callbacks no longer
     * reach this activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.cancel();
        }
        loadingDialog = null;
        if (presenter != null) {
            presenter.detachView();
        }
    }

    /**
     * Request code 1 matches requestAppPermissions. The stored callback gets onGranted only when
     * nothing was denied, and onDenied with the denied list otherwise. An empty result array is
     * ignored.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1 && grantResults.length > 0) {
            List<String> deniedPermissions = new ArrayList<>();
            for (int i = 0; i < grantResults.length; i++) {
                int grantResult = grantResults[i];
                String permission = permissions[i];
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    deniedPermissions.add(permission);
                }
            }
            if (deniedPermissions.isEmpty()) {
                permissionCallback.onGranted();
            } else {
                permissionCallback.onDenied(deniedPermissions);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Subscribes at most once while the field is null, and forwards events for the tag to
     * onSocketMessage on the main thread. The same tag must be passed to unsubscribeSocket.
     */
    public void subscribeSocket(String tag) {
        if (socketSubscription == null) {
            socketSubscription = RxBus.getDefault().observe(tag, MessageSocket.class);
            socketSubscription.observeOn(AndroidSchedulers.mainThread()).subscribe((socketMessage) -> onSocketEvent((MessageSocket) socketMessage));
        }
    }

    /**
     * Asks the system, under request code 1, only for the permissions not yet granted. When all
     * are already granted, onGranted runs at once with no prompt. The callback is kept for
     * onRequestPermissionsResult.
     */
    public void requestAppPermissions(String[] permissions, PermissionListener callback) {
        this.permissionCallback = callback;
        List<String> deniedPermissions = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                deniedPermissions.add(permission);
            }
        }
        if (!deniedPermissions.isEmpty()) {
            ActivityCompat.requestPermissions(this, deniedPermissions.toArray(new String[deniedPermissions.size()]), 1);
        } else {
            callback.onGranted();
        }
    }

    /**
     * Opens this app's system details page through APPLICATION_DETAILS_SETTINGS from API 9 on, and
     * through the legacy installed-app-details screen at API 8 and below.
     */
    public void openAppSettings() {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(Uri.fromParts("package", getPackageName(), null));
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
            intent.setAction(Intent.ACTION_VIEW);
            intent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            intent.putExtra("com.android.settings.ApplicationPkgName", getPackageName());
        }
        startActivity(intent);
    }

    /**
     * Clearing the field lets a later subscribeSocket subscribe again.
     */
    public void unsubscribeSocket(String tag) {
        if (socketSubscription != null) {
            RxBus.getDefault().unregister(tag, socketSubscription);
            socketSubscription = null;
        }

    }
}
