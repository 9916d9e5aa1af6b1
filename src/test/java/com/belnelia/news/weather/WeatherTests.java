package com.belnelia.news.weather;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnelia.news.ServerTest;
import com.belnelia.news.ui.fragment.HuangLiFragment;
import com.belnelia.news.util.LocationHelper;
import com.belnelia.news.util.db.CalendarDao;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/** Shared set-up of the almanac and weather tests: the copied calendar db, empty prefs, the reads they share. */
abstract class WeatherTests extends ServerTest {

    /** The calendar db as Splash copies it, empty "config" prefs, no position, LocationHelper's earlier context forgotten. */
    @Before
    public void prepare() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        CalendarDao.copyDatabaseFromAssets(app, "wannianli.db");
        app.getSharedPreferences("config", Context.MODE_PRIVATE).edit().clear().commit();
        System.clearProperty("amap.city");
        field(LocationHelper.class, "instance").set(null, null);
    }

    /** The almanac tab shown in activity, settled; returns its view. */
    static View almanac(FragmentActivity activity) {
        HuangLiFragment fragment = new HuangLiFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        idle();
        return fragment.getView();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static int image(View root, int id) {
        return shadowOf(((ImageView) root.findViewById(id)).getDrawable()).getCreatedFromResId();
    }
}
