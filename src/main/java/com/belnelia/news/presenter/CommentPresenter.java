/*
 * Drives a comment screen: it loads pages of replies, deletes a comment and posts a reply, each
 * through its own callback that passes the result to the view. Deletion sends the user id read
 * from preferences, with -1 passed as the default.
 */
package com.belnelia.news.presenter;

import com.belnelia.news.model.entity.Comment;
import com.belnelia.news.model.response.CommentResponse;
import com.belnelia.news.ui.base.BasePresenter;
import com.belnelia.news.util.PreferenceUtils;
import com.belnelia.news.view.CommentView;

import java.util.List;

public class CommentPresenter extends BasePresenter<CommentView> {
    public CommentPresenter(CommentView view) {
        super(view);
    }

    public void loadCommentPage(String id, int pos) {
        // The second argument is pos times 20 and the third is 20, so pos 0 sends 0 and pos 2
        // sends 40.
        subscribe(api.getReplies(id, pos * 20, 20),
                new CommentPageCallback());
    }

    class CommentPageCallback extends CommonObserver<CommentResponse> {

        CommentPageCallback() {
            super();
        }

        @Override
        protected void onSuccess(List<CommentResponse> data, CommentResponse source) {
            // With a null response the view is not called at all.
            if (source != null) {
                view.showComments(source.comments, source.total_number);
            }
        }
    }

    public void deleteComment(String id, int position) {
        String userId = String.valueOf(PreferenceUtils.getLong("user_id", -1L));
        subscribe(api.deleteComment(id, userId),
                new DeleteCallback(position));
    }

    class DeleteCallback extends CommonObserver<String> {

        /**
         * The position comes from the caller, not from the server response.
         */
        int position;

        DeleteCallback(int position) {
            super();
            this.position = position;
        }

        @Override
        protected void onSuccess(List<String> data, String source) {
            view.onCommentDeleted(position);
        }
    }

    public void replyComment(String id, String content) {
        subscribe(api.replyComment(id, content), new NewCommentCallback());
    }

    class NewCommentCallback extends CommonObserver<Comment> {

        NewCommentCallback() {
            super();
        }

        @Override
        protected void onSuccess(List<Comment> data, Comment source) {
            // source goes to the view as received, with no null check.
            view.showComment(source);
        }
    }
}
