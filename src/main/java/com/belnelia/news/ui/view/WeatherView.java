/*
 * A LinearLayout that inflates a weather layout into itself and exposes setters that put the time,
 * weather text, temperature and an icon into its child views.
 */
package com.belnelia.news.ui.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belnelia.news.R;

import butterknife.Bind;
import butterknife.ButterKnife;

public class WeatherView extends LinearLayout {
    @Bind(R.id.tv_time)
    TextView tvTime;
    @Bind(R.id.tv_weather)
    TextView tvWeather;
    @Bind(R.id.iv_weathericon)
    ImageView ivWeathericon;
    @Bind(R.id.tv_temperature)
    TextView tvTemperature;

    public WeatherView(Context context) {
        this(context, null);
    }

    /**
     * The argument is used as a drawable resource id.
     */
    public void setIvWeathericon(int weatherType) {
        ivWeathericon.setImageResource(weatherType);
    }

    public void setTvTemperature(String temperature) {
        tvTemperature.setText(temperature);
    }

    public void setTvTime(String time) {
        tvTime.setText(time);
    }

    public void setTvWeather(String weather) {
        tvWeather.setText(weather);
    }

    public WeatherView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WeatherView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with this view as root places the layout's views under this LinearLayout.
        LayoutInflater.from(context).inflate(R.layout.weather_main, this);
        // ButterKnife binds the four fields, and findViewById then assigns them again from the
        // same ids; either way they are set before any setter can run.
        ButterKnife.bind(this);
        tvTime = findViewById(R.id.tv_time);
        tvWeather = findViewById(R.id.tv_weather);
        ivWeathericon = findViewById(R.id.iv_weathericon);
        tvTemperature = findViewById(R.id.tv_temperature);
    }
}
