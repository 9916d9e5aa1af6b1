package com.belnelia.news.util;

import com.danikula.videocache.f;
import com.belnelia.news.app.base.BaseApplication;

import java.io.File;

public class VideoCacheManager {
    private static f proxyCache;

    /**
     * Built once on first call and then reused; cache files go in the music media directory, named
     * by CacheFileNameGenerator.
     */
    public static f getProxyCache() {
        if (proxyCache == null) {
            File sd = MediaDirs.getMediaDir(MediaDirs.TYPE_MUSIC);
            proxyCache = new f.b_2(BaseApplication.getInstance()).c(sd).d(new CacheFileNameGenerator()).a();
        }
        return proxyCache;
    }
}
