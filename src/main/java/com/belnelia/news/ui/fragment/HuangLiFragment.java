/*
 * Shows an almanac page for one selected day and a small weather panel. The shared calendar field
 * holds that day: each navigation action changes it and then calls refreshDate, which reads the
 * day's record from CalendarDao and fills the date digits, festivals, solar term, lunar text and
 * the yi/ji lists found through showGanzhi. Weather starts in loadData. A stored city code goes to
 * the presenter; otherwise locateAndSearch picks between the stored name, a location fix and the
 * 北京 fallback. Results come back either through the presenter's view callbacks or through the AMap
 * live-weather listener, and the shown handlers stop the spinning loading icon.
 */
package com.belnelia.news.ui.fragment;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.weather.LocalWeatherForecastResult;
import com.amap.api.services.weather.LocalWeatherLiveResult;
import com.amap.api.services.weather.WeatherSearch;
import com.amap.api.services.weather.WeatherSearchQuery;
import com.google.gson.Gson;
import com.valnovia.library.citypicker.model.CityInfo;
import com.belnelia.news.R;
import com.belnelia.news.app.base.MessageSocket;
import com.belnelia.news.presenter.WeatherPresenter;
import com.belnelia.news.util.db.CalendarDao;
import com.belnelia.news.util.DateUtils;
import com.belnelia.news.util.UiUtils;
import com.belnelia.news.util.LocationHelper;
import com.belnelia.news.util.DialogUtils;
import com.belnelia.news.util.PreferenceUtils;
import com.belnelia.news.model.entity.Wannianli;
import com.belnelia.news.model.entity.Weather;
import com.belnelia.news.model.entity.YiJi;
import com.belnelia.news.ui.activity.WeatherActivity;
import com.belnelia.news.ui.base.BaseFragment;
import com.belnelia.news.ui.view.CalendarDialog;
import com.belnelia.news.view.WeatherInfoView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import lib.log.util.LogUtils;

/**
 * Acts as the presenter's WeatherInfoView, as the location listener passed to LocationHelper and
 * as the listener of its own WeatherSearch requests, so all three result paths land on this
 * instance.
 */
public class HuangLiFragment extends BaseFragment<WeatherPresenter> implements AMapLocationListener, WeatherInfoView, WeatherSearch.OnWeatherSearchListener {

    @Bind(R.id.tv_date)
    TextView tvDate;
    @Bind(R.id.date_num1)
    ImageView dateNum1;
    @Bind(R.id.date_num2)
    ImageView dateNum2;
    @Bind(R.id.nongli)
    TextView nongli;
    @Bind(R.id.tv_week)
    TextView tvWeek;
    @Bind(R.id.iv_today)
    ImageView ivToday;
    @Bind(R.id.iv_preday)
    ImageView ivPreday;
    @Bind(R.id.iv_nextday)
    ImageView ivNextday;
    @Bind(R.id.fes_cn)
    TextView fesCn;
    @Bind(R.id.fes_sp)
    TextView fesSp;
    @Bind(R.id.fes_un)
    TextView fesUn;
    @Bind(R.id.tv_jieqi)
    TextView tvJieqi;
    @Bind(R.id.tv_ji)
    TextView tvJi;
    @Bind(R.id.tv_yi)
    TextView tvYi;
    @Bind(R.id.tv_weather)
    TextView tvWeather;
    @Bind(R.id.tv_weather_city)
    TextView tvWeatherCity;
    @Bind(R.id.iv_weather_icon)
    ImageView ivWeatherIcon;

    /**
     * Built on the first showDatePicker call and reused after that.
     */
    private CalendarDialog datePicker;
    /**
     * Selected day, created in loadData, so the click handlers that read it depend on loadData
     * having run first; every navigation handler changes it in place.
     */
    private Calendar calendar;
    /**
     * Set by showGanzhi; the yi/ji detail dialogs read it, so it keeps the last found day when
     * refreshDate finds no calendar record.
     */
    private YiJi almanac;
    private ArrayList<String> zodiacNames;
    /**
     * Entries of R.array.ganzhi in resource order; showGanzhi uses their positions as numbers, so
     * the order of that array matters.
     */
    private ArrayList<String> stemNames;
    /**
     * Indexed by one decimal digit from 0 to 9; showDateDigits picks the tens and units of the day
     * of month from here.
     */
    private int[] digitIcons = {
            R.drawable.huangli_digit_0,
            R.drawable.huangli_digit_1,
            R.drawable.huangli_digit_2,
            R.drawable.huangli_digit_3,
            R.drawable.huangli_digit_4,
            R.drawable.huangli_digit_5,
            R.drawable.huangli_digit_6,
            R.drawable.huangli_digit_7,
            R.drawable.huangli_digit_8,
            R.drawable.huangli_digit_9,
    };
    private int[] monthIcons = {
            R.drawable.huangli_month_1,
            R.drawable.huangli_month_2,
            R.drawable.huangli_month_3,
            R.drawable.huangli_month_4,
            R.drawable.huangli_month_5,
            R.drawable.huangli_month_6,
            R.drawable.huangli_month_7,
            R.drawable.huangli_month_8,
            R.drawable.huangli_month_9,
            R.drawable.huangli_month_10,
            R.drawable.huangli_month_11,
            R.drawable.huangli_month_12,
    };
    //实时天气
    private ArrayList<String> weatherLiveNames;
    /**
     * Parallel to R.array.weather_names: onWeatherLiveSearched finds the live weather text's
     * position in that array and uses the same position here, so both must keep the same order and
     * this array must be at least as long.
     */
    private int[] weatherLiveIcons = {
            R.drawable.weather_00, R.drawable.weather_01, R.drawable.weather_02, R.drawable.weather_03, R.drawable.weather_04, R.drawable.weather_05, R.drawable.weather_06, R.drawable.weather_07,
            R.drawable.weather_08, R.drawable.weather_09, R.drawable.weather_10, R.drawable.weather_11, R.drawable.weather_12, R.drawable.weather_13, R.drawable.weather_14, R.drawable.weather_15, R.drawable.weather_16,
            R.drawable.weather_17, R.drawable.weather_18, R.drawable.weather_19, R.drawable.weather_20, R.drawable.weather_21, R.drawable.weather_22, R.drawable.weather_22, R.drawable.weather_24, R.drawable.weather_25,
            R.drawable.weather_26, R.drawable.weather_27, R.drawable.weather_28, R.drawable.weather_29, R.drawable.weather_30, R.drawable.weather_31, R.drawable.weather_32, R.drawable.weather_33, R.drawable.weather_33,
    };

    //预报天气
    private int[] weatherForecastIcons = {
            R.drawable.weather_00,
            R.drawable.weather_00,
            R.drawable.weather_02,
            R.drawable.weather_09,
            R.drawable.weather_17,
            R.drawable.weather_05,
            R.drawable.weather_18,
            R.drawable.weather_04,
            R.drawable.weather_33,
            R.drawable.weather_01,
            R.drawable.weather_06,
    };

    /**
     * Built once in showWeatherLoading and reused; cancelLoading does nothing before it exists.
     */
    private RotateAnimation loadingAnimation;
    /**
     * City shown in the weather panel and passed to WeatherActivity; searchWeather stores it with
     * a trailing 市, 自治州 or 地区 removed.
     */
    private String cityName;
    /**
     * Null before any lookup, the found code after a local match, and an empty string when
     * searchWeather had to fall back to a search by name.
     */
    private String cityCode;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_huangli_new;
    }

    @Override
    public void onViewInflated(View view) {
        findViews(view);
    }

    @Override
    @RequiresApi(api =  Build.VERSION_CODES.N)
    public void initListeners() {
        tvJi.setOnClickListener(this::onJiClick);
        tvYi.setOnClickListener(this::onYiClick);
        ivToday.setOnClickListener(this::onTodayClick);
        ivPreday.setOnClickListener(this::onPrevDayClick);
        tvDate.setOnClickListener(this::onDateClick);
        ivNextday.setOnClickListener(this::onNextDayClick);
        tvWeatherCity.setOnClickListener(this::onCityClick);
        tvWeather.setOnClickListener(this::onWeatherClick);
        ivWeatherIcon.setOnClickListener(this::onWeatherIconClick);

    }

    @Override
    public void initData() {
    }

    @Override
    public void onViewsReady(View rootView) {
        super.onViewsReady(rootView);
    }


    @Override
    protected void loadData() {
        // Permission is only requested here; the answer is handled in onRequestPermissionsResult,
        // and the weather lookup below goes on without waiting for it.
        if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
        } else {
            requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 2);
        }
        // Key must match the one passed to unsubscribeSocket in onDestroy.
        subscribeSocket(getClass().getSimpleName());
        calendar = Calendar.getInstance();
        final String[] ganzhi = getResources().getStringArray(R.array.ganzhi);
        stemNames = new ArrayList<>();
        stemNames.addAll(Arrays.asList(ganzhi));
        final String[] zodiacs = getResources().getStringArray(R.array.zodiac);
        zodiacNames = new ArrayList<>();
        zodiacNames.addAll(Arrays.asList(zodiacs));
        // Name order here sets the positions used to pick from weatherLiveIcons.
        final String[] weatherNames = getResources().getStringArray(R.array.weather_names);
        weatherLiveNames = new ArrayList<>();
        weatherLiveNames.addAll(Arrays.asList(weatherNames));
        // Must run after stemNames is filled, because showGanzhi looks day and month names up in
        // it.
        refreshDate(calendar);
        cityName = PreferenceUtils.getString("loccity_weather", null);
        cityCode = PreferenceUtils.getString("loccitycode", null);
        // A stored code wins over a stored name; with neither, locateAndSearch gets null and goes
        // on to a location fix or the default city.
        if (cityCode != null) {
            loadWeatherByCode(cityCode);
        } else {
            locateAndSearch(cityName);
        }
    }

    private void onJiClick(View view) {
        showJiDetail();
    }

    private void onYiClick(View view) {
        showYiDetail();
    }

    private void onTodayClick(View view) {
        calendar.setTimeInMillis(System.currentTimeMillis());
        refreshDate(calendar);
    }

    private void onPrevDayClick(View view) {
        // Stops at 1 January 1970 with a toast instead of stepping back.
        if (calendar.get(Calendar.YEAR) == 1970 && calendar.get(Calendar.MONTH) == Calendar.JANUARY && calendar.get(Calendar.DAY_OF_YEAR) == 1) {
            UiUtils.showToast(getString(R.string.cantpre));
        } else {
            // add rolls over month and year as needed, for example 1 March 2024 minus one day
            // gives 29 February 2024.
            calendar.add(Calendar.DAY_OF_YEAR, -1);
            refreshDate(calendar);
        }
    }

    private void onDateClick(View view) {
        showDatePicker();
    }

    private void onNextDayClick(View view) {
        // Upper bound is the day in December 2100 whose DAY_OF_YEAR is 365; 2100 is not a leap
        // year, so that day is 31 December.
        if (calendar.get(Calendar.YEAR) == 2100 && calendar.get(Calendar.MONTH) == Calendar.DECEMBER && calendar.get(Calendar.DAY_OF_YEAR) == 365) {
            UiUtils.showToast(getString(R.string.cantnext));
        } else {
            calendar.add(Calendar.DAY_OF_YEAR, 1);
            refreshDate(calendar);
        }
    }

    private void onCityClick(View view) {
        openWeatherActivity();
    }

    private void onWeatherClick(View view) {
        openWeatherActivity();
    }

    private void onWeatherIconClick(View view) {
        openWeatherActivity();
    }

    /**
     * month goes straight into Calendar.set, where 0 means January.
     */
    private CalendarDialog.OnDateSelectedListener dateSetListener = (year, month, day) -> {
        setDate(year, month, day);
    };

    private void setDate(int year, int month, int day) {
        // Only the date fields change; the time of day already in calendar stays.
        calendar.set(year, month, day);
        refreshDate(calendar);
    }


    private void refreshDate(Calendar calendar) {
        tvDate.setText(DateUtils.formatYearMonth(calendar));
        showDateDigits(calendar.get(Calendar.DATE));
        // Record is looked up by DateUtils.formatDate of the selected day; with no record, the
        // header and digits still change but festivals, solar term, lunar text, weekday and yi/ji
        // keep the previous day's content.
        Wannianli wannianli = CalendarDao.findCalendarByYear(getContext(), DateUtils.formatDate(calendar));
        if (wannianli != null) {
            showJieqi(wannianli.getJieqi());
            // Order maps getFestival to fesUn, getCfestival to fesCn and getSpfestival to fesSp.
            showFestivals(wannianli.getFestival(), wannianli.getCfestival(), wannianli.getSpfestival());
            showGanzhi(wannianli.getDgz(), wannianli.getMgz());
            showLunarInfo(wannianli);
            tvWeek.setText(wannianli.getWeek());
        }
        // Runs last so the today button matches the date just shown.
        updateTodayButton();
    }


    /**
     * With an empty or null name and no coarse location permission it goes straight to the default
     * city; with permission it asks for a fix, and onLocationChanged later calls back here with a
     * name, which takes the searchWeather branch.
     */
    private synchronized void locateAndSearch(String city) {
        showWeatherLoading();
        if (TextUtils.isEmpty(city)) {
            if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                useDefaultCity();
            } else {
                // onLocationChanged stops the shared helper after its first callback.
                LocationHelper.getInstance(getContext().getApplicationContext()).startLocation(this);
            }
        } else {
            searchWeather(city);
        }
    }

    /**
     * Asks the AMap service for live weather by city name; the result arrives later in
     * onWeatherLiveSearched on this instance.
     */
    private void searchWeatherByCity(String city) {
        WeatherSearchQuery query = new WeatherSearchQuery(city, WeatherSearchQuery.WEATHER_TYPE_LIVE);
        WeatherSearch weatherSearch = new WeatherSearch(getContext());
        weatherSearch.setOnWeatherSearchListener(this);
        weatherSearch.setQuery(query);
        weatherSearch.searchWeatherAsyn();
    }


    /**
     * Starts the spinner, then hands the code to the presenter, which was created with this
     * fragment as its view.
     */
    private synchronized void loadWeatherByCode(String cityCode) {
        showWeatherLoading();
        presenter.loadCurrentWeather(cityCode);
    }

    /**
     * Null check covers calls made before showWeatherLoading has built the animation.
     */
    private void cancelLoading() {
        if (loadingAnimation != null) loadingAnimation.cancel();
    }

    //显示农历
    private void showLunarInfo(Wannianli wannianli) {
        String cmonth = wannianli.getCmonth();
        String cday = wannianli.getCday();
        String ygz = wannianli.getYgz();
        String shuxiang = wannianli.getShuxiang();
        String mgz = wannianli.getMgz();
        String dgz = wannianli.getDgz();
        // Builds four lines: cmonth and cday; ygz with 年; shuxiang with 年 in square brackets; mgz
        // with 月 followed by dgz with 日.
        nongli.setText(cmonth + cday + "\n" + ygz + "年" + "\n" + "[" + shuxiang + "年" + "]" + "\n" + mgz + "月" + dgz + "日");
    }

    //显示日期（数字）
    private void showDateDigits(int date) {
        // Day of month is 1 to 31, so tens is 0 to 3; for example, day 7 gives tens 0 (first digit
        // hidden) and units 7, and day 23 gives 2 and 3.
        final int tens = date / 10;
        final int units = date % 10;
        if (tens == 0)
            dateNum1.setVisibility(View.GONE);
        else {
            dateNum1.setVisibility(View.VISIBLE);
            dateNum1.setImageResource(digitIcons[tens]);
        }
        dateNum2.setImageResource(digitIcons[units]);
    }

    //显示节日
    private void showFestivals(String festivalUn, String festivalCn, String festivalSp) {
        // Each festival view is hidden when its text is null or empty and shown otherwise.
        if (TextUtils.isEmpty(festivalUn))
            fesUn.setVisibility(View.GONE);
        else {
            fesUn.setVisibility(View.VISIBLE);
            fesUn.setText(festivalUn);
        }

        if (TextUtils.isEmpty(festivalCn))
            fesCn.setVisibility(View.GONE);
        else {
            fesCn.setVisibility(View.VISIBLE);
            fesCn.setText(festivalCn);
        }

        if (TextUtils.isEmpty(festivalSp))
            fesSp.setVisibility(View.GONE);
        else {
            fesSp.setVisibility(View.VISIBLE);
            fesSp.setText(festivalSp);
        }
    }

    //展示日期选择框
    private void showDatePicker() {
        // The isShowing check keeps a second tap from opening the dialog again while it is up.
        if (datePicker == null) datePicker = new CalendarDialog(getContext(), dateSetListener);
        if (!datePicker.isShowing()) {
            datePicker.setCancelable(true);
            datePicker.setCanceledOnTouchOutside(false);
            datePicker.show();
            // Opens the picker on the currently selected day.
            datePicker.setDate(calendar);
        }
    }

    //显示节气
    private void showJieqi(String jieqi) {
        if (TextUtils.isEmpty(jieqi))
            tvJieqi.setVisibility(View.GONE);
        else {
            tvJieqi.setVisibility(View.VISIBLE);
            tvJieqi.setText(jieqi);
        }

    }

    //更新今天日历
    private void updateTodayButton() {
        // Compares only year, month and day of month, so the time of day doesn't matter; the today
        // button is hidden while the current day is shown.
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(System.currentTimeMillis());
        if (cal.get(Calendar.YEAR) == calendar.get(Calendar.YEAR) && cal.get(Calendar.MONTH) == calendar.get(Calendar.MONTH) && cal.get(Calendar.DAY_OF_MONTH) == calendar.get(Calendar.DAY_OF_MONTH)) {
            ivToday.setVisibility(View.GONE);
        } else {
            ivToday.setVisibility(View.VISIBLE);
        }
    }

    private void showJiDetail() {
        // Uses almanac from the last showGanzhi; the dialog shows the full ji text, while tvJi
        // shows at most five entries.
        DialogUtils.showIconDialog(getContext(), almanac.getJi(), R.drawable.huangli_ji);
    }

    private void showYiDetail() {
        DialogUtils.showIconDialog(getContext(), almanac.getYi(), R.drawable.huangli_yi);
    }


    //显示凶日
    private void showJiList(String ji) {
        // Splits on single spaces and keeps at most five entries, one per line, because the break
        // fires after index 4 is added; for example "a b c d e f g" shows a to e. Null or empty
        // shows 无.
        if (TextUtils.isEmpty(ji)) {
            tvJi.setText("无");
        } else {
            final String[] jis = ji.split(" ");
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < jis.length; i++) {
                builder.append(jis[i]);
                builder.append("\n");
                if (i >= 4) {
                    break;
                }
            }
            tvJi.setText(builder.toString());
        }
    }

    //显示宜日
    private void showYiList(String yi) {
        // Same rule as showJiList: at most five space-separated entries, each on its own line, or
        // 无 when empty.
        if (TextUtils.isEmpty(yi)) {
            tvYi.setText("无");
        } else {
            final String[] yis = yi.split(" ");
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < yis.length; i++) {
                builder.append(yis[i]);
                builder.append("\n");
                if (i >= 4) {
                    break;
                }
            }
            tvYi.setText(builder.toString());
        }
    }

    //显示干支
    private void showGanzhi(String dgz, String mgz) {
        // Both names become positions in stemNames; a name that isn't in the list gives -1 from
        // indexOf, which goes into the arithmetic unchanged.
        final int dayStem = stemNames.indexOf(dgz);
        final int monthZodiac = stemNames.indexOf(mgz) - 2;
        int dayZodiac = dayStem - monthZodiac;
        // Java's % keeps the sign, so negatives are moved into 0–11; for example dgz at 1 and mgz
        // at 20 give monthZodiac 18, 1 − 18 = −17, −17 % 12 = −5, and −5 + 12 = 7.
        dayZodiac %= 12;
        if (dayZodiac < 0) {
            dayZodiac += 12;
        }
        // almanac is replaced here and then read by both lists and by the detail dialogs.
        almanac = CalendarDao.findYiJi(getContext(), dayZodiac, dayStem);
        showYiList(almanac.getYi());
        showJiList(almanac.getJi());
    }

    /**
     * Called from onViewInflated; assigns every view field by id from the inflated root before the
     * listeners and refresh methods use them.
     */
    private void findViews(View parentView) {
        ivWeatherIcon = parentView.findViewById(R.id.iv_weather_icon);
        tvWeather = parentView.findViewById(R.id.tv_weather);
        tvWeatherCity = parentView.findViewById(R.id.tv_weather_city);
        ivToday = parentView.findViewById(R.id.iv_today);
        tvDate = parentView.findViewById(R.id.tv_date);
        dateNum1 = parentView.findViewById(R.id.date_num1);
        dateNum2 = parentView.findViewById(R.id.date_num2);
        tvWeek = parentView.findViewById(R.id.tv_week);
        tvJieqi = parentView.findViewById(R.id.tv_jieqi);
        fesCn = parentView.findViewById(R.id.fes_cn);
        fesUn = parentView.findViewById(R.id.fes_un);
        fesSp = parentView.findViewById(R.id.fes_sp);
        tvYi = parentView.findViewById(R.id.tv_yi);
        nongli = parentView.findViewById(R.id.nongli);
        tvJi = parentView.findViewById(R.id.tv_ji);
        ivNextday = parentView.findViewById(R.id.iv_nextday);
        ivPreday = parentView.findViewById(R.id.iv_preday);
    }



    private void openWeatherActivity() {
        Intent intent = new Intent();
        // Sends the current name and code under the same keys that are read from PreferenceUtils.
        intent.putExtra("loccity_weather", cityName);
        intent.putExtra("loccitycode", cityCode);
        intent.setClass(getContext(), WeatherActivity.class);
        startActivity(intent);
    }

    private void searchWeather(String cityName) {
        this.cityName = cityName;
        // Only one suffix is handled, checked in this order; replace removes every occurrence, not
        // just the one at the end, so 杭州市 becomes 杭州.
        if (this.cityName.endsWith("市")) {
            this.cityName = this.cityName.replace("市", "");

        } else if (this.cityName.endsWith("自治州")) {
            this.cityName = this.cityName.replace("自治州", "");
        } else if (this.cityName.endsWith("地区")) {
            this.cityName = this.cityName.replace("地区", "");
        }
        CityInfo city = CalendarDao.findCityByName(this.cityName);
        // On a local match the code is kept and the presenter loads weather; with no match
        // cityCode becomes empty and the name search through AMap is used.
        if (city != null) {
            cityCode = city.getCode();
            presenter.loadCurrentWeather(city.getCode());
        } else {
            cityCode = "";
            searchWeatherByCity(this.cityName);
        }
    }

    private void useDefaultCity() {
        // Sets the name before searching so the later result callbacks display it.
        cityName = "北京";
        searchWeather(cityName);
    }

    public void showWeatherLoading() {
        if (loadingAnimation == null) {
            // Spins the icon about its own centre, one turn every 800 ms, repeating until
            // cancelLoading.
            loadingAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            loadingAnimation.setDuration(800);
            loadingAnimation.setRepeatCount(Animation.INFINITE);
        }
        ivWeatherIcon.setImageResource(R.drawable.weather_00);
        ivWeatherIcon.setAnimation(loadingAnimation);
        ivWeatherIcon.startAnimation(loadingAnimation);
    }


    @Override
    public void showForecast(List<Weather> forecast) {
        cancelLoading();
        // Only the first entry is shown; getImg indexes weatherForecastIcons directly, and that
        // array has 11 entries, so the value must lie from 0 to 10.
        Weather weather = forecast.get(0);
        ivWeatherIcon.setImageResource(weatherForecastIcons[weather.getImg()]);
        ivWeatherIcon.setColorFilter(getResources().getColor(R.color.weather_icon_tint));
        // Temperature text such as "25c" becomes "25℃" before the weather text is added.
        String temp = weather.getTemperature().replace("c", "℃");
        tvWeather.setText(temp + weather.getWeather());
        tvWeatherCity.setText(cityName);
    }

    @Override
    public void clearWeather() {
        cancelLoading();
        // The presenter path gave nothing to show, so it retries by name through the AMap service
        // with the current cityName.
        searchWeatherByCity(cityName);

    }

    @Override
    public void showWeather(List<Weather> weather) {

    }

    @Override
    public void showWeatherError() {
    }


    @Override
    public void onSocketMessage(MessageSocket messageSocket) {
        // On this id it rereads both stored keys and restarts the lookup with the same rule as
        // loadData; other ids are ignored.
        if (messageSocket.id == MessageSocket.WEATHERCITYEVENT) {
            cityName = PreferenceUtils.getString("loccity_weather", null);
            cityCode = PreferenceUtils.getString("loccitycode", null);
            if (cityCode != null) {
                loadWeatherByCode(cityCode);
            } else {
                locateAndSearch(cityName);
            }
        }


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Same key as the subscribeSocket call in loadData.
        unsubscribeSocket(getClass().getSimpleName());
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the @Bind view fields.
        ButterKnife.unbind(this);
    }

    @Override
    protected WeatherPresenter createPresenter() {
        return new WeatherPresenter(this);
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Error code 0 uses the located city; any other code uses 北京. Both go back through
        // locateAndSearch with a non-empty name, so they reach searchWeather rather than starting
        // another fix.
        if (aMapLocation.getErrorCode() == 0) {
            cityName = aMapLocation.getCity();
            locateAndSearch(cityName);
        } else {
            cityName = "北京";
            locateAndSearch(cityName);
        }
        // Stops updates after the first callback, so this listener acts on one fix per
        // startLocation.
        LocationHelper.getInstance(getContext().getApplicationContext()).stopLocation();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The answer to loadData's request: with no stored city, the located one replaces the default.
        if (requestCode == 2 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && PreferenceUtils.getString("loccitycode", null) == null) {
            LocationHelper.getInstance(getContext().getApplicationContext()).startLocation(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onPause() {
        super.onPause();
    }


    @Override
    public void onWeatherLiveSearched(LocalWeatherLiveResult localWeatherLiveResult, int rCode) {
        LogUtils.debug("onWeatherLiveSearched: " + new Gson().toJson(localWeatherLiveResult).toString());
        cancelLoading();
        // A missing result or temperature falls back to 北京 once; if 北京 itself fails, nothing more
        // is tried and the panel keeps its old text.
        if (localWeatherLiveResult == null || localWeatherLiveResult.getLiveResult() == null || localWeatherLiveResult.getLiveResult().getTemperature() == null) {
            if (!"北京".equals(cityName)) useDefaultCity();
        } else {
            tvWeatherCity.setText(cityName);
            tvWeather.setText(localWeatherLiveResult.getLiveResult().getTemperature() + "℃" + localWeatherLiveResult.getLiveResult().getWeather());
            // Weather text not found in weatherLiveNames gives -1, and the first icon is used.
            int index = weatherLiveNames.indexOf(localWeatherLiveResult.getLiveResult().getWeather());
            if (index != -1) {
                ivWeatherIcon.setImageResource(weatherLiveIcons[index]);

            } else {
                ivWeatherIcon.setImageResource(weatherLiveIcons[0]);
            }
            ivWeatherIcon.setColorFilter(getResources().getColor(R.color.weather_icon_tint));

        }
    }

    @Override
    public void onWeatherForecastSearched(LocalWeatherForecastResult localWeatherForecastResult, int rCode) {
        LogUtils.debug("onWeatherForecastSearched: " + new Gson().toJson(localWeatherForecastResult).toString());
        // Only the spinner is stopped; searchWeatherByCity only sends live-weather queries.
        cancelLoading();
    }
}
