/*
 * Checks the weather line in the almanac header, with the server's weather for the city. Each test
 * first prepares the "config" preferences, the coarse-location grant on the shadow application and
 * the "amap.city" system property, then builds the view with showAlmanac and waits with
 * waitForCity. With a stored city, that city is shown even though location is granted and another
 * city is set. Without a grant, the view asks for coarse location, shows 北京 first, and moves to
 * the located city once the result is delivered.
 */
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

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The weather on the almanac's header: the stored city from the server, else the located or default city. */
public class AlmanacWeatherTest extends WeatherTests {
    private static final String COARSE = Manifest.permission.ACCESS_COARSE_LOCATION;
    private FragmentActivity activity;
    /**
     * Set by showAlmanac, which each test calls only after preparing its preferences and
     * permissions.
     */
    private View root;

    private void showAlmanac() {
        activity = Robolectric.setupActivity(FragmentActivity.class);
        root = almanac(activity);
    }

    private void waitForCity(String city) {
        // Waits for both the city name and a non-empty weather text, as the two fields are checked
        // together.
        await(() -> city.equals(text(root, R.id.tv_weather_city)) && !text(root, R.id.tv_weather).isEmpty());
    }

    @Test
    public void storedCityShowsTheServersWeatherAndOpensTheWeatherScreen() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // commit() writes synchronously, so the stored city is in place before the view is built.
        app.getSharedPreferences("config", Context.MODE_PRIVATE).edit()
                .putString("loccity_weather", "上海").putString("loccitycode", "101020100").commit();
        shadowOf((Application) app).grantPermissions(COARSE);
        System.setProperty("amap.city", "杭州市,浙江省");
        showAlmanac();

        waitForCity("上海");
        assertEquals("12~19℃多云", text(root, R.id.tv_weather));
        assertEquals(R.drawable.weather_01, image(root, R.id.iv_weather_icon));

        // Tapping the weather opens WeatherActivity with the stored city and code as extras.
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
        // The request is kept so its code and permissions can be answered below.
        ShadowActivity.PermissionsRequest ask = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[]{COARSE}, ask.requestedPermissions);
        waitForCity("北京");
        assertEquals("3~12℃晴", text(root, R.id.tv_weather));

        // The grant is set on the shadow before the result is delivered, so permission checks
        // agree with the granted result.
        shadowOf(activity.getApplication()).grantPermissions(COARSE);
        activity.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        // The property holds "杭州市,浙江省", but the header is expected to show "杭州".
        waitForCity("杭州");
        assertEquals("10~18℃阴", text(root, R.id.tv_weather));
    }
}
