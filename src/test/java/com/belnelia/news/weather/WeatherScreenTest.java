/*
 * Opens WeatherActivity with city and code extras and reads today's fields and the forecast rows
 * in weather_layouts. Before each test a subscription on the RxBus channel named after
 * HuangLiFragment collects message ids into almanacMessages, and after each test it is
 * unregistered. pickCity drives the CityPicker dialog from the city name. The message count is
 * read only after the controller has been destroyed and the looper idled.
 */
package com.belnelia.news.weather;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.belnelia.news.R;
import com.belnelia.news.app.base.MessageSocket;
import com.belnelia.news.app.base.RxBus;
import com.belnelia.news.ui.activity.WeatherActivity;
import com.belnelia.news.ui.fragment.HuangLiFragment;
import com.valnovia.library.citypicker.CityPicker;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The weather screen: today and the forecast rows from the server or the AMap search, the city picker, the almanac told. */
public class WeatherScreenTest extends WeatherTests {
    /**
     * The bus key is HuangLiFragment's simple class name.
     */
    private static final String ALMANAC = HuangLiFragment.class.getSimpleName();
    private ActivityController<WeatherActivity> controller;
    private WeatherActivity activity;
    private View root;
    /**
     * JUnit makes a new test instance for each test, so this list starts empty in every test.
     */
    private final List<Integer> almanacMessages = new ArrayList<>();
    private Observable<MessageSocket> almanacBus;

    @Before
    public void listenAsTheAlmanac() {
        almanacBus = RxBus.getDefault().observe(ALMANAC, MessageSocket.class);
        almanacBus.subscribe(message -> almanacMessages.add(message.id));
    }

    @After
    public void leaveTheBus() {
        RxBus.getDefault().unregister(ALMANAC, almanacBus);
    }

    /**
     * Builds and sets up the activity from the extras, then waits until at least one forecast row
     * exists.
     */
    private void open(String city, String code) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WeatherActivity.class)
                .putExtra("loccity_weather", city).putExtra("loccitycode", code);
        controller = Robolectric.buildActivity(WeatherActivity.class, intent).setup();
        activity = controller.get();
        root = activity.getWindow().getDecorView();
        await(() -> rows() > 0);
    }

    private int rows() {
        return ((ViewGroup) root.findViewById(R.id.weather_layouts)).getChildCount();
    }

    /**
     * Joins a row's time, weather and temperature with "|", so endsWith checks can skip the time.
     */
    private String row(int index) {
        ViewGroup row = (ViewGroup) ((ViewGroup) root.findViewById(R.id.weather_layouts)).getChildAt(index);
        return text(row, R.id.tv_time) + "|" + text(row, R.id.tv_weather) + "|" + text(row, R.id.tv_temperature);
    }

    /** Opens the city picker from the city name, searches the db's cities and picks the only hit. */
    private void pickCity(String key) {
        root.findViewById(R.id.tv_city_weather).performClick();
        FragmentManager fm = activity.getSupportFragmentManager();
        // Committing pending transactions puts the picker into the fragment list, where it is read
        // as the first fragment.
        fm.executePendingTransactions();
        idle();
        View picker = ((CityPicker) fm.getFragments().get(0)).getDialog().getWindow().getDecorView();
        ((EditText) picker.findViewById(R.id.cp_search_box)).setText(key);
        idle();
        ViewGroup list = picker.findViewById(R.id.cp_city_list);
        // The search must leave exactly two children, and the one at index 1 is clicked.
        assertEquals(2, list.getChildCount());
        list.getChildAt(1).performClick();
        idle();
    }

    @Test
    public void aCityWithACodeShowsTheServersWeather() throws Exception {
        // A city with a code: today's fields, the visible tips, three rows, and row 1's text and
        // weather_01 icon.
        open("北京", "101010100");
        assertEquals("北京", text(root, R.id.tv_city_weather));
        assertEquals("3~12℃", text(root, R.id.tv_today_temper));
        assertEquals("晴", text(root, R.id.tv_today_weather));
        assertEquals("北风 3级", text(root, R.id.tv_today_wind));
        assertEquals("空气干燥，注意补水。", text(root, R.id.tv_today_tips));
        assertEquals(View.VISIBLE, root.findViewById(R.id.tv_today_tips).getVisibility());
        assertEquals(R.drawable.weather_00, image(root, R.id.iv_weather));
        assertEquals(3, rows());
        assertTrue(row(1).endsWith("|多云|2~10℃"));
        assertEquals(R.drawable.weather_01, image(((ViewGroup) root.findViewById(R.id.weather_layouts)).getChildAt(1), R.id.iv_weathericon));
    }

    @Test
    public void anAmapCityThenAPickedServerCityShowsItsTipsAndTellsTheAlmanac() throws Exception {
        // An empty code: the test waits for the wind text, then expects four rows with "24-17℃"
        // temperatures, the "刚刚" report time and hidden tips.
        open("成都", "");
        await(() -> !text(root, R.id.tv_today_wind).isEmpty());
        assertEquals(4, rows());
        assertTrue(row(0).endsWith("|阴|24-17℃"));
        assertEquals("22℃阴", text(root, R.id.tv_today_weather));
        assertEquals("风力 ≤3", text(root, R.id.tv_today_wind));
        assertEquals(activity.getString(R.string.yubaotime, "刚刚"), text(root, R.id.time));
        assertEquals(View.GONE, root.findViewById(R.id.tv_today_tips).getVisibility());

        // Picking the city stores its name and code under "config", then the server's weather,
        // with tips, replaces the first report.
        pickCity("shang");
        Context app = RuntimeEnvironment.getApplication();
        assertEquals("上海", app.getSharedPreferences("config", Context.MODE_PRIVATE).getString("loccity_weather", null));
        assertEquals("101020100", app.getSharedPreferences("config", Context.MODE_PRIVATE).getString("loccitycode", null));
        await(() -> "12~19℃".equals(text(root, R.id.tv_today_temper)));
        assertEquals("上海", text(root, R.id.tv_city_weather));
        assertEquals(3, rows());
        assertEquals("适宜户外散步。", text(root, R.id.tv_today_tips));
        assertEquals(View.VISIBLE, root.findViewById(R.id.tv_today_tips).getVisibility());

        // Exactly one WEATHERCITYEVENT reaches the almanac channel once the screen is torn down.
        controller.pause().stop().destroy();
        idle();
        assertEquals(1, almanacMessages.size());
        assertEquals(MessageSocket.WEATHERCITYEVENT, (int) almanacMessages.get(0));
    }

    @Test
    public void withoutACityNameTheScreenClosesAndTellsNobody() {
        // Without a city name the activity is already finishing after setup, and no message is
        // sent.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WeatherActivity.class)
                .putExtra("loccitycode", "101010100");
        controller = Robolectric.buildActivity(WeatherActivity.class, intent).setup();
        assertTrue(controller.get().isFinishing());
        controller.pause().stop().destroy();
        idle();
        assertTrue(almanacMessages.isEmpty());
    }

    @Test
    public void theSameCityPickedWithACodeWhileTheAlmanacHadNoneTellsTheAlmanac() throws Exception {
        // Opening with a null code and then picking the same city, which has a code, still sends
        // one message.
        open("北京", null);
        pickCity("bei");
        await(() -> "3~12℃".equals(text(root, R.id.tv_today_temper)));
        controller.pause().stop().destroy();
        idle();
        assertEquals(1, almanacMessages.size());
    }
}
