/*
 * Tip display data: type, app and package names, template, info, download, open and web URLs, and
 * a duration.
 */
package com.belnelia.news.model.entity;

public class TipEntity {
    public String type;
    public String app_name;
    public String display_template;
    public String package_name;
    public String display_info;
    public String download_url;
    public String open_url;
    public String web_url;
    public int display_duration;
}
