/*
 * Downloads an APK in the background and, once it arrives, hands it to the system package
 * installer. onStartCommand takes a URL and a file name from the intent, builds the save path in
 * the download directory, and starts FileDownloader only if that path stays inside the directory.
 * The downloader reports progress, finish and errors through the DownloadListener methods, which
 * drive one notification with id 0. The RxJava observer keeps the downloading flag, collects
 * disposables for cancelling and starts installation on each emitted item. While that flag is set,
 * a second download is refused.
 */
package com.belnelia.news.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import lib.log.util.LogUtils;

import com.belnelia.news.R;
import com.belnelia.news.listener.DownloadListener;
import com.belnelia.news.util.FileDownloader;
import com.belnelia.news.util.PhotoUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.IOException;

public class UpdateService extends Service implements DownloadListener {
    private String downloadUrl;
    private boolean downloading;
    private CompositeDisposable disposable;
    private String savePath;
    /**
     * The service is the downloader's listener, so its progress and errors arrive in onProgress
     * and onError.
     */
    private FileDownloader downloader = new FileDownloader(this);
    private android.support.v4.app.NotificationCompat.Builder notificationBuilder;

    /**
     * Last reported percentage, used to skip notification updates that don't advance.
     */
    private int progress;
    private NotificationManager notificationManager;

    /**
     * Counts a file as a valid APK when PackageManager can parse package info from the archive; a
     * null result or any exception (which is logged) gives false.
     */
    public static boolean isValidApk(Context context, String filePath) {
        boolean isValid = false;
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo info = pm.getPackageArchiveInfo(filePath, PackageManager.GET_ACTIVITIES);
            if (info != null) {
                isValid = true;
            }
        } catch (Exception e) {
            LogUtils.error(e.getMessage());
        }
        return isValid;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void installDownloaded() {
        // Removes the progress notification first, then installs only if the saved file exists;
        // otherwise a toast reports the missing package.
        cancelNotification();
        File destFile = new File(savePath);
        if (!destFile.exists()) {
            Toast.makeText(this, "安装包不存在", Toast.LENGTH_SHORT).show();
            return;
        }
        installApk(this, destFile);

    }

    @Override
    public void onProgress(int progress) {
        // Needs the builder and manager created by showNotification. The notification is reposted
        // only when the percentage rises (40 followed by 40 posts once), but the stored value is
        // updated either way.
        if (this.progress < progress) {
            notificationBuilder.setContentText(progress + "%");
            notificationBuilder.setProgress(100, progress, false);
            notificationManager.notify(0, notificationBuilder.build());
        }
        this.progress = progress;
    }

    @Override
    public void onFinish() {
        showNotification();
    }

    @Override
    public void onError(String msg) {
        onDownloadFailed(msg);
    }

    public void onDownloadFailed(String msg) {
        // Clears the notification and the downloading flag, so a later startDownload is accepted
        // again.
        LogUtils.log("UpdateService", "onFail: " + msg);
        cancelNotification();
        downloading = false;
        Toast.makeText(this, R.string.tip_download_fail, Toast.LENGTH_SHORT).show();
    }

    public void cancelNotification() {
        notificationManager.cancel(0);// 将之前的通知取消
    }

    public void showNotification() {
        // Creates the manager and builder that onProgress and cancelNotification rely on, then
        // posts the notification at 0% with a 0 to 100 progress bar; from API 26 the
        // low-importance "download" channel is registered first.
        notificationManager = ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = getString(R.string.additional);
            int importance = NotificationManager.IMPORTANCE_LOW;
            NotificationChannel mChannel = new NotificationChannel("download", name, importance);
            mChannel.setDescription(getString(R.string.tip_update_background));
            notificationManager.createNotificationChannel(mChannel);
            notificationBuilder = new NotificationCompat.Builder(this, "download");
        } else {
            notificationBuilder = new NotificationCompat.Builder(this);
        }
        notificationBuilder.setSmallIcon(R.mipmap.pic_launcher)
                .setContentText("0%")
                .setContentTitle(getString(R.string.tip_download_title))
                .setProgress(100, 0, false);
        notificationManager.notify(0, notificationBuilder.build());
    }

    private Observer observer = new Observer<Object>() {

        Disposable subscription;

        @Override
        public void onComplete() {
            downloading = false;
        }

        @Override
        public void onError(Throwable e) {
            onDownloadFailed(e.getMessage());
        }

        @Override
        public void onSubscribe(Disposable disposable) {
            // Adding the disposable to the shared composite lets cancelDownload and the next
            // startDownload dispose this subscription.
            downloading = true;
            subscription = disposable;
            UpdateService.this.disposable.add(disposable);
        }

        @Override
        public void onNext(Object o) {
            // Each emitted item starts installation of the file at savePath.
            installDownloaded();
        }

    };

    public void installApk(Context context, File file) {
        if (isValidApk(context, file.getAbsolutePath())) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            Uri uri;
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                uri = FileProvider.getUriForFile(
                        this, getPackageName() + ".provider", file);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                uri = Uri.fromFile(file);
            }
            intent.setDataAndType(uri, "application/vnd.android.package-archive");

            context.startActivity(intent);
        } else {
            Toast.makeText(context, R.string.tip_file_error, Toast.LENGTH_LONG).show();
        }
    }

    public void cancelDownload() {
        if (disposable != null) {
            disposable.dispose();
        }
    }

    public void startDownload() {
        // Refuses to start while a download runs, as flagged in the observer's onSubscribe.
        if (downloading) {
            Toast.makeText(this, R.string.tip_is_downloading, Toast.LENGTH_SHORT).show();
            return;
        }
        if (disposable == null) {
            disposable = new CompositeDisposable();
        }
        // clear() disposes subscriptions left from an earlier download before the new one
        // subscribes.
        disposable.clear();
        downloader.downloadFile(downloadUrl, observer, savePath);
    }

    @Override
    public void onDestroy() {
        cancelDownload();
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            downloadUrl = intent.getStringExtra("url");
            String fileName = intent.getStringExtra("fileName");
            // Appending "" turns the directory value into a String; the file name is then joined
            // with no separator added here.
            String downloadDir = PhotoUtils.getDownloadDir() + "";
            savePath = downloadDir + fileName;
            // The canonical-path check rejects file names whose resolved path leaves the download
            // directory, such as one that climbs with "..".
            if (isInsideDir(downloadDir, savePath)) {
                startDownload();
            } else {
                Toast.makeText(this, R.string.tip_file_error, Toast.LENGTH_LONG).show();
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    private static boolean isInsideDir(String dir, String path) {
        // Resolves both paths canonically and checks that the target starts with the directory
        // plus a separator: for base /a/dl the prefix is /a/dl/, so /a/dl/x.apk passes and
        // /a/dlx/x.apk fails. An I/O error during resolution counts as outside.
        try {
            String base = new File(dir).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return target.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

}
