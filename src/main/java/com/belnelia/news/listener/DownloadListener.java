package com.belnelia.news.listener;

/**
 * Download events; errors arrive as a single string.
 */
public interface DownloadListener {

    /**
     * 下载进度回调
     *
     * @param percentProgress 当前进度
     */
    void onProgress(int percentProgress);

    /**
     * 下载完成
     */
    void onFinish();

    /**
     * Carries the error only as a plain description string.
     */
    void onError(String msg);
}
