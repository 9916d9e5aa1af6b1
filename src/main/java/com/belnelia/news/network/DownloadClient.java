/*
 * Builds a download-only Retrofit client whose OkHttp client replaces every response body with a
 * DownloadResponseBody that holds the listener passed to the constructor. It needs no converter
 * factory because DownloadService returns the raw ResponseBody. It has none of HttpClientManager's
 * interceptors, so download requests get no added parameters, signing, decoding or disk cache.
 */
package com.belnelia.news.network;

import com.belnelia.news.listener.DownloadListener;
import com.belnelia.news.model.response.DownloadResponseBody;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class DownloadClient {
    private DownloadListener listener;
    private DownloadService service;
    private final Retrofit retrofit;
    private OkHttpClient client;

    // Wraps the response body so that download progress is reported to the listener
    private Interceptor downloadInterceptor = new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {
            // The listener field is read as each response arrives, so the interceptor uses the
            // listener the constructor stored.
            Response response = chain.proceed(chain.request());
            return response.newBuilder()
                    .body(new DownloadResponseBody(response.body(), listener))
                    .build();
        }
    };

    public DownloadClient(DownloadListener listener) {
        this.listener = listener;
        // downloadInterceptor is a field initializer, which Java runs before this constructor
        // body, so it is already non-null here.
        client = new OkHttpClient.Builder()
                .addInterceptor(downloadInterceptor)
                .connectTimeout(20, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .build();

        retrofit = new Retrofit.Builder()
                .baseUrl(ServerSetting.apply("http://news-api.example/"))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(client)
                .build();

        service = retrofit.create(DownloadService.class);
    }

    public DownloadService getService() {
        return service;
    }
}
