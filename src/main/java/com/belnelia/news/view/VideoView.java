package com.belnelia.news.view;

import com.belnelia.news.model.entity.NewVideoEntity;
import com.belnelia.news.model.entity.News;

import java.util.List;

public interface VideoView extends BaseView {

    void showVideoList(List<News> videolist);

    void showRecommendedNews(List<News> videoRecommendList);

    void clearVideos();

    /**
     * Unlike the other show methods, this one takes NewVideoEntity items, not News.
     */
    void showNewVideos(List<NewVideoEntity> entityList);
}
