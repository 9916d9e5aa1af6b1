/*
 * Fetches weather for a city code, asking for JSON.
 */
package com.belnelia.news.presenter;

import com.belnelia.news.ui.base.BasePresenter;
import com.belnelia.news.view.WeatherInfoView;

public class WeatherPresenter extends BasePresenter<WeatherInfoView> {

    public WeatherPresenter(WeatherInfoView view) {
        super(view);
    }

    public void loadCurrentWeather(String cityCode) {
        // Both methods send the same request and differ only in the callback that handles the
        // reply and decides which view method receives the list.
        subscribe(api.getWeather(cityCode,"json"),
                new CurrentWeatherCallback(this));
    }

    public void loadWeatherForecast(String cityCode) {
        subscribe(api.getWeather(cityCode,"json"),
                new ForecastWeatherCallback(this));
    }
}
