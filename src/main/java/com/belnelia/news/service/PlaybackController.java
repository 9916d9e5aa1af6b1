/*
 * Contract through which bound clients start playback of a URL or pause it.
 */
package com.belnelia.news.service;

public interface PlaybackController {

    void play(String url);

    void pause();

}
