package com.belnelia.news.weather;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.belnelia.news.R;
import com.belnelia.news.ui.activity.WeatherActivity;
import com.belnelia.news.ui.fragment.HuangLiFragment;

import newsserver.NewsServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import static com.belnelia.news.weather.WeatherTests.idle;
import static com.belnelia.news.weather.WeatherTests.image;
import static com.belnelia.news.weather.WeatherTests.text;
import static com.belnelia.news.weather.WeatherTests.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The weather on the almanac's header: the stored city from the server, else the located or default city. */
@RunWith(RobolectricTestRunner.class)
public class AlmanacWeatherTest {
    private static final String COARSE = Manifest.permission.ACCESS_COARSE_LOCATION;
    private static NewsServer server;
    private FragmentActivity activity;
    private View root;

    @BeforeClass
    public static void startServer() {
        server = NewsServer.start(0);
        System.setProperty("news.server", "http://127.0.0.1:" + server.port());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        System.clearProperty("news.server");
    }

    @Before
    public void prepare() throws Exception {
        WeatherTests.prepare();
    }

    private void showAlmanac() {
        activity = Robolectric.setupActivity(FragmentActivity.class);
        HuangLiFragment fragment = new HuangLiFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        root = fragment.getView();
        idle();
    }

    private void waitForCity(String city) throws InterruptedException {
        waitFor(() -> city.equals(text(root, R.id.tv_weather_city)) && !text(root, R.id.tv_weather).isEmpty());
    }

    @Test
    public void storedCityShowsTheServersWeatherAndOpensTheWeatherScreen() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("config", Context.MODE_PRIVATE).edit()
                .putString("loccity_weather", "上海").putString("loccitycode", "101020100").commit();
        shadowOf((Application) app).grantPermissions(COARSE);
        System.setProperty("amap.city", "杭州市,浙江省");
        showAlmanac();

        waitForCity("上海");
        assertEquals("12~19℃多云", text(root, R.id.tv_weather));
        assertEquals(R.drawable.weather_01, image(root, R.id.iv_weather_icon));

        root.findViewById(R.id.tv_weather).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(WeatherActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("上海", started.getStringExtra("loccity_weather"));
        assertEquals("101020100", started.getStringExtra("loccitycode"));
    }

    @Test
    public void grantedLocationReplacesTheDefaultCity() throws Exception {
        System.setProperty("amap.city", "杭州市,浙江省");
        showAlmanac();
        ShadowActivity.PermissionsRequest ask = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[]{COARSE}, ask.requestedPermissions);
        waitForCity("北京");
        assertEquals("3~12℃晴", text(root, R.id.tv_weather));

        shadowOf(activity.getApplication()).grantPermissions(COARSE);
        activity.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        waitForCity("杭州");
        assertEquals("10~18℃阴", text(root, R.id.tv_weather));
    }
}
