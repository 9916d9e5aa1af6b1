/*
 * Stand-in for the AMap search SDK's weather search (com.amap.api.services.weather): one forecast
 * day; see WeatherSearch.
 */
package com.amap.api.services.weather;

/**
 * Only these four getters exist here, while AMap's class also has week, night weather and wind
 * getters.
 */
public class LocalDayWeatherForecast {
    private final String date;
    private final String dayWeather;
    private final String dayTemp;
    private final String nightTemp;

    LocalDayWeatherForecast(String date, String dayWeather, String dayTemp, String nightTemp) {
        this.date = date;
        this.dayWeather = dayWeather;
        this.dayTemp = dayTemp;
        this.nightTemp = nightTemp;
    }

    public String getDate() {
        return date;
    }

    public String getDayWeather() {
        return dayWeather;
    }

    public String getDayTemp() {
        return dayTemp;
    }

    public String getNightTemp() {
        return nightTemp;
    }
}
