/*
 * Holds one page of comments together with the total comment count, as plain public fields.
 */
package com.belnelia.news.model.response;

import com.belnelia.news.model.entity.Comment;

import java.util.List;

public class CommentResponse {

    public int total_number;
    public List<Comment> comments;

}
