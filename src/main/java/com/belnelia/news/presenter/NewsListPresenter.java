/*
 * Loads news and video lists for one VideoView. A refresh asks for items between the channel's
 * saved refresh time and now, and RefreshNewsCallback then saves the new time under channelId. For
 * that reason lastRefreshTime and channelId are shared with the callbacks and are set before
 * subscribe. Load-more and video paging use their own callbacks.
 */
package com.belnelia.news.presenter;

import android.text.TextUtils;

import com.belnelia.news.model.entity.News;
import com.belnelia.news.ui.base.BasePresenter;
import com.belnelia.news.util.PreferenceUtils;
import com.belnelia.news.view.VideoView;

public class NewsListPresenter extends BasePresenter<VideoView> {
    long lastRefreshTime;
    String channelId;

    public NewsListPresenter(VideoView view) {
        super(view);
    }

    /**
     * 获得当前时间戳（秒）
     */
    final long currentTimeSeconds() {
        return System.currentTimeMillis() / 1000;
    }

    /**
     * A single callback instance is reused by every refresh.
     */
    CommonObserver<News> refreshCallback = new RefreshNewsCallback(this);

    /**
     * 刷新，起始时间取该频道上次保存的刷新时间，没有则取当前时间
     */
    public void refreshNews(String channelId, String areaCode) {
        // The saved time is keyed by the channel id itself, so each channel keeps its own start
        // time. A value of 0 means nothing is saved.
        lastRefreshTime = PreferenceUtils.getLong(channelId, 0L);
        if (lastRefreshTime == 0)
            lastRefreshTime = currentTimeSeconds();
        this.channelId = channelId;
        // TextUtils.isEmpty treats null and "" alike, and both send the request without areaCode.
        if(!TextUtils.isEmpty(areaCode)){
            subscribe(api.getNewsListByArea(channelId,areaCode,lastRefreshTime, currentTimeSeconds(), "1"), refreshCallback);
        }else{
            subscribe(api.getNewsList(channelId, lastRefreshTime, currentTimeSeconds(), "1"), refreshCallback);
        }
    }

    CommonObserver< News > loadMoreCallback = new LoadMoreNewsCallback(this);

    public void loadMoreNews(String channelId, String areaCode) {
        this.channelId = channelId;
        if(!TextUtils.isEmpty(areaCode)){
            // Load-more passes 0 as the start time and "2" where a refresh passes "1".
            subscribe(api.getNewsListByArea(channelId,areaCode,0, currentTimeSeconds(), "2"), loadMoreCallback);
        }else{
            subscribe(api.getNewsList(channelId, 0, currentTimeSeconds(), "2"), loadMoreCallback);
        }
    }
    /**
     * Page used by loadVideos. It starts at 1 and VideoListCallback advances it after each
     * successful page.
     */
    public int pageNumber = 1;

    public void loadVideos() {
        String userId = String.valueOf(PreferenceUtils.getLong("user_id", -1L));
        // Page size is 10, and the last two arguments are sent as null.
        subscribe(api.getVideoList(userId,10, pageNumber,null,null), new VideoListCallback(this));
    }
}
