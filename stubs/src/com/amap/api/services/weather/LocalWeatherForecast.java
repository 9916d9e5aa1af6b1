/*
 * Stand-in for the AMap search SDK's weather search (com.amap.api.services.weather): a city's
 * forecast; see WeatherSearch.
 */
package com.amap.api.services.weather;

import java.util.List;

public class LocalWeatherForecast {
    private final String reportTime;
    private final List<LocalDayWeatherForecast> weatherForecast;

    LocalWeatherForecast(String reportTime, List<LocalDayWeatherForecast> weatherForecast) {
        this.reportTime = reportTime;
        this.weatherForecast = weatherForecast;
    }

    /**
     * "yyyy-MM-dd HH:mm:ss".
     */
    public String getReportTime() {
        return reportTime;
    }

    public List<LocalDayWeatherForecast> getWeatherForecast() {
        return weatherForecast;
    }
}
