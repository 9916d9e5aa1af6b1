package com.belnelia.news.opera;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.belnelia.news.network.ApiService;
import com.belnelia.news.network.HttpClientManager;
import com.belnelia.news.util.PreferenceUtils;

import newsserver.NewsServer;

import org.junit.After;
import org.junit.Before;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The server stand-in for the opera tests; users are made through the app's ApiService. */
abstract class OperaServer {
    NewsServer server;

    @Before
    public void startServer() throws Exception {
        server = NewsServer.start(0);
        System.setProperty("news.server", "http://127.0.0.1:" + server.port());
        Field instance = HttpClientManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty("news.server");
    }

    /** Registers and signs in a user; returns the id. */
    String login(String phone) {
        ApiService api = HttpClientManager.getInstance().getService();
        api.getVerificationCode(phone).blockingFirst();
        long id = api.registerUser(phone, server.lastCode(phone), "secret").blockingFirst().data.getUserId();
        PreferenceUtils.putLong2("user_id", id);
        return String.valueOf(id);
    }

    /** Lays the list out and returns the row at that position. */
    static View row(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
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
