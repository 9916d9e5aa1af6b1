/*
 * Holds an item id, a name and a float price.
 */
package com.belnelia.news.model.entity;

public class SetmealInfo {
    public String itemId;
    public String name;
    public float price;
}
