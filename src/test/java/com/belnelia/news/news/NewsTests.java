package com.belnelia.news.news;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;

import com.belnelia.news.R;
import com.belnelia.news.ServerTest;
import com.belnelia.news.model.entity.Channel;
import com.belnelia.news.model.entity.News;
import com.belnelia.news.model.entity.NewsRecord;
import com.belnelia.news.model.entity.SearchHistroy;
import com.belnelia.news.ui.activity.MainActivity;
import com.belnelia.news.ui.fragment.HomeFragment;
import com.belnelia.news.ui.fragment.NewsListFragment;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.valnovia.library.recyclerviewadapter.base.BaseQuickAdapter;
import com.valnovia.library.refreshlayout.BGARefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Function;

import static org.robolectric.Shadows.shadowOf;

/** What the news tests share: the app's preferences, the main screen, waiting with the looper's clock moving on. */
abstract class NewsTests extends ServerTest {
    private static final List<ActivityController<?>> opened = new ArrayList<>();

    /** Empties the LitePal tables, which outlive a test. */
    @Before
    public void emptyTables() {
        LitePal.deleteAll(NewsRecord.class);
        LitePal.deleteAll(SearchHistroy.class);
    }

    /** Closes the screens a test opened, before the server, so that no screen keeps listening on the bus. */
    @After
    public void closeScreens() {
        for (ActivityController<?> c : opened) {
            c.pause().stop().destroy();
        }
        opened.clear();
    }

    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("config", Context.MODE_PRIVATE);
    }

    /** The main screen as the splash opens it (protocol agreed, update checked), settled. */
    static MainActivity openMain() {
        prefs().edit().putBoolean("isAgreeProtocol", true).putLong("updateTime", System.currentTimeMillis()).commit();
        return open(MainActivity.class, null);
    }

    static <T extends android.app.Activity> T open(Class<T> type, android.content.Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        settle();
        return controller.get();
    }

    /** Runs the main looper while the stand-in answers, until done holds. */
    public static void await(BooleanSupplier done) {
        await(done, NewsTests::step);
    }

    /** Lets the requests under way come back and be shown. */
    static void settle() {
        for (int i = 0; i < 15; i++) {
            step();
        }
    }

    private static void step() {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10));
        sleep(20);
        idle();
    }

    /** The home tab's list on screen (its current channel page), if any. */
    static NewsListFragment shown(HomeFragment home) {
        for (Fragment f : home.getChildFragmentManager().getFragments()) {
            if (f instanceof NewsListFragment && f.getUserVisibleHint()) {
                return (NewsListFragment) f;
            }
        }
        return null;
    }

    static RecyclerView recycler(NewsListFragment list) {
        return list.getView().findViewById(R.id.recyclerView);
    }

    @SuppressWarnings("unchecked")
    static List<News> data(NewsListFragment list) {
        return ((BaseQuickAdapter) recycler(list).getAdapter()).getData();
    }

    /** The bus hands a re-tap to the list on the main thread: runs it until the refresh it starts is under way. */
    static BGARefreshLayout refreshing(NewsListFragment list) {
        BGARefreshLayout refresh = list.getView().findViewById(R.id.refreshLayout);
        for (int i = 0; i < 1000 && refresh.getCurrentRefreshStatus() != BGARefreshLayout.RefreshStatus.REFRESHING; i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        return refresh;
    }

    /** A field of each channel in the list the app saved under key. */
    static List<String> saved(String key, Function<Channel, String> field) {
        List<Channel> list = new Gson().fromJson(prefs().getString(key, "[]"), new TypeToken<List<Channel>>() {
        }.getType());
        List<String> out = new ArrayList<>();
        for (Channel c : list) {
            out.add(field.apply(c));
        }
        return out;
    }

    static List<String> titles(TabLayout tabs) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            out.add(String.valueOf(tabs.getTabAt(i).getText()));
        }
        return out;
    }

    /** The first child fragment of type type under parent (a FragmentActivity or a Fragment). */
    static <T extends Fragment> T find(Object parent, Class<T> type) {
        List<Fragment> list = parent instanceof FragmentActivity
                ? ((FragmentActivity) parent).getSupportFragmentManager().getFragments()
                : ((Fragment) parent).getChildFragmentManager().getFragments();
        for (Fragment f : list) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }
}
