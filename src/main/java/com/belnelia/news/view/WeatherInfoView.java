/*
 * Screen contract for weather: same-day and multi-day data both arrive as Weather lists, alongside
 * error and clear signals.
 */
package com.belnelia.news.view;

import com.belnelia.news.model.entity.Weather;

import java.util.List;

public interface WeatherInfoView extends BaseView{
    //显示当天天气
    void showWeather(List<Weather> data);
    //显示多天天气
    void showForecast(List<Weather> data);
    //显示天气加载失败
    void showWeatherError();
    //清除天气信息
    void clearWeather();

}
