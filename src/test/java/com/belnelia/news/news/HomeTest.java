/*
 * Checks how the home tab builds its channel tabs from the server's channel list and from what
 * preferences already hold. saveLists writes the two JSON lists an earlier run would have left.
 * Each test then opens the main screen, waits for tabs, and compares tab titles and saved channel
 * codes. The cases cover a first run with nothing saved, a saved order merged with the server
 * list, a city message arriving while the fetch hangs, and the server stopped.
 */
package com.belnelia.news.news;

import android.support.design.widget.TabLayout;

import com.belnelia.news.R;
import com.belnelia.news.app.base.MessageSocket;
import com.belnelia.news.model.entity.Channel;
import com.belnelia.news.network.HttpClientManager;
import com.belnelia.news.ui.activity.MainActivity;
import com.belnelia.news.ui.activity.SearchActivity;
import com.belnelia.news.ui.fragment.HomeFragment;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.net.ServerSocket;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The home tab's channels (issue 6, job 1). */
public class HomeTest extends NewsTests {

    /**
     * find gives null until the home fragment is attached, so callers open the main screen first.
     */
    private static TabLayout tabs(MainActivity main) {
        return find(main, HomeFragment.class).getView().findViewById(R.id.mTabChannel);
    }

    /**
     * The channelCode of each channel saved under key, in saved order.
     */
    private static List<String> codes(String key) {
        return saved(key, c -> c.channelCode);
    }

    /** The lists as an earlier run saved them: these selected, 健康 alone unselected. */
    private static void saveLists(Channel... selected) {
        // commit writes synchronously, so both lists are in place before the activity reads them.
        Gson gson = new Gson();
        prefs().edit()
                .putString("selectedChannelJson", gson.toJson(Arrays.asList(selected)))
                .putString("unselectChannelJson", gson.toJson(Arrays.asList(new Channel("健康", "news_health"))))
                .commit();
    }

    @Test
    public void firstRunShowsTheDefaultChannelsTheServerOffersAndTheLocationTapOpensSearch() {
        MainActivity main = openMain();
        TabLayout tabs = tabs(main);
        await(() -> tabs.getTabCount() > 0);

        assertEquals(Arrays.asList("首页", "本地", "健康", "养生", "社会", "娱乐", "科技", "体育", "财经", "历史"), titles(tabs));
        // With nothing saved, the two server channels outside the ten defaults end up unselected.
        assertEquals(Arrays.asList("news_culture", "news_life"), codes("unselectChannelJson"));

        find(main, HomeFragment.class).getView().findViewById(R.id.tvLocation).performClick();
        // The location tap only starts SearchActivity; getNextStartedActivity reads the intent
        // Robolectric recorded.
        assertEquals(SearchActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theServerListIsMergedWithTheSavedSelectionInTheUsersOrder() {
        // 旧频道 carries a code the server list does not offer.
        saveLists(new Channel("科技", "news_tech"), new Channel("首页", "news_recommend"), new Channel("旧频道", "news_gone"));
        MainActivity main = openMain();
        TabLayout tabs = tabs(main);
        await(() -> tabs.getTabCount() > 0);

        // The saved order, 科技 before 首页, wins over the server order, and the unknown channel is
        // dropped.
        assertEquals(Arrays.asList("科技", "首页"), titles(tabs));
        assertEquals(Arrays.asList("news_tech", "news_recommend"), codes("selectedChannelJson"));
        // Every server channel not selected becomes unselected in server order, so the saved
        // unselected 健康 moves to its server position instead of staying first.
        assertEquals(Arrays.asList("news_local", "news_health", "news_regimen", "news_society", "news_entertainment",
                "news_sports", "news_finance", "news_history", "news_culture", "news_life"), codes("unselectChannelJson"));
    }

    @Test
    public void aCityArrivingWhileTheChannelsAreFetchedNamesTheLocalChannel() throws Exception {
        saveLists(new Channel("首页", "news_recommend"), new Channel("本地", "news_local"));
        prefs().edit().putBoolean("isAgreeProtocol", true).putLong("updateTime", System.currentTimeMillis()).commit();
        ActivityController<MainActivity> controller;
        // Port 0 lets the system pick a free port, so the channel request made during setup stays
        // pending while this block runs.
        try (ServerSocket silent = new ServerSocket(0)) {            // takes the request, never answers
            System.setProperty("news.server", "http://127.0.0.1:" + silent.getLocalPort());
            // Sets HttpClientManager's static instance field to null by reflection, so the
            // property just set can take effect for the next client.
            field(HttpClientManager.class, "instance").set(null, null);
            controller = Robolectric.buildActivity(MainActivity.class).setup();
            // Message type 4 carries the city as a Channel with code news_local and arrives before
            // the pending fetch ends.
            find(controller.get(), HomeFragment.class)
                    .onSocketMessage(new MessageSocket(4, (Object) new Channel("杭州", "news_local", "101210101")));
        }
        TabLayout tabs = tabs(controller.get());
        await(() -> tabs.getTabCount() > 0);                         // the fetch failed: the saved lists

        // Closing the socket made the fetch fail, so the saved lists are shown, with the local
        // channel renamed to the city.
        assertEquals(Arrays.asList("首页", "杭州"), titles(tabs));
        // This controller was not opened through open(), so closeScreens would not destroy it.
        controller.pause().stop().destroy();
    }

    @Test
    public void withoutTheServerTheSavedListsAreShown() {
        // With the server stopped the channel fetch fails, leaving only the saved lists to supply
        // tabs.
        server.stop();
        saveLists(new Channel("科技", "news_tech"), new Channel("首页", "news_recommend"));
        MainActivity main = openMain();
        TabLayout tabs = tabs(main);
        await(() -> tabs.getTabCount() > 0);

        assertEquals(Arrays.asList("科技", "首页"), titles(tabs));
    }
}
