package com.valnovia.library.citypicker.model;

/**
 * The city a location lookup found, shown in the picker's located-city row.
 */
public class CityLocation extends CityInfo {

    public CityLocation(String name, String province, String code) {
        super(name, province, "", code);
    }
}
