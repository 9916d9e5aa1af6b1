/*
 * Serializable holder for a comment's user, text, counts and creation time, whose toString renders
 * it as JSON through Gson.
 */
package com.belnelia.news.model.entity;

import com.google.gson.Gson;

import java.io.Serializable;

public class Comment implements Serializable {
    public String user_profile_image_url;
    public String item_id;
    public String username;
    public String text;
    public long user_id;
    public int digg_count;
    public int reply_count;
    public long create_time;

    /**
     * A new Gson instance is built on every call.
     */
    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
