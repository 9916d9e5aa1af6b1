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
import com.belnelia.news.view.WeatherView2;

import lib.log.util.LogUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.belnelia.news.R;

public class WeatherActivity extends BaseActivity<WeatherPresenter> implements WeatherView2, WeatherSearch.OnWeatherSearchListener, AMapLocationListener {

    private String cityCode;
    private String cityName;

    private ArrayList<String> weatherTypes;

    private int[] imgIcons = new int[]{
            2131231057, 2131231057, 2131231071, 2131231047, 2131231060,
            2131231051, 2131231066, 2131231052, 2131231054,
            2131231049, 2131231072
    };
    private int[] weatherIcons = new int[]{
            2131231057, 2131231049, 2131231071,
            2131231073, 2131231052, 2131231051,
            2131231072, 2131231069, 2131231076,
            2131231047, 2131231040, 2131231046,
            2131231065, 2131231063, 2131231062,
            2131231064, 2131231061, 2131231060,
            2131231066, 2131231048, 2131231059,
            2131231067, 2131231075, 2131231075,
            2131231044, 2131231045, 2131231068,
            2131231074, 2131231043, 2131231050,
            2131231070, 2131231056, 2131231053,
            2131231054, 2131231054
    };
    private RotateAnimation refreshAnimation;
    private String originalCityName;
    private String originalCityCode;

    //-----------------------------成员变量---------------
    @Bind(2131296513)
    ImageView ivWeather;
    @Bind(2131296792)
    TextView tvTodayWeather;
    @Bind(2131296790)
    TextView tvTodaytemper;
    /**
     * 显示风向风力
     */
    @Bind(2131296793)
    TextView tvTodayWind;
    @Bind(2131296753)
    TextView tv_city;
    /**
     * 显示生活指数
     */
    @Bind(2131296791)
    TextView tvtodaytips;
    @Bind(2131296838)
    LinearLayout weatherLayouts;
    @Bind(2131296485)
    ImageView ivBack;
    @Bind(2131296508)
    ImageView ivRefresh;

    @Bind(R.id.title)
    RelativeLayout title;
    @Bind(R.id.time)
    TextView time;


    @Override
    protected int getLayoutId() {
        return 2131427373;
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
        // The list must not be empty, because get(0) throws on an empty list. The first entry is
        // shown as today and the whole list, including it, as the forecast rows.
        this.showTodayWeather(weatherList.get(0));
        showForecastList(weatherList);
        stopRefreshAnimation();
    }

    @Override
    public void clearWeather() {
        stateView.showRetry();
    }

    @Override
    public void initViews() {
        Intent intent = getIntent();
        cityName = intent.getStringExtra("loccity_weather");
        originalCityName = cityName;
        cityCode = intent.getStringExtra("loccitycode");
        originalCityCode = cityCode;
        if (cityName == null) {
            finish();
            return;
        }
        // The loading state ends only through showForecast, the AMap callbacks, or clearWeather's
        // retry view.
        stateView.showLoading();

        // The first load uses loadCurrentWeather, while later refreshes use loadWeatherForecast.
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
                        if (cityInfo == null) {
                            return;
                        }
                        // The pick is saved to preferences before reloading, so the chosen city
                        // persists. A null pick changes nothing.
                        PreferenceUtils.putString2("loccity_weather", cityInfo.getName());
                        PreferenceUtils.putString2("loccitycode", cityInfo.getCode());
                        cityName = cityInfo.getName();
                        cityCode = cityInfo.getCode();
                        this.refreshWeather();
                    }).setCallback(new CityPickerCallback() {
                        @Override
                        public void onLocate() {
                            // Location results arrive in onLocationChanged, which reopens the
                            // picker with the located city.
                            LocationHelper.getInstance(getApplicationContext()).startLocation(WeatherActivity.this);
                        }

                        @Override
                        public List<CityInfo> search(String s) {
                            return CalendarDao.searchCities(s);
                        }
                    });
            builder.show();
        });

    }

    @Override
    public void initListeners() {
        initViews8();
        StatusBarUtils.setTransparentStatusBar(this);
        // Must be filled before either AMap callback runs, since both look up weather names in
        // this list.
        weatherTypes = new ArrayList<>();
        weatherTypes.addAll(Arrays.asList(getResources().getStringArray(2130903052)));
    }

    private void initViews8() {
        ivBack = (ImageView) findViewById(2131296485);
        ivRefresh = (ImageView) findViewById(2131296508);

        title = (RelativeLayout) findViewById(R.id.title);
        tv_city = (TextView) findViewById(2131296753);
        ivWeather = (ImageView) findViewById(2131296513);
        tvTodayWeather = (TextView) findViewById(2131296792);
        tvTodaytemper = (TextView) findViewById(2131296790);
        tvTodayWind = (TextView) findViewById(2131296793);
        tvtodaytips = (TextView) findViewById(2131296791);
        time = (TextView) findViewById(R.id.time);
        weatherLayouts = (LinearLayout) findViewById(2131296838);
    }


    private void stopRefreshAnimation() {
        // Does nothing if a refresh has never started the animation.
        if (refreshAnimation != null) {
            refreshAnimation.cancel();
        }
    }

    @Override
    public void showForecast(List<Weather> weatherList) {
        // Unlike showWeather, this also switches the state view to content. The list must not be
        // empty.
        this.showTodayWeather(weatherList.get(0));
        showForecastList(weatherList);
        stateView.showContent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (TextUtils.isEmpty(cityCode)) {
            return;
        }
        // Listeners are notified only when the city name or code now differs from what the intent
        // brought in. An empty current code skips the notification entirely.
        if (!(TextUtils.equals(originalCityName, cityName) && TextUtils.equals(originalCityCode, cityCode))) {
            RxBus.getDefault().post(HuangLiFragment.class.getSimpleName(), new MessageSocket(5, null, null, null));
        }
    }

    public void startRefreshAnimation() {
        if (refreshAnimation == null) {
            // Rotates around its own centre, one turn per 800 ms, until cancelled. It is created
            // once and reused on later refreshes.
            refreshAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            refreshAnimation.setDuration(800);
            refreshAnimation.setRepeatCount(Animation.INFINITE);
        }
        ivRefresh.setAnimation(refreshAnimation);
        ivRefresh.startAnimation(refreshAnimation);
    }

    public void refreshWeather() {
        startRefreshAnimation();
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
        WeatherSearchQuery mquery = new WeatherSearchQuery(cityName,
                WeatherSearchQuery.WEATHER_TYPE_FORECAST);
        // Two independent async searches are started, forecast first and live second, and their
        // callbacks may arrive in either order. Each callback shows the content and stops the
        // spinner, so whichever returns first ends the refresh animation.
        WeatherSearch mweathersearch = new WeatherSearch(this);
        mweathersearch.setOnWeatherSearchListener(this);
        mweathersearch.setQuery(mquery);
        mweathersearch.searchWeatherAsyn(); //异步搜索
        // 检索参数为城市和天气类型，天气类型：实时天气为 WeatherSearchQuery.WEATHER_TYPE_LIVE
        // 天气预报为 WeatherSearchQuery.WEATHER_TYPE_FORECAST
        WeatherSearchQuery mquery2 = new WeatherSearchQuery(cityName,
                WeatherSearchQuery.WEATHER_TYPE_LIVE);
        WeatherSearch mweathersearch2 = new WeatherSearch(this);
        mweathersearch2.setOnWeatherSearchListener(this);
        mweathersearch2.setQuery(mquery2);
        mweathersearch2.searchWeatherAsyn();

    }

    public void showForecastList(List<Weather> weathers) {
        // The old rows are cleared first so that repeated refreshes do not stack rows.
        weatherLayouts.removeAllViews();//每次展示新的对象
        for (Weather weather : weathers) {
            WeatherView weatherView = new WeatherView(this);
            // A height of 0 with weight 1 makes every row take an equal share of the container
            // height.
            weatherView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
            weatherView.setTvTime(weather.getDate());
            // Every "c" is replaced, so "12~20c" becomes "12~20℃".
            weatherView.setTvTemperature(weather.getTemperature().replace("c", "℃"));
            weatherView.setTvWeather(weather.getWeather());
            // getImg() indexes imgIcons directly, so it must be in 0..10. Any other value throws
            // ArrayIndexOutOfBoundsException.
            weatherView.setIvWeathericon(imgIcons[weather.getImg()]);
            weatherLayouts.addView(weatherView);
        }
    }

    private void onCityPickedFromMenu(int index, CityInfo cityInfo) {
        if (cityInfo == null) {
            return;
        }
        // Same handling as the picker listener in initData: a null pick is ignored, otherwise the
        // city is saved and then reloaded.
        PreferenceUtils.putString2("loccity_weather", cityInfo.getName());
        PreferenceUtils.putString2("loccitycode", cityInfo.getCode());
        cityName = cityInfo.getName();
        cityCode = cityInfo.getCode();
        this.refreshWeather();
    }

    private void showTodayWeather(Weather weather) {
        tv_city.setText(cityName);
        // Same rule as the forecast rows: getImg() must be in 0..10 for imgIcons.
        ivWeather.setImageResource(imgIcons[weather.getImg()]);
        tvTodaytemper.setText(weather.getTemperature().replace("c", "℃"));
        tvTodayWeather.setText(weather.getWeather());
        String wind = getResources().getString(2131558499, weather.getWinddirect(), weather.getWindpower());
        tvTodayWind.setText(wind);
        tvtodaytips.setText(weather.getIndex());
        tvtodaytips.setVisibility(View.VISIBLE);
    }

    //定位返回
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // Only the first matching suffix is handled, and replace() removes every occurrence of
        // that text, not just the trailing one. For example, "北京市" becomes "北京".
        cityName = amapLocation.getCity();
        if (!TextUtils.isEmpty(cityName)) {
            if (cityName.endsWith("市")) {
                cityName = cityName.replace("市", "");
            } else if (cityName.endsWith("自治州")) {
                cityName = cityName.replace("自治州", "");
            } else if (cityName.endsWith("地区")) {
                cityName = cityName.replace("地区", "");
            }
            CityLocation cityLocation = CalendarDao.findCityByName(cityName);
            if (cityLocation != null) {
                CityPicker.locateComplete(cityLocation, 132, getSupportFragmentManager());
            } else {
                cityLocation = new CityLocation(cityName, amapLocation.getProvince(), "");
                CityPicker.locateComplete(cityLocation, 132, getSupportFragmentManager());
            }
        } else {
            // No city name was resolved, so the picker opens with an empty location.
            CityPicker.locateComplete(new CityLocation("", "", ""), 321, getSupportFragmentManager());
        }
        // Location stops after the first callback, so one locate request yields one picker update.
        LocationHelper.getInstance(getApplicationContext()).stopLocation();
    }

    @OnClick({2131296507, 2131296753, 2131296508, 2131296485})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case 2131296507:
            case 2131296753:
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
                            public List<CityInfo> search(String s) {
                                return CalendarDao.searchCities(s);
                            }
                        });
                builder.show();
                break;
            case 2131296508:
                refreshWeather();
                break;
            case 2131296485:
                finish();
                break;
        }
    }


    @Override
    public void onWeatherLiveSearched(LocalWeatherLiveResult weatherLiveResult, int rCode) {
        stateView.showContent();
        stopRefreshAnimation();
        // Only result code 1000 with a non-null live result updates the views. Any other result
        // leaves the previous content in place.
        if (rCode == 1000) {
            if (weatherLiveResult != null && weatherLiveResult.getLiveResult() != null) {
                tv_city.setText(cityName);
                // The index into weatherTypes is used directly as an index into weatherIcons, so
                // the string array loaded in initListeners must list weather types in the same
                // order as weatherIcons and have no more than its 35 entries. A type not found in
                // the list falls back to weatherIcons[0].
                int k = weatherTypes.indexOf(weatherLiveResult.getLiveResult().getWeather());
                if (k != -1) {
                    ivWeather.setImageResource(weatherIcons[k]);
                } else {
                    ivWeather.setImageResource(weatherIcons[0]);
                }
                tvTodayWeather.setText(weatherLiveResult.getLiveResult().getTemperature() + "℃" + weatherLiveResult.getLiveResult().getWeather());
                String s;
                // When the direction equals the string resource compared here, the text uses the
                // one-argument format with power only. Otherwise both direction and power are
                // filled in.
                if (weatherLiveResult.getLiveResult().getWindDirection().equals(getResources().getString(2131558500))) {
                    s = getResources().getString(2131558501, weatherLiveResult.getLiveResult().getWindPower());
                } else {
                    s = getResources().getString(2131558499, weatherLiveResult.getLiveResult().getWindDirection(), weatherLiveResult.getLiveResult().getWindPower());
                }
                // The live result carries no life-index text, so the tips line is hidden.
                tvtodaytips.setVisibility(View.GONE);
                tvTodayWind.setText(s);
            }
        }
    }

    @Override
    public void onWeatherForecastSearched(LocalWeatherForecastResult weatherForecastResult, int rCode) {
        // Logs the full forecast result as JSON before any null or result-code check.
        LogUtils.print("onWeatherForecastSearched: " + new Gson().toJson(weatherForecastResult).toString());
        stateView.showContent();
        stopRefreshAnimation();
        // Any other code or a null result leaves the previous rows in place, though the state view
        // has already switched to content above.
        if (rCode == 1000 && weatherForecastResult != null && weatherForecastResult.getForecastResult() != null) {
            time.setText(getString(2131558632, DateUtils.formatDateString(weatherForecastResult.getForecastResult().getReportTime())));
            List<LocalDayWeatherForecast> list = weatherForecastResult.getForecastResult().getWeatherForecast();
            weatherLayouts.removeAllViews();//每次展示新的对象
            for (LocalDayWeatherForecast local : list) {
                WeatherView weatherView = new WeatherView(this);
                weatherView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
                weatherView.setTvTime(local.getDate());
                // Day and night temperatures are joined, for example 25 and 18 become "25-18℃".
                weatherView.setTvTemperature(local.getDayTemp() + "-" + local.getNightTemp() + "℃");
                // Same lookup as the live result: the icon is chosen by the day weather's position
                // in weatherTypes, and unknown types fall back to the first icon.
                int k = weatherTypes.indexOf(local.getDayWeather());
                weatherView.setTvWeather(local.getDayWeather());
                if (k != -1) {
                    weatherView.setIvWeathericon(weatherIcons[k]);
                } else {
                    weatherView.setIvWeathericon(weatherIcons[0]);
                }
                weatherLayouts.addView(weatherView);
            }
        }
    }
}
