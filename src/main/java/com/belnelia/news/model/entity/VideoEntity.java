/*
 * Video details: a URL list with unspecified element type, watch count, progress and large image.
 */
package com.belnelia.news.model.entity;

import java.util.List;

public class VideoEntity {
    public List<?> video_url;
    public int video_watch_count;
    public long progress;
    public String detail_video_large_image;
}
