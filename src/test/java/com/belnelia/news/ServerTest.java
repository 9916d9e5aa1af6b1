package com.belnelia.news;

import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belnelia.news.network.ApiService;
import com.belnelia.news.network.HttpClientManager;
import com.belnelia.news.model.entity.UserInfo;
import com.belnelia.news.util.PreferenceUtils;

import newsserver.NewsServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests against the server stand-in share: a server for each test with the app's (singleton) HTTP client
 * pointed at it, accounts made through the app's ApiService, waiting on the main looper, the toast's text. Its
 * subclasses run under Robolectric (@RunWith is inherited).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {
    protected NewsServer server;
    protected String base;

    @Before
    public void startServer() throws Exception {
        server = NewsServer.start(0);
        base = "http://127.0.0.1:" + server.port();
        System.setProperty("news.server", base);
        field(HttpClientManager.class, "instance").set(null, null);
        // FileProvider keeps the paths it read first: an earlier test's data dir
        ((Map<?, ?>) field(FileProvider.class, "sCache").get(null)).clear();
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty("news.server");
    }

    /** A static field of a class, made accessible. */
    public static Field field(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    public static ApiService api() {
        return HttpClientManager.getInstance().getService();
    }

    /** An account on the stand-in, made with the code it "sent". */
    protected UserInfo register(String phone, String password) {
        api().getVerificationCode(phone).blockingFirst();
        return api().registerUser(phone, server.lastCode(phone), password).blockingFirst().data;
    }

    /** Registers and signs in a user; returns the id. */
    protected long login(String phone) {
        long id = register(phone, "secret").getUserId();
        PreferenceUtils.putLong("user_id", id);
        return id;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    /** Runs the main looper while the stand-in answers, until done holds (30 s at most). */
    public static void await(BooleanSupplier done) {
        await(done, () -> {
            idle();
            sleep(10);
        });
    }

    protected static void await(BooleanSupplier done, Runnable step) {
        long end = System.currentTimeMillis() + 30000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            step.run();
        }
        assertTrue("the screen never got there", done.getAsBoolean());
    }

    /** The text of the latest toast, plain or ToastHelper's ("" when none). */
    public static String toast() {
        if (ShadowToast.getLatestToast() == null) return "";
        String text = ShadowToast.getTextOfLatestToast();
        return text != null ? text : textOf(ShadowToast.getLatestToast().getView());
    }

    public static String textOf(View v) {
        if (v instanceof TextView) return ((TextView) v).getText().toString();
        StringBuilder sb = new StringBuilder();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(textOf(((ViewGroup) v).getChildAt(i)));
        }
        return sb.toString();
    }
}
