package com.belnelia.news.model.entity;

import com.valnovia.library.recyclerviewadapter.base.MultiItemEntity;

import java.util.List;

/**
 * One news list item. behot_time is in milliseconds, video_duration in seconds; article_type 1
 * opens article_url in a web page.
 */
public class News implements MultiItemEntity {
    public String item_id;
    public String title;
    public String source;
    public String article_url;
    public int article_type;
    public int comment_count;
    public int gallary_image_count;
    public int video_duration;
    public long behot_time;
    public boolean has_video;
    public VideoEntity video_detail_info;
    public List<String> image_list;

    /**
     * 200 a big cover (a video, or a gallery of several images), 400 three images, 300 one image
     * beside the title, 100 text only.
     */
    @Override
    public int getItemType() {
        if (has_video) return 200;
        if (image_list != null && image_list.size() >= 3) return 400;
        if (gallary_image_count > 1) return 200;
        if (image_list != null && image_list.size() > 0) return 300;
        return 100;
    }
}
