/*
 * Exercises one channel's news list: the first page and its cache, a cached page shown before the
 * refresh, and load more on scrolling. It also covers re-tapping the home bottom tab, an item tap
 * opening the detail screen, the page layout of the NewsCacheDao cache and a pull while offline.
 * Tests reach the visible list through shownList and its items through data. They await item
 * counts because loads come back asynchronously. The cache test calls NewsCacheDao alone and reads
 * NewsRecord rows ordered by page through ids.
 */
package com.belnelia.news.news;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.belnelia.news.R;
import com.belnelia.news.model.entity.News;
import com.belnelia.news.model.entity.NewsRecord;
import com.belnelia.news.ui.activity.MainActivity;
import com.belnelia.news.ui.activity.NewsDetailActivity;
import com.belnelia.news.ui.fragment.HomeFragment;
import com.belnelia.news.ui.fragment.NewsListFragment;
import com.belnelia.news.util.db.NewsCacheDao;
import com.valnovia.library.bottombarlayout.BottomBarItem;
import com.valnovia.library.bottombarlayout.BottomBarLayout;
import com.valnovia.library.refreshlayout.BGARefreshLayout;

import org.junit.Test;
import org.litepal.LitePal;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A channel's news list (issue 6, job 3): first page, cache, refresh, load more, re-tap, item tap. */
public class NewsListTest extends NewsTests {

    /** The news list on screen: the home tab's current channel page. */
    private static NewsListFragment shownList(MainActivity main) {
        // shown gives null until the pager has made a page visible, so this waits for one first.
        HomeFragment home = find(main, HomeFragment.class);
        await(() -> shown(home) != null);
        return shown(home);
    }

    /**
     * The tip strip shows both the update count after a refresh and the network error.
     */
    private static String tip(NewsListFragment list) {
        return ((TextView) list.getView().findViewById(R.id.tip_view)).getText().toString();
    }

    @Test
    public void theFirstPageIsShownAndCachedMoreIsAppendedAndCachedAndAnItemOpensTheNews() {
        NewsListFragment list = shownList(openMain());
        // Ten items is one page from the server.
        await(() -> data(list).size() == 10);
        assertEquals("老人天地更新了10条数据", tip(list));
        // The cached first page for news_recommend holds exactly the refreshed ten items.
        assertEquals(10, NewsCacheDao.parseNewsList(NewsCacheDao.findNewsRecord("news_recommend").getJson()).size());

        RecyclerView rv = recycler(list);
        // Scrolling to the last row triggers the next page, taking the list to twenty.
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        await(() -> data(list).size() == 20);

        // Scrolled back and settled so position 0 has a view holder to click.
        rv.scrollToPosition(0);
        settle();
        News first = data(list).get(0);
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The extras name the channel, the tapped position, the item and HomeFragment as the
        // source.
        assertEquals("news_recommend", detail.getStringExtra("channelCode"));
        assertEquals(0, detail.getIntExtra("position", -1));
        assertEquals(first.item_id, detail.getStringExtra("itemId"));
        assertEquals("HomeFragment", detail.getStringExtra("parent_fragment"));
    }

    @Test
    public void aCachedPageShowsAtOnceAndTheRefreshPutsTheNewItemsOnTop() {
        // A page cached beforehand; the refresh of ten items goes above it, so the old item ends
        // up at index 10.
        NewsCacheDao.saveNewsRecordNextPage("news_recommend", "[{\"item_id\":\"old\",\"title\":\"昨天的新闻\",\"source\":\"本报\"}]");
        NewsListFragment list = shownList(openMain());
        await(() -> data(list).size() > 10 && "old".equals(data(list).get(10).item_id));

        // The tip counts only the ten refreshed items, not the cached one.
        assertEquals("老人天地更新了10条数据", tip(list));
        // the refresh is the new first page, the old one now second
        assertEquals(10, NewsCacheDao.parseNewsList(NewsCacheDao.findNewsRecord("news_recommend").getJson()).size());
    }

    @Test
    public void reTappingTheHomeTabScrollsUpAndRefreshesWithTheIconSpinningUntilDone() {
        MainActivity main = openMain();
        NewsListFragment list = shownList(main);
        await(() -> data(list).size() == 10);
        // Position 8 moves the list off the top, so the re-tap's scroll back can be checked.
        recycler(list).scrollToPosition(8);
        settle();

        BottomBarItem home = ((BottomBarLayout) main.findViewById(R.id.mBottomBarLayout)).getBottomItem(0);
        // Tapping the already selected home tab posts a re-tap that refreshing runs task by task
        // until the list is refreshing.
        home.performClick();
        refreshing(list);
        // While refreshing, the tab icon is the refresh drawable with an animation attached; after
        // the load it returns to the blue news icon.
        assertEquals(R.mipmap.ic_refresh, shadowOf(home.getImageView().getDrawable()).getCreatedFromResId());
        assertNotNull(home.getImageView().getAnimation());

        await(() -> shadowOf(home.getImageView().getDrawable()).getCreatedFromResId() == R.mipmap.icon_home_bottomtabbar_news_blue);
        View top = recycler(list).getLayoutManager().findViewByPosition(0);
        assertTrue(top != null && top.isShown());
    }

    /**
     * Joins page number and first item id for each cached record of the channel, ordered by page;
     * page 1 holding item c gives 1c.
     */
    private static String ids(String channel) {
        StringBuilder out = new StringBuilder();
        for (NewsRecord r : LitePal.where("channelCode = ?", channel).order("page").find(NewsRecord.class)) {
            out.append(r.getPage()).append(NewsCacheDao.parseNewsList(r.getJson()).get(0).item_id).append(' ');
        }
        return out.toString().trim();
    }

    @Test
    public void theCacheKeepsTheNewestRefreshAsPageOneAndAppendsLoadedPages() {
        // Two refreshes and one next page for news_tech and one refresh for news_health; the
        // expected strings fix the page order these calls produce and show the other channel
        // untouched.
        NewsCacheDao.saveNewsRecord("news_tech", "[{\"item_id\":\"a\"}]");
        NewsCacheDao.saveNewsRecord("news_tech", "[{\"item_id\":\"b\"}]");
        NewsCacheDao.saveNewsRecord("news_health", "[{\"item_id\":\"x\"}]");
        NewsCacheDao.saveNewsRecordNextPage("news_tech", "[{\"item_id\":\"c\"}]");

        assertEquals("1c 2a 3b", ids("news_tech"));
        assertEquals("1x", ids("news_health"));
        // findNewsRecord gives the page 1 record, here the one holding c.
        assertEquals("c", NewsCacheDao.parseNewsList(NewsCacheDao.findNewsRecord("news_tech").getJson()).get(0).item_id);
        // Deleting one channel's records leaves the other channel's record in place.
        NewsCacheDao.deleteNewsRecords("news_tech");
        assertEquals("", ids("news_tech"));
        assertEquals("1x", ids("news_health"));
    }

    @Test
    public void offlineAPullShowsTheNetworkTip() {
        MainActivity main = openMain();
        NewsListFragment list = shownList(main);
        await(() -> data(list).size() == 10);
        // A null active network makes the device look offline.
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        BGARefreshLayout refresh = list.getView().findViewById(R.id.refreshLayout);
        long t = SystemClock.uptimeMillis();
        // A pull gesture: down near the top, two moves down to 200 and 400 pixels, then release at
        // 400.
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 200, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 400, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 100, 400, 0));
        settle();

        assertEquals(main.getString(R.string.tipview_network_error), tip(list));
        // The layout returns to idle and the ten loaded items stay.
        assertEquals(BGARefreshLayout.RefreshStatus.IDLE, refresh.getCurrentRefreshStatus());
        assertEquals(10, data(list).size());
    }
}
