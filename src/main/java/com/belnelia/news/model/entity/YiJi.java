/*
 * Row persisted through LitePal with two integers and two strings; only ji and yi have getters,
 * while all four fields have setters.
 */
package com.belnelia.news.model.entity;

import org.litepal.crud.LitePalSupport;

/**
 * 宜忌
 */
public class YiJi extends LitePalSupport {
    /**
     * jx and gz are written through setters and read back in this class only by toString.
     */
    private int jx;
    private int gz;
    private String ji;
    private String yi;

    public String getJi() {
        return ji;
    }

    public String getYi() {
        return yi;
    }

    public void setGz(int gz) {
        this.gz = gz;
    }

    public void setJi(String ji) {
        this.ji = ji;
    }

    public void setJx(int jx) {
        this.jx = jx;
    }

    public void setYi(String yi) {
        this.yi = yi;
    }

    @Override
    public String toString() {
        // toString wraps the int fields in quotes too, so jx set to 3 prints as jx='3'.
        return "yiji{" +
                "jx='" + jx + '\'' +
                ", gz='" + gz + '\'' +
                ", ji='" + ji + '\'' +
                ", yi='" + yi + '\'' +
                '}';
    }
}
