/*
 * Serializable heading entry with an id, name, type, enable flag and several string fields;
 * toString serializes it to JSON with a fresh Gson.
 */
package com.belnelia.news.model.entity;

import com.google.gson.Gson;

import java.io.Serializable;

public class OperaHeading implements Serializable {

    public int id;
    public String name;
    public String type;
    public boolean enable;
    public String rate;
    public String payEnable;
    public String seq;
    public int picId;
    public String img;
    public String count;

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
