/*
 * Screen contract for an article page: receives the detail and the favorite flag, plus comment
 * events: a new comment, a deletion by list position, a fetched response, or a reset.
 */
package com.belnelia.news.view;

import com.belnelia.news.model.entity.Comment;
import com.belnelia.news.model.entity.NewsDetail;
import com.belnelia.news.model.response.CommentResponse;

public interface NewsDetailView extends BaseView {

    void showNewsDetail(NewsDetail newsDetail);

    void setFavorite(boolean isFavorite);

    /*添加评论*/
    void addComment(Comment comment);

    /*删除评论*/
    void onCommentDeleted(int position);

    /*请求评论数据后返回*/
    void showCommentResponse(CommentResponse response);

    /*清空评论数据*/
    void clearComments();
}
