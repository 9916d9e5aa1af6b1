/*
 * Screen contract for a news list, which can also receive one OperaListItem alongside the news
 * items.
 */
package com.belnelia.news.view;

import com.belnelia.news.model.entity.News;
import com.belnelia.news.model.entity.OperaListItem;

import java.util.List;

public interface NewsListView extends BaseView{
    /*展示新闻列表*/
    void showNewsList(List<News> newsList);
    void showOperaListItem(OperaListItem operaListItem);
}
