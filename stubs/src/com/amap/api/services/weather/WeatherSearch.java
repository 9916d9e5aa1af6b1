/*
 * Stand-in for the AMap search SDK's weather search (com.amap.api.services.weather), which needs
 * AMap's servers. It answers from weather.txt beside this file (a class-path resource): one line a
 * city, "name|code|live weather|temperature|wind direction|wind power|forecast", the forecast being
 * "weather,day temp,night temp" per day from today, ';' between days. A query names the city by
 * name, name + "市" or code. searchWeatherAsyn calls the listener on the main thread: rCode 1000 with
 * the live weather or the forecast (dated from today, reported now), or rCode 1901 and a null
 * result for a city the file lacks.
 */
package com.amap.api.services.weather;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class WeatherSearch {
    private static final int SUCCESS = 1000;
    private static final int UNKNOWN_CITY = 1901;

    private OnWeatherSearchListener listener;
    private WeatherSearchQuery query;

    public interface OnWeatherSearchListener {
        void onWeatherLiveSearched(LocalWeatherLiveResult result, int rCode);

        void onWeatherForecastSearched(LocalWeatherForecastResult result, int rCode);
    }

    public WeatherSearch(Context context) {
    }

    public void setOnWeatherSearchListener(OnWeatherSearchListener listener) {
        this.listener = listener;
    }

    public void setQuery(WeatherSearchQuery query) {
        this.query = query;
    }

    public void searchWeatherAsyn() {
        final OnWeatherSearchListener target = listener;
        final WeatherSearchQuery q = query;
        new Handler(Looper.getMainLooper()).post(() -> {
            String[] city = findCity(q.getCity());
            if (q.getType() == WeatherSearchQuery.WEATHER_TYPE_LIVE) {
                if (city == null) {
                    target.onWeatherLiveSearched(null, UNKNOWN_CITY);
                } else {
                    target.onWeatherLiveSearched(new LocalWeatherLiveResult(
                            new LocalWeatherLive(city[2], city[3], city[4], city[5])), SUCCESS);
                }
            } else if (city == null) {
                target.onWeatherForecastSearched(null, UNKNOWN_CITY);
            } else {
                target.onWeatherForecastSearched(new LocalWeatherForecastResult(forecast(city[6])), SUCCESS);
            }
        });
    }

    private static LocalWeatherForecast forecast(String days) {
        Calendar day = Calendar.getInstance();
        String reportTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(day.getTime());
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT);
        List<LocalDayWeatherForecast> list = new ArrayList<>();
        for (String d : days.split(";")) {
            String[] f = d.split(",");
            list.add(new LocalDayWeatherForecast(dateFormat.format(day.getTime()), f[0], f[1], f[2]));
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        return new LocalWeatherForecast(reportTime, list);
    }

    private static String[] findCity(String city) {
        try (InputStream in = WeatherSearch.class.getResourceAsStream("weather.txt");
             BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                String[] f = line.split("\\|");
                if (f.length == 7 && (f[0].equals(city) || (f[0] + "市").equals(city) || f[1].equals(city))) {
                    return f;
                }
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        return null;
    }
}
