/*
 * Builds the shared Retrofit client behind ApiService and routes every call through a fixed chain
 * of OkHttp interceptors. On the way out, paramsInterceptor appends device and user query
 * parameters, signInterceptor adds auth and token computed from them, and cacheInterceptor adjusts
 * cache headers. On the way back, loggingInterceptor logs the body before signInterceptor decodes
 * it, and Gson parses the decoded text. A disk cache lets offline requests be answered from stored
 * responses, and getInstance creates the instance lazily on first use.
 */
package com.belnelia.news.network;

import com.google.gson.GsonBuilder;
import com.belnelia.news.app.base.BaseApplication;
import com.belnelia.news.util.NetworkUtils;
import com.belnelia.news.util.PreferenceUtils;
import com.belnelia.news.codec.Base32Codec;
import com.belnelia.news.codec.TokenUtils;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

import lib.log.util.LogUtils;

public class HttpClientManager {
    private static volatile HttpClientManager instance;
    private ApiService service;
    private final Retrofit retrofit;
    private OkHttpClient client;

    public HttpClientManager() {
        File file = new File(BaseApplication.getContext().getCacheDir(), "responses");
        // 10 * 1024 * 1024 = 10,485,760 bytes, kept in a responses folder under the app cache
        // directory.
        Cache cache = new Cache(file, 10 * 1024 * 1024);
        // The interceptor fields are initialized before this constructor body runs, so none is
        // null here. Application interceptors run in the order added, so signInterceptor sees what
        // paramsInterceptor appended. cacheInterceptor is also added as a network interceptor, so
        // it rewrites response headers before the Cache stores them.
        client = new OkHttpClient.Builder()
                .addInterceptor(paramsInterceptor)
                .addInterceptor(signInterceptor)
                .addInterceptor(loggingInterceptor)
                .addInterceptor(cacheInterceptor)
                .addNetworkInterceptor(cacheInterceptor)
                .cache(cache)
                .connectTimeout(20, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .build();

        // ScalarsConverterFactory is asked first but converts only plain String and primitive
        // types, so the ResultResponse types ApiService returns fall through to Gson.
        retrofit = new Retrofit.Builder()
                .baseUrl(ServerSetting.apply("http://news-api.example/"))
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(new GsonBuilder().create()))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(client)
                .build();

        service = retrofit.create(ApiService.class);
    }

    /**
     * Checks once without locking, then again inside the lock, so threads racing past the first
     * check still create only one instance.
     */
    public static HttpClientManager getInstance() {
        if (instance == null) {
            synchronized (Object.class) {
                if (instance == null) {
                    instance = new HttpClientManager();
                }
            }
        }
        return instance;
    }

    private Interceptor cacheInterceptor = new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {
            // max-age=0 with a max-stale of 365 days lets the cache hand back any stored copy up
            // to a year past its expiry.
            CacheControl.Builder cacheBuilder = new CacheControl.Builder();
            cacheBuilder.maxAge(0, TimeUnit.SECONDS);
            cacheBuilder.maxStale(365, TimeUnit.DAYS);
            CacheControl cacheControl = cacheBuilder.build();
            Request request = chain.request();
            if (!NetworkUtils.isConnected(BaseApplication.getContext())) {
                request = request.newBuilder()
                        .cacheControl(cacheControl)
                        .build();
            }
            Response response = chain.proceed(request);
            // Online replies are marked max-age=0, so a stored copy is stale at once and the next
            // online request goes back to the network, while the copy stays on disk for offline
            // use.
            if (NetworkUtils.isConnected(BaseApplication.getContext())) {
                int maxAge = 0;
                return response.newBuilder()
                        .removeHeader("Pragma")
                        .header("Cache-Control", "public ," + "max-age=" + maxAge)
                        .build();
            } else {
                // 60 * 60 * 24 * 28 = 2,419,200 seconds, which is 28 days.
                int maxStale = 60 * 60 * 24 * 28;
                return response.newBuilder()
                        .removeHeader("Pragma")
                        .header("Cache-Control", "public, only-if-cached, max-stale=" + maxStale)
                        .build();
            }
        }
    };

    private Interceptor loggingInterceptor = new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            long t1 = System.currentTimeMillis();
            Response response = chain.proceed(request);
            long t2 = System.currentTimeMillis();
            MediaType mediaType = response.body().contentType();
            String content = response.body().string();
            LogUtils.debug("----------Request Start----------------");
            // Query parameters carry credentials and signatures, so only the path is logged
            LogUtils.debug("| " + request.method() + " " + request.url().encodedPath());
            LogUtils.info("| " + "Response:" + content);
            LogUtils.debug("----------Request End:" + (t2 - t1) + "毫秒----------");
            // string() consumed the original body, so a new body with the same text and media type
            // is returned; without it decrypt would find nothing left to read.
            return response.newBuilder().body(ResponseBody.create(mediaType, content)).build();
        }
    };

    private Interceptor signInterceptor = new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {
            return HttpClientManager.this.intercept(chain);
        }
    };

    /**
     * The Cache sits below this step, so it stores and replays the still-encoded body, and decrypt
     * decodes every response here, whether cached or not.
     */
    private Response intercept(Interceptor.Chain chain) throws IOException {
        Request r = signRequest(chain.request());
        Response response = chain.proceed(r);
        return decrypt(response);
    }

    // Adds "auth" (encoded parameter names) and "token" (built from the parameter values)
    private Request signRequest(Request request) {
        HttpUrl httpUrl = request.url();
        // The name set holds each name once in order of first appearance, so a repeated name adds
        // one auth entry and only its first value.
        Set<String> names = httpUrl.queryParameterNames();
        StringBuilder auth = new StringBuilder();
        StringBuilder args = new StringBuilder();
        // For getNewsDetail("42"), the auth text is
        // itemid,imsi,systemVer,phone_model,app_ver_code,app_ver_name,phone_uuid,userid and the
        // token input is 42test followed by the remaining values.
        for (String name : names) {
            String value = httpUrl.queryParameter(name);
            auth.append(name).append(",");
            // A value equal to the text null is left out of the token input, while its name still
            // goes into auth.
            if (!value.equals("null")) args.append(value);
        }
        // Drops the trailing comma; there is always a name here because paramsInterceptor runs
        // earlier and adds seven.
        auth.deleteCharAt(auth.length() - 1);
        String key = Base32Codec.encode(auth.toString().getBytes());
        String token = TokenUtils.getToken(args.toString());
        // auth and token are appended after the existing parameters, so they are not part of their
        // own input.
        HttpUrl newUrl = httpUrl.newBuilder()
                .addQueryParameter("auth", key)
                .addQueryParameter("token", token)
                .build();

        return request.newBuilder().url(newUrl).build();
    }

    // Decodes the response body text
    private Response decrypt(Response response) throws IOException {
        String content = response.body().string();
        MediaType mediaType = response.body().contentType();
        // The decoded bytes are read in the charset named by Content-Type, or in UTF-8 when it
        // names none, and the rebuilt body is what Retrofit's converters parse.
        String resp = new String(Base32Codec.decode(content), mediaType.charset(Charset.forName("UTF-8")));
        return response.newBuilder().body(ResponseBody.create(mediaType, resp)).build();
    }

    private Interceptor paramsInterceptor = new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            HttpUrl httpUrl = request.url();
            // With no stored user_id, the default -1 is sent as userid=-1.
            Long userId = PreferenceUtils.getLong("user_id", -1L);
            HttpUrl url = httpUrl.newBuilder()
                    .addQueryParameter("imsi", "test")
                    .addQueryParameter("systemVer", BaseApplication.osVersion)
                    .addQueryParameter("phone_model", BaseApplication.deviceModel)
                    .addQueryParameter("app_ver_code", BaseApplication.versionCode)
                    .addQueryParameter("app_ver_name", BaseApplication.versionName)
                    .addQueryParameter("phone_uuid", BaseApplication.imei)
                    .addQueryParameter("userid", userId + "")
                    .build();
            return chain.proceed(request.newBuilder().url(url).build());
        }
    };

    public ApiService getService() {
        return service;
    }
}
