/*
 * A stateless, do-nothing AudioService.AudioCallback shared through INSTANCE; AudioPlayer starts
 * with it as its callback.
 */
package com.belnelia.news.util;

import com.belnelia.news.service.AudioService;

/**
 * @Describe AudioCallback接口空实现
 */
public final class EmptyAudioCallback implements AudioService.AudioCallback {

    private EmptyAudioCallback() {
    }

    public static final EmptyAudioCallback INSTANCE = new EmptyAudioCallback();

}
