/*
 * Holds a user's avatar URL and name.
 */
package com.belnelia.news.model.entity;

public class UserEntity  {
    public String avatar_url;
    public String name;
}
