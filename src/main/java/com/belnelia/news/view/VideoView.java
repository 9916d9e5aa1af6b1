/*
 * Screen contract for video feeds: receives refreshed news, recommended news or NewVideoEntity
 * lists, and a separate load-error signal.
 */
package com.belnelia.news.view;

import com.belnelia.news.model.entity.NewVideoEntity;
import com.belnelia.news.model.entity.News;

import java.util.List;

public interface VideoView extends BaseView {

    void showRefreshedNews(List<News> newsList);

    void showRecommendedNews(List<News> videoRecommendList);

    void showLoadError();

    void showNewVideos(List<NewVideoEntity> entityList);
}
