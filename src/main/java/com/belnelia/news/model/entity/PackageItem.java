/*
 * Serializable holder of an id, a name and an integer price, printed as JSON by toString through
 * Gson.
 */
package com.belnelia.news.model.entity;

import com.google.gson.Gson;

import java.io.Serializable;

public class PackageItem implements Serializable {
    public int id;
    public String name;
    public int price;

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
