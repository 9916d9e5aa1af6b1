/*
 * Screen contract for comments: gets a page of comments with the total count, one single comment,
 * or a deletion by list position.
 */
package com.belnelia.news.view;

import com.belnelia.news.model.entity.Comment;

import java.util.List;

public interface CommentView extends BaseView {
    void onCommentDeleted(int position);

    void showComment(Comment comment);

    void showComments(List<Comment> comments, int totalCount);
}
