/*
 * Serializable list entry with an id, name, category, image and resource URLs, size and payment
 * flags; toString returns its Gson JSON.
 */
package com.belnelia.news.model.entity;

import com.google.gson.Gson;

import java.io.Serializable;

public class OperaListItem implements Serializable {
    public boolean hasCollection;
    public int id;
    public String name;
    public String category;
    public int categoryId;
    public String imgUrl;
    public String author;
    public String resUrl;
    public boolean enable;
    public int resSize;
    /**
     * Boxed Long, so it stays null when the value is absent instead of defaulting to 0.
     */
    public Long audioLength;
    public boolean payEnable;
    public int type;

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
