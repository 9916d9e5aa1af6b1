package com.belnelia.news.detail;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.belnelia.news.network.ApiService;
import com.belnelia.news.network.HttpClientManager;
import com.belnelia.news.util.PreferenceUtils;

import newsserver.NewsServer;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The server stand-in for the detail tests, users and comments made through the app's ApiService. */
abstract class DetailServer {
    NewsServer server;
    String base;

    @Before
    public void startServer() throws Exception {
        server = NewsServer.start(0);
        base = "http://127.0.0.1:" + server.port();
        System.setProperty("news.server", base);
        Field instance = HttpClientManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty("news.server");
    }

    static ApiService api() {
        return HttpClientManager.getInstance().getService();
    }

    /** Registers and signs in a user; returns the id. */
    long login(String phone) {
        api().getVerificationCode(phone).blockingFirst();
        long id = api().registerUser(phone, server.lastCode(phone), "secret").blockingFirst().data.getUserId();
        PreferenceUtils.putLong2("user_id", id);
        return id;
    }

    static String comment(String newsId, String text) {
        return api().publishComment(newsId, text).blockingFirst().data.item_id;
    }

    static <T extends Activity> ActivityController<T> open(Class<T> type, String itemId, Intent extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type).putExtras(extras)
                .putExtra("itemId", itemId).putExtra("channelCode", "news_health").putExtra("position", 3)
                .putExtra("parent_fragment", "HomeFragment");
        return Robolectric.buildActivity(type, intent).setup();
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("the screen never got there", done.getAsBoolean());
    }
}
