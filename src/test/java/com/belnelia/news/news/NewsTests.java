package com.belnelia.news.news;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;

import com.belnelia.news.model.entity.NewsRecord;
import com.belnelia.news.model.entity.SearchHistroy;
import com.belnelia.news.network.HttpClientManager;
import com.belnelia.news.ui.activity.MainActivity;

import newsserver.NewsServer;

import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the news tests share: the server stand-in, the app's preferences, the main screen, waiting. */
final class NewsTests {
    private NewsTests() {
    }

    private static final List<ActivityController<?>> opened = new ArrayList<>();

    /**
     * Starts the server stand-in and points the app's (singleton) HTTP client at it; empties the
     * LitePal tables, which outlive a test.
     */
    static NewsServer server() throws Exception {
        LitePal.deleteAll(NewsRecord.class);
        LitePal.deleteAll(SearchHistroy.class);
        NewsServer server = NewsServer.start(0);
        System.setProperty("news.server", "http://127.0.0.1:" + server.port());
        Field instance = HttpClientManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        return server;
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

    /** Closes the screens a test opened and the server, so that no screen keeps listening on the bus. */
    static void close(NewsServer server) {
        for (ActivityController<?> c : opened) {
            c.pause().stop().destroy();
        }
        opened.clear();
        server.stop();
        System.clearProperty("news.server");
    }

    /** Runs the main looper while the stand-in answers, until done holds (10 s at most). */
    static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            step();
        }
        assertTrue("the screen never got there", done.getAsBoolean());
    }

    /** Lets the requests under way come back and be shown. */
    static void settle() {
        for (int i = 0; i < 15; i++) {
            step();
        }
    }

    private static void step() {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10));
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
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

    static int rows(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }
}
