/*
 * Shows today's weather and a multi-day forecast for one city, taken from the "loccity_weather"
 * and "loccitycode" intent extras. When a city code is present the data comes from
 * WeatherPresenter, which answers through the WeatherInfoView callbacks; when the code is empty,
 * two AMap WeatherSearch queries by city name answer through onWeatherLiveSearched and
 * onWeatherForecastSearched. Picking a city in CityPicker stores the name and code in preferences
 * and refreshes, and the picker's locate button runs LocationHelper, whose fix arrives in
 * onLocationChanged. On destroy, a changed city is announced to HuangLiFragment over RxBus.
 */
package com.belnelia.news.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.weather.LocalDayWeatherForecast;
import com.amap.api.services.weather.LocalWeatherForecastResult;
import com.amap.api.services.weather.LocalWeatherLiveResult;
import com.amap.api.services.weather.WeatherSearch;
import com.amap.api.services.weather.WeatherSearchQuery;
import com.google.gson.Gson;
import com.valnovia.library.citypicker.CityPicker;
import com.valnovia.library.citypicker.CityPickerCallback;
import com.valnovia.library.citypicker.model.CityInfo;
import com.valnovia.library.citypicker.model.CityLocation;
import com.valnovia.library.util.StatusBarUtils;
import com.belnelia.news.app.base.RxBus;
import com.belnelia.news.app.base.MessageSocket;
import com.belnelia.news.presenter.WeatherPresenter;
import com.belnelia.news.util.db.CalendarDao;
import com.belnelia.news.util.DateUtils;
import com.belnelia.news.util.LocationHelper;
import com.belnelia.news.util.PreferenceUtils;
import com.belnelia.news.model.entity.Weather;
import com.belnelia.news.ui.base.BaseActivity;
import com.belnelia.news.ui.fragment.HuangLiFragment;
import com.belnelia.news.ui.view.WeatherView;
import com.belnelia.news.view.WeatherInfoView;

import lib.log.util.LogUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.belnelia.news.R;

public class WeatherActivity extends BaseActivity<WeatherPresenter> implements WeatherInfoView, WeatherSearch.OnWeatherSearchListener, AMapLocationListener {

    /**
     * Current city; both change when the user picks a city, and an empty code switches every load
     * to the AMap search by name.
     */
    private String cityCode;
    private String cityName;

    /**
     * Weather names from R.array.weather_names, filled in initListeners; the AMap callbacks look
     * up each name's position here to choose an entry of weatherIcons, so it must be filled before
     * any search result arrives.
     */
    private ArrayList<String> weatherTypes;

    /**
     * Indexed directly by Weather.getImg() for presenter data, so getImg() must be in 0..10.
     */
    private int[] imgIcons = new int[]{
            R.drawable.weather_00, R.drawable.weather_00, R.drawable.weather_02, R.drawable.weather_09, R.drawable.weather_17,
            R.drawable.weather_05, R.drawable.weather_18, R.drawable.weather_04, R.drawable.weather_33,
            R.drawable.weather_01, R.drawable.weather_06
    };
    /**
     * Position i of weather_names maps to entry i here (35 entries, 0..34); names not in the list
     * fall back to entry 0.
     */
    private int[] weatherIcons = new int[]{
            R.drawable.weather_00, R.drawable.weather_01, R.drawable.weather_02,
            R.drawable.weather_03, R.drawable.weather_04, R.drawable.weather_05,
            R.drawable.weather_06, R.drawable.weather_07, R.drawable.weather_08,
            R.drawable.weather_09, R.drawable.weather_10, R.drawable.weather_11,
            R.drawable.weather_12, R.drawable.weather_13, R.drawable.weather_14,
            R.drawable.weather_15, R.drawable.weather_16, R.drawable.weather_17,
            R.drawable.weather_18, R.drawable.weather_19, R.drawable.weather_20,
            R.drawable.weather_21, R.drawable.weather_22, R.drawable.weather_22,
            R.drawable.weather_24, R.drawable.weather_25, R.drawable.weather_26,
            R.drawable.weather_27, R.drawable.weather_28, R.drawable.weather_29,
            R.drawable.weather_30, R.drawable.weather_31, R.drawable.weather_32,
            R.drawable.weather_33, R.drawable.weather_33
    };
    private RotateAnimation refreshAnimation;
    /**
     * City name and code as received in the intent, compared in onDestroy to decide whether the
     * city changed.
     */
    private String originalCityName;
    private String originalCityCode;

    //-----------------------------成员变量---------------
    @Bind(R.id.iv_weather)
    ImageView ivWeather;
    @Bind(R.id.tv_today_weather)
    TextView tvTodayWeather;
    @Bind(R.id.tv_today_temper)
    TextView tvTodaytemper;
    /**
     * 显示风向风力
     */
    @Bind(R.id.tv_today_wind)
    TextView tvTodayWind;
    @Bind(R.id.tv_city_weather)
    TextView tv_city;
    /**
     * 显示生活指数
     */
    @Bind(R.id.tv_today_tips)
    TextView tvtodaytips;
    @Bind(R.id.weather_layouts)
    LinearLayout weatherLayouts;
    @Bind(R.id.iv_weather_back)
    ImageView ivBack;
    @Bind(R.id.iv_weather_refresh)
    ImageView ivRefresh;

    @Bind(R.id.title)
    RelativeLayout title;
    @Bind(R.id.time)
    TextView time;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_weather;
    }

    @Override
    protected WeatherPresenter createPresenter() {
        return new WeatherPresenter(this);
    }

    @Override
    public void showWeatherError() {
        stopRefreshAnimation();
    }

    @Override
    public void showWeather(List<Weather> weatherList) {
        // The first element is treated as today, so the presenter must deliver a non-empty list;
        // the whole list, today included, is also drawn as forecast rows.
        this.showTodayWeather(weatherList.get(0));
        showForecastList(weatherList);
        stopRefreshAnimation();
    }

    @Override
    public void clearWeather() {
        // The presenter's error path shows the retry state instead of leaving the loading view up.
        stateView.showRetry();
    }

    @Override
    public void initViews() {
        Intent intent = getIntent();
        cityName = intent.getStringExtra("loccity_weather");
        originalCityName = cityName;
        cityCode = intent.getStringExtra("loccitycode");
        originalCityCode = cityCode;
        // Without a city name neither data source can be queried, so the screen closes at once.
        if (cityName == null) {
            finish();
            return;
        }
        stateView.showLoading();

        // The first load uses loadCurrentWeather, while later refreshes with a code use
        // loadWeatherForecast.
        if (TextUtils.isEmpty(cityCode)) {
            requestWeatherData();
        } else {
            presenter.loadCurrentWeather(cityCode);
        }

    }

    @Override
    public void initData() {
        //返回事件
        ivBack.setOnClickListener(v -> {
            finish();
        });
        // 刷新事件
        ivRefresh.setOnClickListener(v -> {
            refreshWeather();
        });
        // 城市选择事件
        tv_city.setOnClickListener(v -> {
            CityPicker.Builder builder = new CityPicker.Builder()
                    .setFragmentManager(getSupportFragmentManager())
                    .setLocationEnabled(true)
                    .setCities(CalendarDao.getAllCities())
                    .setOnCityPickedListener((index, cityInfo) -> {
                        // A null pick leaves city, preferences and data unchanged.
                        if (cityInfo == null) {
                            return;
                        }
                        // The same preference keys as the intent extras are written, so the chosen
                        // city is stored for later.
                        PreferenceUtils.putString("loccity_weather", cityInfo.getName());
                        PreferenceUtils.putString("loccitycode", cityInfo.getCode());
                        cityName = cityInfo.getName();
                        cityCode = cityInfo.getCode();
                        this.refreshWeather();
                    }).setCallback(new CityPickerCallback() {
                        @Override
                        public void onLocate() {
                            // The location result arrives in onLocationChanged on this activity,
                            // which reports it back to the picker.
                            LocationHelper.getInstance(getApplicationContext()).startLocation(WeatherActivity.this);
                        }

                        @Override
                        public List<CityInfo> search(String keyword) {
                            return CalendarDao.searchCities(keyword);
                        }
                    });
            builder.show();
        });

    }

    @Override
    public void initListeners() {
        // Looks the views up again directly by id, assigning the same fields that carry @Bind
        // annotations.
        findViews();
        StatusBarUtils.setTransparentStatusBar(this);
        weatherTypes = new ArrayList<>();
        weatherTypes.addAll(Arrays.asList(getResources().getStringArray(R.array.weather_names)));
    }

    private void findViews() {
        ivBack = (ImageView) findViewById(R.id.iv_weather_back);
        ivRefresh = (ImageView) findViewById(R.id.iv_weather_refresh);

        title = (RelativeLayout) findViewById(R.id.title);
        tv_city = (TextView) findViewById(R.id.tv_city_weather);
        ivWeather = (ImageView) findViewById(R.id.iv_weather);
        tvTodayWeather = (TextView) findViewById(R.id.tv_today_weather);
        tvTodaytemper = (TextView) findViewById(R.id.tv_today_temper);
        tvTodayWind = (TextView) findViewById(R.id.tv_today_wind);
        tvtodaytips = (TextView) findViewById(R.id.tv_today_tips);
        time = (TextView) findViewById(R.id.time);
        weatherLayouts = (LinearLayout) findViewById(R.id.weather_layouts);
    }


    private void stopRefreshAnimation() {
        // Null until the first refresh builds the animation, so a stop before any start does
        // nothing.
        if (refreshAnimation != null) {
            refreshAnimation.cancel();
        }
    }

    @Override
    public void showForecast(List<Weather> weatherList) {
        this.showTodayWeather(weatherList.get(0));
        showForecastList(weatherList);
        // Unlike showWeather, this callback switches the state view from loading to content and
        // leaves the refresh animation running.
        stateView.showContent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // With an empty code no event is posted, even when the name changed.
        if (TextUtils.isEmpty(cityCode)) {
            return;
        }
        // Any difference in either name or code from the intent values counts as a change; the
        // event is tagged with HuangLiFragment's simple class name and carries no payload.
        if (!(TextUtils.equals(originalCityName, cityName) && TextUtils.equals(originalCityCode, cityCode))) {
            RxBus.getDefault().post(HuangLiFragment.class.getSimpleName(), new MessageSocket(MessageSocket.WEATHERCITYEVENT, null, null, null));
        }
    }

    public void startRefreshAnimation() {
        // Built once and reused: a full turn about the image's centre every 800 ms, repeating
        // until stopRefreshAnimation cancels it.
        if (refreshAnimation == null) {
            refreshAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            refreshAnimation.setDuration(800);
            refreshAnimation.setRepeatCount(Animation.INFINITE);
        }
        ivRefresh.setAnimation(refreshAnimation);
        ivRefresh.startAnimation(refreshAnimation);
    }

    public void refreshWeather() {
        startRefreshAnimation();
        // Same split as initViews: an empty code sends the request to AMap by city name, otherwise
        // to the presenter.
        if (TextUtils.isEmpty(cityCode)) {
            requestWeatherData();
        } else {
            presenter.loadWeatherForecast(cityCode);
        }
    }

    /**
     * 当cityCode值为null的时候，说明是需要使用高德地图查询天气数据，当cityCode不为空时，则使用服务器接口查询天气数据
     */
    public void requestWeatherData() {
        // 检索参数为城市和天气类型，天气类型：实时天气为 WeatherSearchQuery.WEATHER_TYPE_LIVE
        // 天气预报为 WeatherSearchQuery.WEATHER_TYPE_FORECAST
        WeatherSearchQuery forecastQuery = new WeatherSearchQuery(cityName,
                WeatherSearchQuery.WEATHER_TYPE_FORECAST);
        // The forecast and live queries are two independent async searches, so their callbacks may
        // come back in either order; each one on its own shows content and stops the animation.
        WeatherSearch forecastSearch = new WeatherSearch(this);
        forecastSearch.setOnWeatherSearchListener(this);
        forecastSearch.setQuery(forecastQuery);
        forecastSearch.searchWeatherAsyn(); //异步搜索
        // 检索参数为城市和天气类型，天气类型：实时天气为 WeatherSearchQuery.WEATHER_TYPE_LIVE
        // 天气预报为 WeatherSearchQuery.WEATHER_TYPE_FORECAST
        WeatherSearchQuery liveQuery = new WeatherSearchQuery(cityName,
                WeatherSearchQuery.WEATHER_TYPE_LIVE);
        WeatherSearch liveSearch = new WeatherSearch(this);
        liveSearch.setOnWeatherSearchListener(this);
        liveSearch.setQuery(liveQuery);
        liveSearch.searchWeatherAsyn();

    }

    public void showForecastList(List<Weather> weathers) {
        // Clearing first keeps rows from piling up across refreshes.
        weatherLayouts.removeAllViews();//每次展示新的对象
        for (Weather weather : weathers) {
            WeatherView weatherView = new WeatherView(this);
            // Zero height with weight 1 makes every row share the container's height equally, e.g.
            // four days each get a quarter.
            weatherView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
            weatherView.setTvTime(weather.getDate());
            // Every lowercase "c" in the temperature becomes the degree sign, e.g. "12~20c" shows
            // as "12~20℃".
            weatherView.setTvTemperature(weather.getTemperature().replace("c", "℃"));
            weatherView.setTvWeather(weather.getWeather());
            weatherView.setIvWeathericon(imgIcons[weather.getImg()]);
            weatherLayouts.addView(weatherView);
        }
    }

    /**
     * Same steps as the inline picker listener in initData: store name and code, update the
     * fields, then refresh.
     */
    private void onCityPickedFromMenu(int index, CityInfo cityInfo) {
        if (cityInfo == null) {
            return;
        }
        PreferenceUtils.putString("loccity_weather", cityInfo.getName());
        PreferenceUtils.putString("loccitycode", cityInfo.getCode());
        cityName = cityInfo.getName();
        cityCode = cityInfo.getCode();
        this.refreshWeather();
    }

    private void showTodayWeather(Weather weather) {
        // The label shows the activity's cityName, not a name from the weather data.
        tv_city.setText(cityName);
        ivWeather.setImageResource(imgIcons[weather.getImg()]);
        tvTodaytemper.setText(weather.getTemperature().replace("c", "℃"));
        tvTodayWeather.setText(weather.getWeather());
        // The fengli format string takes the wind direction and the wind power, in that order.
        String wind = getResources().getString(R.string.fengli, weather.getWinddirect(), weather.getWindpower());
        tvTodayWind.setText(wind);
        tvtodaytips.setText(weather.getIndex());
        // Made visible again because the live AMap callback hides it.
        tvtodaytips.setVisibility(View.VISIBLE);
    }

    //定位返回
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // Replaces the current cityName with the located city, then trims it to match names in
        // CalendarDao.
        cityName = amapLocation.getCity();
        if (!TextUtils.isEmpty(cityName)) {
            // Only the first matching suffix is checked, but replace removes every occurrence,
            // e.g. "杭州市" becomes "杭州".
            if (cityName.endsWith("市")) {
                cityName = cityName.replace("市", "");
            } else if (cityName.endsWith("自治州")) {
                cityName = cityName.replace("自治州", "");
            } else if (cityName.endsWith("地区")) {
                cityName = cityName.replace("地区", "");
            }
            // A city missing from the database is still reported as success, with the located
            // province and an empty code, so picking it leads to the AMap search.
            CityLocation cityLocation = CalendarDao.findCityByName(cityName);
            if (cityLocation != null) {
                CityPicker.locateComplete(cityLocation, CityPicker.SUCCESS, getSupportFragmentManager());
            } else {
                cityLocation = new CityLocation(cityName, amapLocation.getProvince(), "");
                CityPicker.locateComplete(cityLocation, CityPicker.SUCCESS, getSupportFragmentManager());
            }
        } else {
            // An empty city name means the fix gave no city, and the picker is told that locating
            // failed.
            CityPicker.locateComplete(new CityLocation("", "", ""), CityPicker.FAILURE, getSupportFragmentManager());
        }
        // Location stops after the first result, so each tap on the picker's locate button yields
        // one fix.
        LocationHelper.getInstance(getApplicationContext()).stopLocation();
    }

    @OnClick({R.id.iv_pick_city, R.id.tv_city_weather, R.id.iv_weather_refresh, R.id.iv_weather_back})
    public void onViewClicked(View view) {
        // Covers the pick-city icon as well as the views that initData also gives click listeners.
        switch (view.getId()) {
            case R.id.iv_pick_city:
            case R.id.tv_city_weather:
                CityPicker.Builder builder = new CityPicker.Builder()
                        .setFragmentManager(getSupportFragmentManager())
                        .setLocationEnabled(true)
                        .setCities(CalendarDao.getAllCities())
                        .setOnCityPickedListener((index, cityInfo) -> onCityPickedFromMenu(index, cityInfo))
                        .setCallback(new CityPickerCallback() {
                            @Override
                            public void onLocate() {
                                LocationHelper.getInstance(getApplicationContext()).startLocation(WeatherActivity.this);
                            }

                            @Override
                            public List<CityInfo> search(String keyword) {
                                return CalendarDao.searchCities(keyword);
                            }
                        });
                builder.show();
                break;
            case R.id.iv_weather_refresh:
                refreshWeather();
                break;
            case R.id.iv_weather_back:
                finish();
                break;
        }
    }


    @Override
    public void onWeatherLiveSearched(LocalWeatherLiveResult weatherLiveResult, int rCode) {
        // Content is shown and the spinner stopped before rCode is checked, so a failed search
        // clears the loading state without updating any text.
        stateView.showContent();
        stopRefreshAnimation();
        // 1000 is the success code checked by both AMap callbacks; any other code leaves the
        // previous values on screen.
        if (rCode == 1000) {
            if (weatherLiveResult != null && weatherLiveResult.getLiveResult() != null) {
                tv_city.setText(cityName);
                // An unknown or null weather name gives -1 and falls back to icon 0.
                int typeIndex = weatherTypes.indexOf(weatherLiveResult.getLiveResult().getWeather());
                if (typeIndex != -1) {
                    ivWeather.setImageResource(weatherIcons[typeIndex]);
                } else {
                    ivWeather.setImageResource(weatherIcons[0]);
                }
                // Temperature and weather share one line, e.g. "23" and "晴" show as "23℃晴".
                tvTodayWeather.setText(weatherLiveResult.getLiveResult().getTemperature() + "℃" + weatherLiveResult.getLiveResult().getWeather());
                String windText;
                // A direction equal to the fengli0 string uses the fengli2 format, which takes
                // only the wind power; other directions use fengli with direction and power.
                if (weatherLiveResult.getLiveResult().getWindDirection().equals(getResources().getString(R.string.fengli0))) {
                    windText = getResources().getString(R.string.fengli2, weatherLiveResult.getLiveResult().getWindPower());
                } else {
                    windText = getResources().getString(R.string.fengli, weatherLiveResult.getLiveResult().getWindDirection(), weatherLiveResult.getLiveResult().getWindPower());
                }
                // The live result has no life index to show, so the tips line is hidden.
                tvtodaytips.setVisibility(View.GONE);
                tvTodayWind.setText(windText);
            }
        }
    }

    @Override
    public void onWeatherForecastSearched(LocalWeatherForecastResult weatherForecastResult, int rCode) {
        // The whole result is serialized to JSON only for this debug log, which happens even on
        // failure codes.
        LogUtils.debug("onWeatherForecastSearched: " + new Gson().toJson(weatherForecastResult).toString());
        stateView.showContent();
        stopRefreshAnimation();
        if (rCode == 1000 && weatherForecastResult != null && weatherForecastResult.getForecastResult() != null) {
            // The report time is passed through DateUtils.formatDateString and inserted into the
            // yubaotime string.
            time.setText(getString(R.string.yubaotime, DateUtils.formatDateString(weatherForecastResult.getForecastResult().getReportTime())));
            List<LocalDayWeatherForecast> list = weatherForecastResult.getForecastResult().getWeatherForecast();
            weatherLayouts.removeAllViews();//每次展示新的对象
            for (LocalDayWeatherForecast local : list) {
                WeatherView weatherView = new WeatherView(this);
                weatherView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
                weatherView.setTvTime(local.getDate());
                // Each row shows day and night temperatures joined by a dash, e.g. 25 and 18 give
                // "25-18℃".
                weatherView.setTvTemperature(local.getDayTemp() + "-" + local.getNightTemp() + "℃");
                // The icon follows the daytime weather; names not in weatherTypes fall back to
                // icon 0.
                int typeIndex = weatherTypes.indexOf(local.getDayWeather());
                weatherView.setTvWeather(local.getDayWeather());
                if (typeIndex != -1) {
                    weatherView.setIvWeathericon(weatherIcons[typeIndex]);
                } else {
                    weatherView.setIvWeathericon(weatherIcons[0]);
                }
                weatherLayouts.addView(weatherView);
            }
        }
    }
}
