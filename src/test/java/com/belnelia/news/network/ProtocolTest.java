package com.belnelia.news.network;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belnelia.news.model.entity.Comment;
import com.belnelia.news.model.entity.NewsDetail;
import com.belnelia.news.model.entity.Weather;
import com.belnelia.news.model.response.CommentResponse;
import com.belnelia.news.presenter.NewsDetailPresenter;
import com.belnelia.news.presenter.WeatherPresenter;
import com.belnelia.news.view.NewsDetailView;
import com.belnelia.news.view.WeatherView2;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import newsserver.NewsServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app's own HttpClientManager (common parameters, auth and token, Base32 bodies) against the
 * server stand-in, through a presenter to its view.
 */
@RunWith(RobolectricTestRunner.class)
public class ProtocolTest {
    private NewsServer server;

    @Before
    public void setUp() throws Exception {
        server = NewsServer.start(0);
        System.setProperty("news.server", "http://127.0.0.1:" + server.port());
        Field instance = HttpClientManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("news.server");
    }

    @Test
    public void weatherComesBackDecodedIntoTheView() throws Exception {
        JsonObject weather;
        try (InputStreamReader in = new InputStreamReader(
                Files.newInputStream(Paths.get("stubs/server/newsserver/seed.json")), StandardCharsets.UTF_8)) {
            weather = new Gson().fromJson(in, JsonObject.class).getAsJsonObject("weather");
        }
        String cityCode = weather.keySet().iterator().next();
        JsonArray days = weather.getAsJsonArray(cityCode);

        WeatherViewStub view = new WeatherViewStub();
        new WeatherPresenter(view).loadCurrentWeather(cityCode);
        await(() -> view.shown != null);

        assertEquals(days.size(), view.shown.size());
        for (int i = 0; i < days.size(); i++) {
            JsonObject day = days.get(i).getAsJsonObject();
            Weather w = view.shown.get(i);
            assertEquals(day.get("temperature").getAsString(), w.getTemperature());
            assertEquals(day.get("weather").getAsString(), w.getWeather());
            assertEquals(day.get("img").getAsInt(), w.getImg());
            assertEquals(day.get("index").getAsString(), w.getIndex());
        }
        assertFalse(view.cleared);
    }

    @Test
    public void aRefusalReachesTheViewAndShowsTheServersMessage() throws Exception {
        DetailViewStub view = new DetailViewStub();
        new NewsDetailPresenter<>(view).loadNewsDetail("no-such-news");
        await(() -> view.cleared);

        assertFalse(view.detailShown);
        assertNotNull(ShadowToast.getLatestToast());
        assertEquals("新闻不存在", textOf(ShadowToast.getLatestToast().getView()));
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("no answer reached the view", done.getAsBoolean());
    }

    private static String textOf(View v) {
        if (v instanceof TextView) return ((TextView) v).getText().toString();
        StringBuilder sb = new StringBuilder();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(textOf(((ViewGroup) v).getChildAt(i)));
        }
        return sb.toString();
    }

    static class BaseViewStub {
        public boolean isActive() {
            return false;
        }

        public void showToast(String message) {
        }

        public void showLoading() {
        }

        public void hideLoading() {
        }
    }

    static class WeatherViewStub extends BaseViewStub implements WeatherView2 {
        List<Weather> shown;
        boolean cleared;

        @Override
        public void showWeather(List<Weather> data) {
        }

        @Override
        public void showForecast(List<Weather> data) {
            shown = data;
        }

        @Override
        public void showWeatherError() {
        }

        @Override
        public void clearWeather() {
            cleared = true;
        }
    }

    static class DetailViewStub extends BaseViewStub implements NewsDetailView {
        boolean detailShown;
        boolean cleared;

        @Override
        public void showNewsDetail(NewsDetail newsDetail) {
            detailShown = true;
        }

        @Override
        public void setFavorite(boolean isFavorite) {
        }

        @Override
        public void addComment(Comment comment) {
        }

        @Override
        public void setCommentTotal(int total) {
        }

        @Override
        public void showCommentResponse(CommentResponse response) {
        }

        @Override
        public void clearComments() {
            cleared = true;
        }
    }
}
