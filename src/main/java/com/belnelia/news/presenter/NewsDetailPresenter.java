/*
 * Issues the news detail screen's requests through subscribe, each paired with its own callback
 * that reports back to the NewsDetailView: toggling a favorite, posting, deleting and paging
 * comments, and loading the detail.
 */
package com.belnelia.news.presenter;

import com.belnelia.news.ui.base.BasePresenter;
import com.belnelia.news.util.PreferenceUtils;
import com.belnelia.news.view.NewsDetailView;

public class NewsDetailPresenter<V extends NewsDetailView> extends BasePresenter<V> {

    public NewsDetailPresenter(V view) {
        super(view);
    }

    public void toggleFavorite(boolean favorite, String newsId) {
        // The flag picks collectNews or cancelCollect, and FavoriteCallback also receives it so
        // that it can set that state on the view after success.
        subscribe(favorite ? api.collectNews(newsId) : api.cancelCollect(newsId), new FavoriteCallback(this, favorite));
    }

    /**
     * 发表评论
     */
    public void submitComment(String newsId, String content) {
        subscribe(api.publishComment(newsId, content), new CommentCallback(this));
    }

    public void deleteComment(String commentId, int position) {
        // With no stored user id, "-1" is sent. The position stays with DeleteCommentCallback and
        // is not sent.
        String userId = String.valueOf(PreferenceUtils.getLong("user_id", -1L));
        subscribe(api.deleteComment(commentId, userId), new DeleteCommentCallback(this, position));
    }

    /**
     * 评论列表，每页 20 条
     */
    public void loadComments(String newsId, int pageNumber) {
        subscribe(api.getComments(newsId, pageNumber + "", String.valueOf(20)),
                new CommentListCallback(this));
    }

    /**
     * 文章详情
     */
    public void loadNewsDetail(String newsId) {
        subscribe(api.getNewsDetail(newsId), new NewsDetailCallback(this));
    }
}
