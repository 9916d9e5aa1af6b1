package com.belnelia.news.start;

import android.os.Looper;
import android.widget.TextView;

import com.belnelia.news.R;
import com.belnelia.news.network.HttpClientManager;

import newsserver.NewsServer;

import org.junit.After;
import org.junit.Before;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The server stand-in for the start tests, and the waits and reads they share. */
abstract class StartServer {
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

    static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("the screen never got there", done.getAsBoolean());
    }

    /** The text of the last toast, plain or ToastHelper's. */
    static String toast() {
        if (ShadowToast.getLatestToast() == null) {
            return null;
        }
        TextView text = ShadowToast.getLatestToast().getView() == null ? null
                : ShadowToast.getLatestToast().getView().findViewById(R.id.toastview_txt);
        return text != null ? text.getText().toString() : ShadowToast.getTextOfLatestToast();
    }
}
