/*
 * Sends real presenter requests through the app's HTTP client to the test server and checks what
 * arrives at a view. The weather test reads the server's seed file for the first city code and its
 * days. It then compares each Weather passed to showForecast with them, field by field and in
 * order. The refusal test asks for an unknown news id and expects clearComments, no detail, and a
 * toast with the server's message. The stub views record only the callbacks the assertions read
 * and leave the rest empty.
 */
package com.belnelia.news.network;

import com.belnelia.news.ServerTest;
import com.belnelia.news.model.entity.Comment;
import com.belnelia.news.model.entity.NewsDetail;
import com.belnelia.news.model.entity.Weather;
import com.belnelia.news.model.response.CommentResponse;
import com.belnelia.news.presenter.NewsDetailPresenter;
import com.belnelia.news.presenter.WeatherPresenter;
import com.belnelia.news.view.NewsDetailView;
import com.belnelia.news.view.WeatherInfoView;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

/**
 * The app's own HttpClientManager (common parameters, auth and token, Base32 bodies) against the
 * server stand-in, through a presenter to its view.
 */
public class ProtocolTest extends ServerTest {

    @Test
    public void weatherComesBackDecodedIntoTheView() throws Exception {
        JsonObject weather;
        // The seed path is relative to the working directory the tests run from.
        try (InputStreamReader in = new InputStreamReader(
                Files.newInputStream(Paths.get("stubs/server/newsserver/seed.json")), StandardCharsets.UTF_8)) {
            weather = new Gson().fromJson(in, JsonObject.class).getAsJsonObject("weather");
        }
        // Gson's JsonObject keeps insertion order, so this is the first city listed in the seed
        // file.
        String cityCode = weather.keySet().iterator().next();
        JsonArray days = weather.getAsJsonArray(cityCode);

        WeatherViewStub view = new WeatherViewStub();
        new WeatherPresenter(view).loadCurrentWeather(cityCode);
        // shown is set only by showForecast, so this waits for the forecast; showWeather is
        // ignored.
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
        // cleared stays false when the request succeeds.
        assertFalse(view.cleared);
    }

    @Test
    public void aRefusalReachesTheViewAndShowsTheServersMessage() throws Exception {
        DetailViewStub view = new DetailViewStub();
        new NewsDetailPresenter<>(view).loadNewsDetail("no-such-news");
        // The refusal is detected by clearComments being called.
        await(() -> view.cleared);

        assertFalse(view.detailShown);
        assertNotNull(ShadowToast.getLatestToast());
        // textOf reads the text out of the latest toast's view.
        assertEquals("新闻不存在", textOf(ShadowToast.getLatestToast().getView()));
    }

    /**
     * Shared no-op base for the calls common to both views; isOffline answers false on every call.
     */
    static class BaseViewStub {
        public boolean isOffline() {
            return false;
        }

        public void showUpdate(String url) {
        }

        public void showLoading() {
        }

        public void hideLoading() {
        }
    }

    static class WeatherViewStub extends BaseViewStub implements WeatherInfoView {
        /**
         * The forecast list, null until showForecast runs.
         */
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
        /**
         * Set only if showNewsDetail runs, which the refusal test expects never to happen.
         */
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
        public void onCommentDeleted(int position) {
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
