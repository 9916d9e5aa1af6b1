/*
 * Update record: id, boxed apk size that may be null, names, integer version, icon and creation
 * time.
 */
package com.belnelia.news.model.entity;

public class UpdateEntity {
    public String id;
    public Float apkSize;
    public String apkName;
    public int ver;
    public String fileName;
    public String apkIcon;
    public String cnName;
    public String createTime;
}
