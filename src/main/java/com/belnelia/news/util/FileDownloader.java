/*
 * Downloads a URL to a local file through an RxJava chain. The request runs on the I/O scheduler,
 * the response body's byte stream is written to disk on the computation scheduler, and the
 * caller's observer gets its callbacks on the Android main thread. One listener is shared: it is
 * handed to the client that builds the service, and it also receives onFinish and write errors
 * from here.
 */
package com.belnelia.news.util;

import com.belnelia.news.listener.DownloadListener;
import com.belnelia.news.network.DownloadClient;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import okhttp3.ResponseBody;

public class FileDownloader {

    private DownloadClient apiClient;

    private DownloadListener listener;


    public FileDownloader(DownloadListener listener) {
        apiClient = new DownloadClient(listener);
        this.listener = listener;
    }

    /**
     * Declared to throw Exception so it fits RxJava's Consumer, which lets the doOnNext lambda
     * call it directly.
     */
    private void saveStream(String savePath, InputStream inputStream) throws Exception {
        copyStreamToFile(inputStream, savePath);
    }

    /**
     * Any existing file at the path is deleted first, then the stream is copied in 1 KB chunks.
     * Open or write failures go to the listener as a short message and are not thrown, so the
     * chain still carries the item on to the observer.
     */
    private void copyStreamToFile(InputStream inputStream, String outputFile) {
        File file = new File(outputFile);
        if (file.exists()) {
            file.delete();
        }

        try {
            FileOutputStream outputStream = new FileOutputStream(file);
            byte[] buffer = new byte[1024];
            int len = 0;

            while ((len = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, len);
            }
            inputStream.close();
            outputStream.close();
        } catch (FileNotFoundException e) {
            listener.onError("FileNotFoundException");

        } catch (IOException e) {
            listener.onError("IOException");
        }
    }

    public void downloadFile(String fileUrl, io.reactivex.Observer
            observer, String filePath) {
        listener.onFinish();
        apiClient.getService().download(fileUrl)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .map(ResponseBody::byteStream)
                .observeOn(Schedulers.computation())
                .doOnNext(inputStream -> saveStream(filePath, inputStream))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);

    }
}
