package com.belnelia.news.weather;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnelia.news.network.HttpClientManager;
import com.belnelia.news.util.LocationHelper;
import com.belnelia.news.util.db.CalendarDao;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import static org.robolectric.Shadows.shadowOf;

/** Shared set-up of the almanac and weather tests: the copied calendar db, empty prefs, waiting on the main looper. */
final class WeatherTests {
    private WeatherTests() {
    }

    /**
     * The calendar db as Splash copies it, empty "config" prefs, no position, and the singletons that keep an earlier
     * test's context or server address (LocationHelper, HttpClientManager) forgotten.
     */
    static void prepare() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        CalendarDao.copyDatabaseFromAssets(app, "wannianli.db");
        app.getSharedPreferences("config", Context.MODE_PRIVATE).edit().clear().commit();
        System.clearProperty("amap.city");
        for (Class<?> singleton : new Class<?>[]{LocationHelper.class, HttpClientManager.class}) {
            Field instance = singleton.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    interface Condition {
        boolean met();
    }

    /** Runs the main looper until the condition holds (server answers come from other threads). */
    static void waitFor(Condition condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.met()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            Thread.sleep(20);
        }
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static int image(View root, int id) {
        return shadowOf(((ImageView) root.findViewById(id)).getDrawable()).getCreatedFromResId();
    }
}
