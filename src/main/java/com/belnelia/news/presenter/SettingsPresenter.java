/*
 * Backs the settings screen in three ways. It cancels the account through the shared API and
 * CancelAccountCallback, checks for an app update on a separate thread, and deletes or sizes cache
 * directories through RxJava streams. Each of the two stream methods maps every file through a
 * FileUtils call, folds the results in an anonymous observer and reports to the view only in
 * onComplete. Their Disposables are added to the presenter's disposables.
 */
package com.belnelia.news.presenter;

import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.belnelia.news.model.entity.UpdateResponse;
import com.belnelia.news.network.ServerSetting;
import com.belnelia.news.ui.base.BasePresenter;
import com.belnelia.news.util.FileUtils;
import com.belnelia.news.util.PreferenceUtils;
import com.belnelia.news.view.SettingsView;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class SettingsPresenter extends BasePresenter<SettingsView> {

    public SettingsPresenter(SettingsView view) {
        super(view);
    }

    /**
     * Sends the stored user id, or "-1" when none is stored, and leaves the reply to
     * CancelAccountCallback.
     */
    public void cancelAccount() {
        String userId = String.valueOf(PreferenceUtils.getLong("user_id", -1L));
        subscribe(api.cancelAccount(userId), new CancelAccountCallback(this));
    }

    /**
     * 检查更新
     */
    public void checkUpdate(final int versionCode, final String apkName) {
        // The HTTP call runs on a new thread, so the view methods below are called from that
        // thread and not from the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // For version code 42 and apk name "news", the query is
                    // ?apkVer=42&apkName=news.
                    String query = "?apkVer=" + versionCode + "&apkName=" + apkName;
                    URL url = new URL(ServerSetting.apply("http://apk.example:8088/app/apk/api/update") + query);
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    conn.setRequestMethod("GET");
                    conn.setDoInput(true);
                    conn.setDoOutput(false);
                    // The connect timeout is 5000 ms.
                    conn.setConnectTimeout(5 * 1000);
                    conn.connect();
                    // Only HTTP 200 is parsed. Any other code reports to the view through
                    // showLatestVersion.
                    if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                        StringBuilder sb = new StringBuilder();
                        String line;
                        // Lines are joined without separators before parsing, and the whole body
                        // is read before Gson sees it.
                        while ((line = reader.readLine()) != null) {
                            sb.append(line);
                        }
                        UpdateResponse response = new Gson().fromJson(sb.toString(), UpdateResponse.class);
                        LinkedTreeMap data = response.data;
                        // A reply with no data is reported the same way as a non-200 reply,
                        // through showLatestVersion.
                        if (data == null) {
                            view.showLatestVersion();
                            return;
                        }
                        String fileName = data.get("fileName").toString();
                        // Only a present file name leads to showUpdate, and the view receives just
                        // that name.
                        if (fileName != null) {
                            view.showUpdate(fileName);
                        }
                    } else {//请求失败
                        view.showLatestVersion();
                    }
                } catch (Exception e) {
                    // Any exception, such as a failed connection or unparsable JSON, is only
                    // printed, and the view gets no call.
                    e.printStackTrace();
                }
            }
        }).start();
    }

    public void deleteFiles(File... files) {
        // Null or empty input returns at once, so the view gets no onClearCacheResult call.
        if (files == null || files.length == 0) return;
        subscribe(Observable.fromArray(files)
                        .map(FileUtils::deleteDir)
                , new Observer<Boolean>() {

                    // Starts true and is ANDed with each deletion result, so one failed directory
                    // makes the reported result false. For results true, false, true it ends
                    // false.
                    boolean result = true;

                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        result &= aBoolean;
                    }

                    // An error ends the stream without onComplete, so the view receives no result.
                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                        view.onClearCacheResult(result);
                    }
                });
    }

    public void calculateFilesSize(File... files) {
        // Nothing is reported for null or empty input.
        if (files == null || files.length == 0) return;
        subscribe(Observable.fromArray(files)
                .map(FileUtils::getDirSize), new Observer<Long>() {

            // Running sum of the sizes from FileUtils.getDirSize. For sizes 1024 and 2048 it
            // reaches 3072 before formatSize turns it into text.
            long total = 0;

            @Override
            public void onSubscribe(Disposable d) {
                disposables.add(d);
            }

            @Override
            public void onNext(Long size) {
                total += size;
            }

            // After an error onComplete never runs, so no size is shown.
            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {
                view.showCacheSize(FileUtils.formatSize(total));
            }
        });
    }
}
