package com.belnelia.news.network;

import io.reactivex.k;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface DownloadService {
    @Streaming
    @GET
    k<ResponseBody> download(@Url String fileUrl);
}
