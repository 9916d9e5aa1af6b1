package com.belnelia.news.model.entity;

/**
 * One day's weather. temperature is written with "c" for degrees; img indexes the weather icons
 * (0..10).
 */
public class Weather {
    private String date;
    private String temperature;
    private String weather;
    private int img;
    private String winddirect;
    private String windpower;
    private String index;

    public String getDate() {
        return date;
    }

    public String getTemperature() {
        return temperature;
    }

    public String getWeather() {
        return weather;
    }

    public int getImg() {
        return img;
    }

    public String getWinddirect() {
        return winddirect;
    }

    public String getWindpower() {
        return windpower;
    }

    public String getIndex() {
        return index;
    }
}
