/*
 * Stand-in for the AMap search SDK's weather search (com.amap.api.services.weather); see
 * WeatherSearch.
 */
package com.amap.api.services.weather;

public class LocalWeatherLiveResult {
    private final LocalWeatherLive liveResult;

    LocalWeatherLiveResult(LocalWeatherLive liveResult) {
        this.liveResult = liveResult;
    }

    public LocalWeatherLive getLiveResult() {
        return liveResult;
    }
}
