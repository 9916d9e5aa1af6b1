/*
 * Drives the video tab of the main screen under Robolectric with the NewsTests helpers openMain,
 * settle, await, find, recycler and refreshing. Each test opens the tab and finds the list
 * fragment nested inside VideoFragment. It then waits for the adapter's data to reach an expected
 * size and acts on the RecyclerView: it pages by scrolling to the end, starts a player in a row
 * and scrolls it away, or re-taps the tab to refresh. The @After hook releases every Jzvd player,
 * so JzvdMgr's current player does not carry over into the next test.
 */
package com.belnelia.news.news;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.belnelia.news.R;
import com.belnelia.news.model.entity.NewVideoEntity;
import com.belnelia.news.ui.activity.MainActivity;
import com.belnelia.news.ui.fragment.NewsListFragment;
import com.belnelia.news.ui.fragment.VideoFragment;
import com.valnovia.library.bottombarlayout.BottomBarLayout;
import com.valnovia.library.recyclerviewadapter.base.BaseQuickAdapter;
import com.valnovia.library.refreshlayout.BGARefreshLayout;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdMgr;
import cn.jzvd.JzvdStd;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

/** The video tab (issue 9). */
public class VideoTest extends NewsTests {

    @After
    public void releaseVideos() {
        // JzvdMgr holds the current player statically, so a player left in one test would still be
        // current in the next.
        Jzvd.releaseAllVideos();
    }

    private static MainActivity openVideoTab() {
        MainActivity main = openMain();
        ((BottomBarLayout) main.findViewById(R.id.mBottomBarLayout)).getBottomItem(1).performClick();
        settle();
        return main;
    }

    private static NewsListFragment videoList(MainActivity main) {
        // The list fragment sits inside VideoFragment, so it is found in two steps: first the tab,
        // then its child.
        VideoFragment tab = find(main, VideoFragment.class);
        return find(tab, NewsListFragment.class);
    }

    @SuppressWarnings("unchecked")
    private static List<NewVideoEntity> videos(NewsListFragment list) {
        // The adapter is cast raw, hence the unchecked suppression. Each await poll calls this
        // again, so growth of the data is seen as pages arrive.
        return ((BaseQuickAdapter) recycler(list).getAdapter()).getData();
    }

    @Test
    public void theTabPagesThroughTheVideosAndPlaysOneInItsRowUntilItScrollsAway() {
        MainActivity main = openVideoTab();
        NewsListFragment list = videoList(main);
        // The first page holds 10 videos. Scrolling to the last row loads more, and the awaited
        // size of 12 means the next page adds 2.
        await(() -> videos(list).size() == 10);
        RecyclerView rv = recycler(list);
        assertEquals("太极拳入门第一课", ((TextView) rv.getChildAt(0).findViewById(R.id.tv_video_title)).getText().toString());

        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        await(() -> videos(list).size() == 12);

        rv.scrollToPosition(0);
        settle();
        // This is row 0's player. The network is set to a connected Wi-Fi before the start tap, so
        // the start runs under Wi-Fi.
        JzvdStd player = rv.getChildAt(0).findViewById(R.id.videoplayer);
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true));
        player.startButton.performClick();
        // The await and the assertSame confirm that the tapped row's player has become JzvdMgr's
        // current one.
        await(() -> player.currentState == Jzvd.CURRENT_STATE_PREPARING);
        assertSame(player, JzvdMgr.getCurrentJzvd());
        player.onStatePlaying();     // what the player's media callback does once a frame shows (no surface here)

        rv.smoothScrollToPosition(11);
        // Scrolling to position 11 moves row 0 off screen. The player leaving PLAYING and no
        // current player remaining show that the video is released once its row scrolls away.
        await(() -> player.currentState != Jzvd.CURRENT_STATE_PLAYING);
        assertNull(JzvdMgr.getCurrentJzvd());
    }

    @Test
    public void reTappingTheVideoTabScrollsUpAndRefreshes() {
        MainActivity main = openVideoTab();
        NewsListFragment list = videoList(main);
        await(() -> videos(list).size() == 10);
        // Scrolling to the last of the first 10 rows moves the list away from the top, so the
        // later check for position 0 shows a real scroll back.
        recycler(list).scrollToPosition(9);
        settle();

        ((BottomBarLayout) main.findViewById(R.id.mBottomBarLayout)).getBottomItem(1).performClick();
        BGARefreshLayout refresh = refreshing(list);
        // Tapping the already selected tab starts a refresh. The wait ends only when the refresh
        // layout is back to IDLE and the data holds 12 items.
        await(() -> refresh.getCurrentRefreshStatus() == BGARefreshLayout.RefreshStatus.IDLE && videos(list).size() == 12);
        assertEquals(0, ((android.support.v7.widget.LinearLayoutManager) recycler(list).getLayoutManager())
                .findFirstVisibleItemPosition());
    }
}
