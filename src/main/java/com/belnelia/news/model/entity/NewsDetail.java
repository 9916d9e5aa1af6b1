/*
 * News item detail: content, URL, image list, nested video and user info, publish time, comment
 * count and a favourite flag.
 */
package com.belnelia.news.model.entity;

import java.util.List;

public class NewsDetail {
    public String itemid;
    public String title;
    public String content;
    public String url;
    public List<String> image_list;
    public VideoEntity video_detail_info;
    public String source;
    public long publish_time;
    public UserEntity user_info;
    public int comment_count;
    public boolean isfav;
}
