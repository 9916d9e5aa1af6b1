/*
 * Handles the reply to WeatherPresenter.loadCurrentWeather by showing the returned weather list
 * through the view's showForecast, or by clearing the weather display when nothing usable arrives.
 */
package com.belnelia.news.presenter;

import com.belnelia.news.model.entity.Weather;
import com.belnelia.news.ui.base.BasePresenter;
import com.belnelia.news.util.ListUtils;
import com.belnelia.news.view.WeatherInfoView;

import java.util.List;

class CurrentWeatherCallback extends BasePresenter<WeatherInfoView>.CommonObserver<Weather> {
    final WeatherPresenter presenter;

    CurrentWeatherCallback(WeatherPresenter presenter) {
        presenter.super();
        this.presenter = presenter;
    }

    @Override
    protected void onSuccess(List<Weather> list, Weather data) {
        // An empty list, as judged by ListUtils, clears the display instead of showing an empty
        // forecast.
        if (ListUtils.isListEmpty(list)) {
            presenter.view.clearWeather();
            return;
        }
        presenter.view.showForecast(list);
    }

    @Override
    public void onError(Throwable e) {
        // Base error handling runs first, then the display is cleared, the same outcome as an
        // empty reply.
        super.onError(e);
        presenter.view.clearWeather();
    }
}
