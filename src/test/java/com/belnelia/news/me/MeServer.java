package com.belnelia.news.me;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belnelia.news.model.entity.UserInfo;
import com.belnelia.news.network.ApiService;
import com.belnelia.news.network.HttpClientManager;
import com.belnelia.news.util.DialogUtils;
import com.belnelia.news.util.PreferenceUtils;

import newsserver.NewsServer;

import org.junit.After;
import org.junit.Before;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The server stand-in for the me-tab tests; accounts made through the app's own ApiService. */
abstract class MeServer {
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
        DialogUtils.dialog = null; // a dialog of an earlier test's screen
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty("news.server");
    }

    static ApiService api() {
        return HttpClientManager.getInstance().getService();
    }

    /** An account on the stand-in, made with the code it "sent". */
    UserInfo register(String phone, String password) {
        api().getVerificationCode(phone).blockingFirst();
        return api().registerUser(phone, server.lastCode(phone), password).blockingFirst().data;
    }

    /** An account, signed in on the phone as the login screens leave it. */
    UserInfo signIn(String phone) {
        UserInfo user = register(phone, "secret1");
        PreferenceUtils.saveUserInfo(user);
        return user;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            idle();
            Thread.sleep(10);
        }
        assertTrue("the screen never got there", done.getAsBoolean());
    }

    /** The text of the latest toast ("" when none). */
    static String toast() {
        if (ShadowToast.getLatestToast() == null) return "";
        String text = ShadowToast.getTextOfLatestToast();
        return text != null ? text : textOf(ShadowToast.getLatestToast().getView());
    }

    static String textOf(View v) {
        if (v instanceof TextView) return ((TextView) v).getText().toString();
        StringBuilder sb = new StringBuilder();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(textOf(((ViewGroup) v).getChildAt(i)));
        }
        return sb.toString();
    }
}
