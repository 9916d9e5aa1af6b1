/*
 * Plain data holder for the signed-in user: seven fields, each with a getter and setter and no
 * other logic. The fields are private and set only through the setters or by whatever fills the
 * object from data.
 */
package com.belnelia.news.model.entity;

/**
 * The signed-in user. icon is a path relative to the server's image prefix; gender is "0" female
 * or "1" male; birthday is yyyy-MM-dd.
 */
public class UserInfo {
    /**
     * A boxed Long, so it is null until set, and unboxing it then throws a NullPointerException.
     */
    private Long userId;
    private String icon;
    private String phone;
    private String username;
    private String gender;
    private String birthday;
    private String area;

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }
}
