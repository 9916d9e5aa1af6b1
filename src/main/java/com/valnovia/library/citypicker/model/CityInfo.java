package com.valnovia.library.citypicker.model;

/**
 * A city the picker lists: name, province, pinyin (its first letter is the list section) and code.
 */
public class CityInfo {
    private String name;
    private String province;
    private String pinyin;
    private String code;

    public CityInfo(String name, String province, String pinyin, String code) {
        this.name = name;
        this.province = province;
        this.pinyin = pinyin;
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public String getProvince() {
        return province;
    }

    public String getPinyin() {
        return pinyin;
    }

    public String getCode() {
        return code;
    }
}
