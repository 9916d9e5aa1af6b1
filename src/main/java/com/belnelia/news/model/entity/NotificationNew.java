/*
 * Serializable holder for a notified article: title, image and video flags, article type, URL,
 * item id and image URL.
 */
package com.belnelia.news.model.entity;

import java.io.Serializable;

public class NotificationNew implements Serializable {
    public String title;
    public boolean has_image;
    public boolean has_video;
    public int article_type;
    public String article_url;
    public String item_id;
    public String image_url;
}
