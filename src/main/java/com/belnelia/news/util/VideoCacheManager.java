/*
 * Lazily creates one HttpProxyCacheServer, which caches into the music media directory and names
 * files with CacheFileNameGenerator. Later calls return that same instance.
 */
package com.belnelia.news.util;

import com.danikula.videocache.HttpProxyCacheServer;
import com.belnelia.news.app.base.BaseApplication;

import java.io.File;

public class VideoCacheManager {
    private static HttpProxyCacheServer proxyCache;

    public static HttpProxyCacheServer getProxyCache() {
        if (proxyCache == null) {
            File sd = MediaDirs.getMediaDir(MediaDirs.TYPE_MUSIC);
            proxyCache = new HttpProxyCacheServer.Builder(BaseApplication.getInstance()).cacheDirectory(sd).fileNameGenerator(new CacheFileNameGenerator()).build();
        }
        return proxyCache;
    }
}
