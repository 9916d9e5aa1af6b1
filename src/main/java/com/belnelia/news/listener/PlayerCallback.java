package com.belnelia.news.listener;

/**
 * Playback events; errors arrive as a single string.
 */
public interface PlayerCallback {

    /**
     * 播放进度回调
     *
     * @param percentProgress 当前进度
     */
    void onProgress(int percentProgress);

    /**
     * 播放完成
     */
    void onFinish();

    /**
     * Carries the error only as a plain description string.
     */
    void onError(String s);
}
