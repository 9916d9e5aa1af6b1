/*
 * Loads images into one ImageView through Glide and reports each download's progress to a listener
 * stored under the URL string. On its first call, create replaces Glide's loader for GlideUrl to
 * InputStream with a factory. The factory's fetcher runs the request on its own OkHttpClient and
 * wraps the response stream, so every read updates a percentage that is posted to the main thread.
 * requestBuilder attaches a RequestListener whose callbacks remove the URL's listener and make the
 * final call to it. A listener only hears reports when it was set, before the load, under the same
 * text the fetcher reads back from the GlideUrl.
 */
package com.valnovia.library.glideimageview;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.HttpException;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Glide requests for an ImageView that report download progress (0..100) to a listener set for
 * the URL: Glide's network loads go through OkHttp here, counting the bytes read against the
 * body's length. The listener hears isFinish once, when the image is ready or the load failed.
 */
public class GlideImageLoader {

    /**
     * In-flight reports pass isFinish false and a null exception. The last call carries the
     * GlideException when the load failed.
     */
    public interface OnProgressListener {
        void onProgress(int progress, boolean isFinish, GlideException e);
    }

    /**
     * Shared by every instance. A ConcurrentHashMap lets setOnProgressListener, finish and the
     * posted reports reach the entries from different threads.
     */
    private static final Map<String, OnProgressListener> LISTENERS = new ConcurrentHashMap<>();
    /**
     * Moves reports from Glide's fetch thread to the main thread, so listeners may update views.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /**
     * Read and set only under the class lock in create, so the registry replacement happens once
     * per process.
     */
    private static boolean registered;

    private final ImageView imageView;

    private GlideImageLoader(ImageView imageView) {
        this.imageView = imageView;
    }

    /**
     * The replacement applies to the whole Glide instance, so after it every Glide load of a
     * GlideUrl, not just those made here, goes through the progress fetcher.
     */
    public static GlideImageLoader create(ImageView imageView) {
        synchronized (GlideImageLoader.class) {
            if (!registered) {
                Glide.get(imageView.getContext()).getRegistry()
                        .replace(GlideUrl.class, InputStream.class, new ProgressLoaderFactory());
                registered = true;
            }
        }
        return new GlideImageLoader(imageView);
    }

    /**
     * Replaces any listener already set for the same URL. The entry is removed when that URL's
     * load succeeds or fails.
     */
    public void setOnProgressListener(String url, OnProgressListener listener) {
        LISTENERS.put(url, listener);
    }

    /**
     * Sets only the error drawable; callers can chain more options on the returned object.
     */
    public RequestOptions requestOptions(int errorResId) {
        return new RequestOptions().error(errorResId);
    }

    public RequestBuilder<Drawable> requestBuilder(final String url, RequestOptions options) {
        // Both callbacks return false, so Glide still puts the error drawable or the image on the
        // target as usual.
        return Glide.with(imageView).load(url).apply(options).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                // A failed load ends with progress 0 and the exception.
                finish(url, 0, e);
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                                           DataSource dataSource, boolean isFirstResource) {
                finish(url, 100, null);
                return false;
            }
        });
    }

    private static void finish(String url, int progress, GlideException e) {
        // Removing the entry makes the final call happen once per listener set. Reports posted
        // earlier but run after this find no listener.
        OnProgressListener listener = LISTENERS.remove(url);
        if (listener != null) {
            listener.onProgress(progress, true, e);
        }
    }

    private static void report(final String url, final int progress) {
        // The lookup happens when the post runs, not when the report is made.
        MAIN.post(() -> {
            OnProgressListener listener = LISTENERS.get(url);
            if (listener != null) {
                listener.onProgress(progress, false, null);
            }
        });
    }

    private static class ProgressLoaderFactory implements ModelLoaderFactory<GlideUrl, InputStream> {
        /**
         * One client for every loader the factory builds, so they share its connection pool.
         */
        private final OkHttpClient client = new OkHttpClient();

        @NonNull
        @Override
        public ModelLoader<GlideUrl, InputStream> build(@NonNull MultiModelLoaderFactory multiFactory) {
            return new ModelLoader<GlideUrl, InputStream>() {
                @Override
                public LoadData<InputStream> buildLoadData(@NonNull GlideUrl url, int width, int height, @NonNull Options options) {
                    // The GlideUrl is the source key, so width, height and options do not change
                    // which cached data matches.
                    return new LoadData<>(url, new ProgressFetcher(client, url));
                }

                @Override
                public boolean handles(@NonNull GlideUrl url) {
                    return true;
                }
            };
        }

        @Override
        public void teardown() {
        }
    }

    private static class ProgressFetcher implements DataFetcher<InputStream> {
        private final OkHttpClient client;
        private final GlideUrl url;
        /**
         * Volatile because cancel may run on a different thread from loadData, which sets it.
         */
        private volatile Call call;
        /**
         * Kept so cleanup can close the response once Glide is done with the stream.
         */
        private ResponseBody body;

        ProgressFetcher(OkHttpClient client, GlideUrl url) {
            this.client = client;
            this.url = url;
        }

        @Override
        public void loadData(@NonNull Priority priority, @NonNull DataCallback<? super InputStream> callback) {
            Request.Builder request = new Request.Builder().url(url.toStringUrl());
            for (Map.Entry<String, String> header : url.getHeaders().entrySet()) {
                request.addHeader(header.getKey(), header.getValue());
            }
            // execute blocks; Glide calls loadData off the main thread.
            call = client.newCall(request.build());
            try {
                Response response = call.execute();
                body = response.body();
                // A non-2xx status or a missing body fails the load with the status code and
                // message. body is still kept, so cleanup can close it.
                if (!response.isSuccessful() || body == null) {
                    callback.onLoadFailed(new HttpException(response.message(), response.code()));
                    return;
                }
                // This string is the key a listener must have been set under.
                final String key = url.toStringUrl();
                // contentLength is -1 when the server gives no length. Then every report is 0.
                final long total = body.contentLength();
                callback.onDataReady(new FilterInputStream(body.byteStream()) {
                    private long read;
                    // Starts at -1 so the first read is reported even at 0%.
                    private int last = -1;

                    @Override
                    public int read() throws IOException {
                        int b = super.read();
                        // End of stream counts as zero bytes.
                        count(b < 0 ? 0 : 1);
                        return b;
                    }

                    @Override
                    public int read(@NonNull byte[] buffer, int off, int len) throws IOException {
                        int n = super.read(buffer, off, len);
                        count(Math.max(n, 0));
                        return n;
                    }

                    // Example: with total 2000, reads of 500 and then 10 bytes give 25 both times
                    // (510 * 100 / 2000 = 25.5, truncated), so only the first is reported.
                    private void count(int n) {
                        read += n;
                        int progress = total > 0 ? (int) (read * 100 / total) : 0;
                        if (progress != last) {
                            last = progress;
                            report(key, progress);
                        }
                    }
                });
            } catch (IOException e) {
                // Covers network failures and a call cancelled while executing.
                callback.onLoadFailed(e);
            }
        }

        @Override
        public void cleanup() {
            // Closing the body also closes the stream handed to Glide.
            if (body != null) {
                body.close();
            }
        }

        @Override
        public void cancel() {
            Call c = call;
            if (c != null) {
                // Cancelling makes a blocked execute or a pending read fail with IOException,
                // which reaches onLoadFailed.
                c.cancel();
            }
        }

        @NonNull
        @Override
        public Class<InputStream> getDataClass() {
            return InputStream.class;
        }

        @NonNull
        @Override
        public DataSource getDataSource() {
            // REMOTE tells Glide the data came over the network, which its disk cache strategies
            // take into account.
            return DataSource.REMOTE;
        }
    }
}
