/*
 * Checks that the local channel, the second tab, is renamed, saved and reloaded when a city comes
 * from the city picker or from the device location. The first test opens the local tab, records
 * its first item and marks the list as refreshed a minute ago. It then picks 北京 in the picker
 * opened from the list header. It waits for the new tab title, the saved loccity and selected
 * list, and a different first item. The second test sets the amap.city property and grants coarse
 * location before opening the main screen.
 */
package com.belnelia.news.news;

import android.Manifest;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belnelia.news.R;
import com.belnelia.news.model.entity.Channel;
import com.belnelia.news.ui.activity.MainActivity;
import com.belnelia.news.ui.fragment.HomeFragment;
import com.belnelia.news.ui.fragment.NewsListFragment;
import com.belnelia.news.util.db.CalendarDao;
import com.google.gson.Gson;
import com.valnovia.library.citypicker.CityPicker;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The local channel (issue 6, job 4): the city picker and the location rename it. */
public class LocalChannelTest extends NewsTests {

    @Before
    public void copyCalendar() {
        // Runs before every test, so the calendar database exists when the screens open.
        CalendarDao.initCalendarDatabase(RuntimeEnvironment.getApplication());
    }

    @After
    public void forgetCity() {
        // Clears the property the location test sets, so later tests see no city.
        System.clearProperty("amap.city");
    }

    @Test
    public void aCityPickedFromTheHeaderRenamesSavesAndReloadsTheLocalChannel() {
        MainActivity main = openMain();
        HomeFragment home = find(main, HomeFragment.class);
        TabLayout tabs = home.getView().findViewById(R.id.mTabChannel);
        await(() -> tabs.getTabCount() == 10);
        ((ViewPager) home.getView().findViewById(R.id.mVpContent)).setCurrentItem(1);
        // Waits until the local channel's page is the visible list and holds items.
        await(() -> shown(home) != null && !data(shown(home)).isEmpty());
        NewsListFragment list = shown(home);
        // Kept to prove later that the list reloads with different items for the new city.
        String hangzhouNews = data(list).get(0).item_id;

        // the list was refreshed a minute ago
        prefs().edit().putLong("news_local", System.currentTimeMillis() / 1000 - 60).commit();
        // The header is the first child of the row at adapter position 0; clicking it opens the
        // city picker.
        RecyclerView rv = recycler(list);
        ((ViewGroup) rv.findViewHolderForAdapterPosition(0).itemView).getChildAt(0).performClick();   // the header
        settle();
        // The picker is added under the list fragment, so find searches the list's child
        // fragments.
        CityPicker picker = find(list, CityPicker.class);
        ViewGroup cities = picker.getDialog().getWindow().getDecorView().findViewById(R.id.cp_city_list);
        // Clicks each row whose text is 北京, treating every row of the city list as a TextView.
        for (int i = 0; i < cities.getChildCount(); i++) {
            View row = cities.getChildAt(i);
            if ("北京".equals(((TextView) row).getText().toString())) {
                row.performClick();
            }
        }
        await(() -> "北京".equals(String.valueOf(tabs.getTabAt(1).getText())));

        // loccity holds the picked city as one Channel in JSON; its localCode must also appear
        // inside the saved selected list.
        Channel saved = new Gson().fromJson(prefs().getString("loccity", null), Channel.class);
        assertEquals("101010100", saved.localCode);
        assertTrue(prefs().getString("selectedChannelJson", "").contains("101010100"));
        await(() -> !data(list).isEmpty() && !hangzhouNews.equals(data(list).get(0).item_id));
    }

    @Test
    public void theLocationRenamesTheLocalChannelWhenAllowed() {
        // The value lists the city, then the province, comma separated; the expected tab title is
        // the city without its final 市.
        System.setProperty("amap.city", "西安市,陕西省");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        MainActivity main = openMain();
        TabLayout tabs = find(main, HomeFragment.class).getView().findViewById(R.id.mTabChannel);

        // Both conditions are awaited together because the rename can land after the ten tabs
        // appear.
        await(() -> tabs.getTabCount() == 10 && "西安".equals(String.valueOf(tabs.getTabAt(1).getText())));
        assertTrue(prefs().getString("selectedChannelJson", "").contains("101110101"));
    }
}
