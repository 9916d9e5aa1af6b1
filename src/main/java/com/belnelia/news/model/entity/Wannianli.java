/*
 * Row of sixteen string fields persisted through LitePal, which maps the private fields to
 * columns. Every field has a plain getter and a plain setter with no checks. toString lists every
 * field in declaration order.
 */
package com.belnelia.news.model.entity;

import org.litepal.crud.LitePalSupport;

/**
 * LitePalSupport supplies the save, update and delete calls; the implicit no-argument constructor
 * stays available because no other constructor is declared.
 */
public class Wannianli extends LitePalSupport {

    /**
     * All fields are strings, so any numeric or time values arrive and are stored as text.
     */
    private String year;
    private String week;
    private String cyear;
    private String cmonth;
    private String cday;
    private String ygz;
    private String mgz;
    private String dgz;
    private String shuxiang;
    /**
     * This field is capitalized unlike the others, but its accessors are still named getLeapmonth
     * and setLeapmonth.
     */
    private String Leapmonth;
    private String jieqi;
    private String jieqitime;
    private String festival;
    private String cfestival;
    private String spfestival;
    private String shujiu;

    public String getCday() {
        return cday;
    }

    public String getCfestival() {
        return cfestival;
    }

    public String getCmonth() {
        return cmonth;
    }

    public String getCyear() {
        return cyear;
    }

    public String getDgz() {
        return dgz;
    }

    public String getFestival() {
        return festival;
    }

    public String getJieqi() {
        return jieqi;
    }

    public String getJieqitime() {
        return jieqitime;
    }

    public String getLeapmonth() {
        return Leapmonth;
    }

    public String getMgz() {
        return mgz;
    }

    public String getShujiu() {
        return shujiu;
    }

    public String getShuxiang() {
        return shuxiang;
    }

    public String getSpfestival() {
        return spfestival;
    }

    public String getWeek() {
        return week;
    }

    public String getYear() {
        return year;
    }

    public String getYgz() {
        return ygz;
    }

    public void setCday(String cday) {
        this.cday = cday;
    }

    public void setCfestival(String cfestival) {
        this.cfestival = cfestival;
    }

    public void setCmonth(String cmonth) {
        this.cmonth = cmonth;
    }

    public void setCyear(String cyear) {
        this.cyear = cyear;
    }

    public void setDgz(String dgz) {
        this.dgz = dgz;
    }

    public void setFestival(String festival) {
        this.festival = festival;
    }

    public void setJieqi(String jieqi) {
        this.jieqi = jieqi;
    }

    public void setJieqitime(String jieqitime) {
        this.jieqitime = jieqitime;
    }

    /**
     * No this qualifier is needed here, because the parameter starts with a lowercase l and the
     * field starts with a capital L.
     */
    public void setLeapmonth(String leapmonth) {
        Leapmonth = leapmonth;
    }

    public void setMgz(String mgz) {
        this.mgz = mgz;
    }

    public void setShujiu(String shujiu) {
        this.shujiu = shujiu;
    }

    public void setShuxiang(String shuxiang) {
        this.shuxiang = shuxiang;
    }

    public void setSpfestival(String spfestival) {
        this.spfestival = spfestival;
    }

    public void setWeek(String week) {
        this.week = week;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public void setYgz(String ygz) {
        this.ygz = ygz;
    }

    /**
     * Null fields print as the text null inside the quotes, because Java string concatenation
     * renders a null reference that way.
     */
    @Override
    public String toString() {
        // Each value is wrapped in single quotes and joined by a comma and a space, for example
        // year='a', week='b'; the printed prefix is lowercase wannianli rather than the class
        // name.
        return "wannianli{" +
                "year='" + year + '\'' +
                ", week='" + week + '\'' +
                ", cyear='" + cyear + '\'' +
                ", cmonth='" + cmonth + '\'' +
                ", cday='" + cday + '\'' +
                ", ygz='" + ygz + '\'' +
                ", mgz='" + mgz + '\'' +
                ", dgz='" + dgz + '\'' +
                ", shuxiang='" + shuxiang + '\'' +
                ", Leapmonth='" + Leapmonth + '\'' +
                ", jieqi='" + jieqi + '\'' +
                ", jieqitime='" + jieqitime + '\'' +
                ", festival='" + festival + '\'' +
                ", cfestival='" + cfestival + '\'' +
                ", spfestival='" + spfestival + '\'' +
                ", shujiu='" + shujiu + '\'' +
                '}';
    }
}
