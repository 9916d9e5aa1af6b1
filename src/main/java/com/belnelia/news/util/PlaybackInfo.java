/*
 * Mutable record of the current track's url, play state and autoPlay flag. The package-private
 * constructor means only classes in this package can create it; AudioPlayer creates it and updates
 * it in place.
 */
package com.belnelia.news.util;

public class PlaybackInfo {
    /**
     * These codes are the only state values AudioPlayer writes: 1 while playing, 2 after pause.
     */
    public static int STATE_PLAYING = 1;
    public static int STATE_PAUSED = 2;
    private boolean autoPlay;
    private int state;
    private String url;

    PlaybackInfo(boolean autoPlay, int state, String url) {
        this.autoPlay = autoPlay;
        this.state = state;
        this.url = url;
    }

    public int getState() {
        return state;
    }

    public String getUrl() {
        return url;
    }

    public boolean isAutoPlay() {
        return autoPlay;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
