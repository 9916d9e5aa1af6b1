/*
 * Declares the backend endpoints as a Retrofit interface, covering news lists, comments, search,
 * login, collections, VIP, payment and profile editing. HttpClientManager builds the
 * implementation with retrofit.create, so every call passes that client's interceptors. Those
 * interceptors append device and user parameters, add auth and token query parameters, and decode
 * the body before Gson maps it into ResultResponse. Each method returns an RxJava Observable that
 * sends its request only when subscribed. Paths that begin with a slash resolve against the host
 * root of the base URL.
 */
package com.belnelia.news.network;

import com.belnelia.news.model.entity.Channel;
import com.belnelia.news.model.entity.Comment;
import com.belnelia.news.model.entity.NewVideoEntity;
import com.belnelia.news.model.entity.News;
import com.belnelia.news.model.entity.NewsDetail;
import com.belnelia.news.model.entity.OperaHeading;
import com.belnelia.news.model.entity.OperaListItem;
import com.belnelia.news.model.entity.OperaResponseData;
import com.belnelia.news.model.entity.UpdateEntity;
import com.belnelia.news.model.entity.UpdateApp;
import com.belnelia.news.model.entity.UserInfo;
import com.belnelia.news.model.entity.VipRecordResponseData;
import com.belnelia.news.model.entity.Weather;
import com.belnelia.news.model.entity.WxOrder;
import com.belnelia.news.model.response.CommentResponse;
import com.belnelia.news.model.response.ResultResponse;

import io.reactivex.Observable;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface ApiService {
    @GET("/api/getchannel")
    Observable<ResultResponse<Channel>> getChannels();

    @GET("/api/updateWeather")
    Observable<ResultResponse<Weather>> getWeather(@Query("cityCode") String cityCode, @Query("type") String weatherType);

    /**
     * Hits the same path as getNewsList and differs only by also sending areaCode; the two long
     * times are written as plain decimal numbers.
     */
    @GET("/api/news/getnewlist")
    Observable<ResultResponse<News>> getNewsListByArea(@Query("channel") String channelId, @Query("areaCode") String areaCode, @Query("lasttime") long lasttime, @Query("currenttime") long currenttime, @Query("pulltype") String pulltype);

    @GET("/api/news/getnewlist")
    Observable<ResultResponse<News>> getNewsList(@Query("channel") String channelId, @Query("lasttime") long lasttime, @Query("currenttime") long currenttime, @Query("pulltype") String pulltype);

    @GET("/api/news/getnewdetail")
    Observable<ResultResponse<NewsDetail>> getNewsDetail(@Query("itemid") String newsId);

    @GET("/api/user/verification_code")
    Observable<ResultResponse<String>> getVerificationCode(@Query("phone") String phone);

    /**
     * Phone, code and password go in the query string of a GET, so they are also among the values
     * signRequest feeds into the token.
     */
    @GET("/api/user/register")
    Observable<ResultResponse<UserInfo>> registerUser(@Query("phone") String phone, @Query("code") String code, @Query("password") String password);

    /**
     * offset and count are Strings here but ints in getReplies; either way they become the same
     * query text, so an offset of 20 is sent as offset=20.
     */
    @GET("/api/getcomment")
    Observable<ResultResponse<CommentResponse>> getComments(@Query("itemid") String newsId, @Query("offset") String offset, @Query("count") String count);

    @GET("/api/comment/publish")
    Observable<ResultResponse<Comment>> publishComment(@Query("itemid") String newsId, @Query("content") String content);

    @GET("/api/comment/Reply")
    Observable<ResultResponse<Comment>> replyComment(@Query("itemid") String itemid, @Query("content") String content);

    /**
     * The noteid argument is sent under the itemid key.
     */
    @GET("/api/comment/getReply")
    Observable<ResultResponse<CommentResponse>> getReplies(@Query("itemid") String noteid, @Query("offset") int offset, @Query("count") int count);

    @GET("/api/comment/delete")
    Observable<ResultResponse<String>> deleteComment(@Query("itemid") String newsId, @Query("userId") String userId);

    @GET("/api/user/login")
    Observable<ResultResponse<UserInfo>> login(@Query("phone") String phone, @Query("password") String password);

    @GET("/api/news/collected_news")
    Observable<ResultResponse<News>> getCollectedNews(@Query("page") int page);

    @GET("/api/news/cancel_collect")
    Observable<ResultResponse<String>> cancelCollect(@Query("newsid") String newsid);

    @GET("/api/news/collect_news")
    Observable<ResultResponse<String>> collectNews(@Query("newsid") String newsid);

    @GET("/api/news/history")
    Observable<ResultResponse<News>> getHistory(@Query("page") int page);

    @GET("/api/search/search")
    Observable<ResultResponse<News>> searchNews(@Query("key") String key);

    @GET("/api/search/think")
    Observable<ResultResponse<String>> getSearchSuggestions(@Query("key") String key);

    @GET("/api/search/hot")
    Observable<ResultResponse<String>> getHotSearch();

    @GET("/api/user/cancellation/{userid}")
    Observable<ResultResponse<String>> cancelAccount(@Path("userid") String userid);

    /**
     * userid fills the path segment; because categoryId is an Integer it can be passed as null to
     * leave it out, which the int pageSize and page cannot.
     */
    @GET("/api/video/list/web/{userid}")
    Observable<ResultResponse<NewVideoEntity>> getVideoList(@Path("userid") String userid, @Query("pageSize") int pageSize,
                                              @Query("pageNum") int page, @Query("title") String title, @Query("categoryId") Integer categoryId);

    @GET("/api/user/vcode_login")
    Observable<ResultResponse<UserInfo>> loginByCode(@Query("phone") String phone, @Query("code") String code);

    @GET("/api//news/check/{userid}")
    Observable<ResultResponse<String>> checkVip(@Path("userid") String userid, @Query("vipType") int vipType, @Query("typeId") int typeId);

    @GET("/api/news/collect/{userid}")
    Observable<ResultResponse<String>> setCollectStatus(@Path("userid") String userid, @Query("id") String id, @Query("status") int collectStatus);

    @GET("/api/news/detail/{userid}")
    Observable<ResultResponse<OperaListItem>> getOperaDetail(@Path("userid") String userid, @Query("fmId") String fmId);

    /**
     * The body is sent as given; signRequest reads only query parameters, so auth and token come
     * from the fields paramsInterceptor appends and not from the form fields in this body.
     */
    @POST("/api/pay/create-order/{userid}")
    Observable<ResultResponse<WxOrder>> createWxOrder(@Body RequestBody requestBody, @Path("userid") String userid);

    /**
     * The categoryId argument is sent under the query key name.
     */
    @GET("/api/news/list")
    Observable<ResultResponse<OperaResponseData>> getOperaList(@Query("userId") String userid, @Query("type") String type, @Query("name") String categoryId, @Query("page") int page, @Query("size") int pageSize);

    @GET("/api/news/classify/list")
    Observable<ResultResponse<OperaHeading>> getOperaHeadings();

    @GET("/api/news/vipRecords/{userid}")
    Observable<ResultResponse<VipRecordResponseData>> getVipRecords(@Path("userid") String userid);

    @GET
    Observable<ResultResponse<UpdateApp>> checkUpdate(@Url String url, @Query("apkVer") int apkVer, @Query("apkName") String apkName);

    @GET("/api/user/feedback")
    Observable<ResultResponse<String>> submitFeedback(@Query("id") String id, @Query("title") String title, @Query("content") String content);

    /**
     * String parts go through ScalarsConverterFactory, which is registered first in
     * HttpClientManager, so each is sent as plain text rather than JSON; Retrofit skips a null
     * part, and the avatar part brings its own name and headers.
     */
    @Multipart
    @POST("/api/user/editUser")
    Observable<ResultResponse<UserInfo>> editUser(@Part("username") String username, @Part("birthday") String birthday,
                                         @Part("areaCode") String areaCode, @Part("gender") String gender, @Part MultipartBody.Part avatar);

    @GET("/api/user/change_password")
    Observable<ResultResponse<UserInfo>> changePassword(@Query("phone") String phone, @Query("code") String code, @Query("newPassword") String newPassword);
}
