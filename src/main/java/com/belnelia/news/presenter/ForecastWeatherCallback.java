/*
 * Handles the reply to WeatherPresenter.loadWeatherForecast by showing the weather list through
 * showWeather, or by reporting a weather error through the view.
 */
package com.belnelia.news.presenter;

import com.belnelia.news.model.entity.Weather;
import com.belnelia.news.ui.base.BasePresenter;
import com.belnelia.news.util.ListUtils;
import com.belnelia.news.view.WeatherInfoView;

import java.util.List;

class ForecastWeatherCallback extends BasePresenter<WeatherInfoView>.CommonObserver<Weather> {
    final WeatherPresenter presenter;

    ForecastWeatherCallback(WeatherPresenter presenter) {
        presenter.super();
        this.presenter = presenter;
    }

    @Override
    protected void onSuccess(List<Weather> list, Weather data) {
        // An empty list is treated as a failure and shows the same error as a network error.
        if (ListUtils.isListEmpty(list)) {
            presenter.view.showWeatherError();
            return;
        }
        presenter.view.showWeather(list);
    }

    @Override
    public void onError(Throwable e) {
        // Base error handling runs before the view's error is shown.
        super.onError(e);
        presenter.view.showWeatherError();
    }
}
