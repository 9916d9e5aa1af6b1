/*
 * Stand-in for AndroidVideoCache (com.danikula.videocache), which no registry here serves. No
 * proxy runs: getProxyUrl gives the cached file when the cache directory holds the URL's file
 * (named by the FileNameGenerator), and the URL itself otherwise, so it plays from the network.
 */
package com.danikula.videocache;

import android.content.Context;
import android.net.Uri;

import com.danikula.videocache.file.FileNameGenerator;

import java.io.File;

public class HttpProxyCacheServer {
    private final File cacheRoot;
    private final FileNameGenerator fileNameGenerator;

    private HttpProxyCacheServer(File cacheRoot, FileNameGenerator fileNameGenerator) {
        this.cacheRoot = cacheRoot;
        this.fileNameGenerator = fileNameGenerator;
    }

    public String getProxyUrl(String url) {
        File cached = new File(cacheRoot, fileNameGenerator.generate(url));
        return cached.exists() ? Uri.fromFile(cached).toString() : url;
    }

    public static final class Builder {
        private File cacheRoot;
        private FileNameGenerator fileNameGenerator;

        public Builder(Context context) {
        }

        public Builder cacheDirectory(File file) {
            cacheRoot = file;
            return this;
        }

        public Builder fileNameGenerator(FileNameGenerator fileNameGenerator) {
            this.fileNameGenerator = fileNameGenerator;
            return this;
        }

        public HttpProxyCacheServer build() {
            return new HttpProxyCacheServer(cacheRoot, fileNameGenerator);
        }
    }
}
