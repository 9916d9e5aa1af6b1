/*
 * Stand-in for the AMap search SDK's weather search (com.amap.api.services.weather); see
 * WeatherSearch.
 */
package com.amap.api.services.weather;

public class LocalWeatherForecastResult {
    private final LocalWeatherForecast forecastResult;

    LocalWeatherForecastResult(LocalWeatherForecast forecastResult) {
        this.forecastResult = forecastResult;
    }

    public LocalWeatherForecast getForecastResult() {
        return forecastResult;
    }
}
