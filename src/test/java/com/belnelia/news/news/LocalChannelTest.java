package com.belnelia.news.news;

import android.Manifest;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belnelia.news.R;
import com.belnelia.news.model.entity.Channel;
import com.belnelia.news.model.entity.News;
import com.belnelia.news.ui.activity.MainActivity;
import com.belnelia.news.ui.fragment.HomeFragment;
import com.belnelia.news.ui.fragment.NewsListFragment;
import com.belnelia.news.util.db.CalendarDao;
import com.google.gson.Gson;
import com.valnovia.library.citypicker.CityPicker;
import com.valnovia.library.recyclerviewadapter.base.BaseQuickAdapter;

import newsserver.NewsServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static com.belnelia.news.news.NewsTests.await;
import static com.belnelia.news.news.NewsTests.find;
import static com.belnelia.news.news.NewsTests.openMain;
import static com.belnelia.news.news.NewsTests.prefs;
import static com.belnelia.news.news.NewsTests.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The local channel (issue 6, job 4): the city picker and the location rename it. */
@RunWith(RobolectricTestRunner.class)
public class LocalChannelTest {
    private NewsServer server;

    @Before
    public void setUp() throws Exception {
        server = NewsTests.server();
        CalendarDao.initCalendarDatabase(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        System.clearProperty("amap.city");
        NewsTests.close(server);
    }

    private static NewsListFragment localList(HomeFragment home) {
        for (Fragment f : home.getChildFragmentManager().getFragments()) {
            if (f instanceof NewsListFragment && f.getUserVisibleHint()) {
                return (NewsListFragment) f;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static List<News> data(NewsListFragment list) {
        RecyclerView rv = list.getView().findViewById(R.id.recyclerView);
        return ((BaseQuickAdapter) rv.getAdapter()).getData();
    }

    @Test
    public void aCityPickedFromTheHeaderRenamesSavesAndReloadsTheLocalChannel() {
        MainActivity main = openMain();
        HomeFragment home = find(main, HomeFragment.class);
        TabLayout tabs = home.getView().findViewById(R.id.mTabChannel);
        await(() -> tabs.getTabCount() == 10);
        ((ViewPager) home.getView().findViewById(R.id.mVpContent)).setCurrentItem(1);
        await(() -> localList(home) != null && !data(localList(home)).isEmpty());
        NewsListFragment list = localList(home);
        String hangzhouNews = data(list).get(0).item_id;

        // the list was refreshed a minute ago
        prefs().edit().putLong("news_local", System.currentTimeMillis() / 1000 - 60).commit();
        RecyclerView rv = list.getView().findViewById(R.id.recyclerView);
        ((ViewGroup) rv.findViewHolderForAdapterPosition(0).itemView).getChildAt(0).performClick();   // the header
        settle();
        CityPicker picker = find(list, CityPicker.class);
        ViewGroup cities = picker.getDialog().getWindow().getDecorView().findViewById(R.id.cp_city_list);
        for (int i = 0; i < cities.getChildCount(); i++) {
            View row = cities.getChildAt(i);
            if ("北京".equals(((TextView) row).getText().toString())) {
                row.performClick();
            }
        }
        await(() -> "北京".equals(String.valueOf(tabs.getTabAt(1).getText())));

        Channel saved = new Gson().fromJson(prefs().getString("loccity", null), Channel.class);
        assertEquals("101010100", saved.localCode);
        assertTrue(prefs().getString("selectedChannelJson", "").contains("101010100"));
        await(() -> !data(list).isEmpty() && !hangzhouNews.equals(data(list).get(0).item_id));
    }

    @Test
    public void theLocationRenamesTheLocalChannelWhenAllowed() {
        System.setProperty("amap.city", "西安市,陕西省");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        MainActivity main = openMain();
        TabLayout tabs = find(main, HomeFragment.class).getView().findViewById(R.id.mTabChannel);

        await(() -> tabs.getTabCount() == 10 && "西安".equals(String.valueOf(tabs.getTabAt(1).getText())));
        assertTrue(prefs().getString("selectedChannelJson", "").contains("101110101"));
    }
}
