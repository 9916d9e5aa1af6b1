/*
 * Covers the list screen for collections and history, chosen by the type extra. A news item
 * collected through collectNews opens the news detail. An item marked through setCollectStatus
 * opens the playback screen. History is filled by reading news details, loads ten items at first,
 * and loads more on request. ids reads each adapter item's item_id, and tap lays out the list so
 * that a row's view holder exists before the click.
 */
package com.belnelia.news.me;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.belnelia.news.R;
import com.belnelia.news.model.entity.News;
import com.belnelia.news.model.entity.OperaListItem;
import com.belnelia.news.ui.activity.CollectedActivity;
import com.belnelia.news.ui.activity.NewsDetailActivity;
import com.belnelia.news.ui.activity.PlaybackActivity;
import com.belnelia.news.ui.adapter.NewsListAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Collections and reading history, from the stand-in, paged. */
public class CollectedTest extends MeServer {
    /**
     * Eleven ids read in this order, one more than the ten that fill history's first page.
     */
    private static final String[] READ = {"n101", "n102", "n103", "n104", "n105", "n201", "n202", "n203", "n204", "n301", "n302"};

    private CollectedActivity open(String type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CollectedActivity.class).putExtra("type", type);
        return Robolectric.buildActivity(CollectedActivity.class, intent).setup().get();
    }

    private static List<String> ids(CollectedActivity screen) {
        List<String> ids = new ArrayList<>();
        RecyclerView list = screen.findViewById(R.id.rv_news_list);
        for (Object news : ((NewsListAdapter) list.getAdapter()).getData()) ids.add(((News) news).item_id);
        return ids;
    }

    private static void tap(CollectedActivity screen, int position) {
        RecyclerView list = screen.findViewById(R.id.rv_news_list);
        // The list is measured and laid out by hand, 4000 px tall, so the tapped position has a
        // view holder.
        list.measure(0, 0);
        list.layout(0, 0, 480, 4000);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        // Idling runs work posted by the click before the caller looks for a started activity.
        idle();
    }

    @Test
    public void collectionsOpenTheNewsOrThePlayer() throws Exception {
        long user = signIn("13500000001").getUserId();
        api().collectNews("n101").blockingFirst();
        // Item 101 is collected through the status call with the user's id and 1, after n101.
        api().setCollectStatus(String.valueOf(user), "101", 1).blockingFirst();
        CollectedActivity screen = open("collected");
        assertEquals("我的收藏", ((TextView) screen.findViewById(R.id.tv_title)).getText().toString());
        await(() -> ids(screen).size() == 2);
        // 101, the later collection, comes first, and n101 follows.
        assertEquals("101", ids(screen).get(0));
        assertEquals("n101", ids(screen).get(1));

        tap(screen, 1);
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("n101", detail.getStringExtra("itemId"));

        tap(screen, 0);
        // The playback screen can start after the tap returns, so the test waits for it. Its
        // intent carries the item as an OperaListItem under OperaData.
        await(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent player = shadowOf(screen).getNextStartedActivity();
        assertEquals(PlaybackActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("贵妃醉酒", ((OperaListItem) player.getSerializableExtra("OperaData")).name);
    }

    @Test
    public void aVideoListShowsTheCollectionsToo() throws Exception {
        signIn("13500000003");
        api().collectNews("n101").blockingFirst();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CollectedActivity.class)
                .putExtra("type", "collected").putExtra("isVideoList", true);
        CollectedActivity screen = Robolectric.buildActivity(CollectedActivity.class, intent).setup().get();
        await(() -> ids(screen).size() == 1);
        assertEquals("n101", ids(screen).get(0));
    }

    @Test
    public void historyComesInPages() throws Exception {
        signIn("13500000002");
        for (String id : READ) api().getNewsDetail(id).blockingFirst();
        CollectedActivity screen = open("history");
        assertEquals("浏览历史", ((TextView) screen.findViewById(R.id.tv_title)).getText().toString());
        // The first page holds ten items, with n302, the last one read, first.
        await(() -> ids(screen).size() == 10);
        assertEquals("n302", ids(screen).get(0));

        // onLoadMoreRequested is called directly and appends the eleventh item, n101, the first
        // one read.
        screen.onLoadMoreRequested();
        await(() -> ids(screen).size() == 11);
        assertEquals("n101", ids(screen).get(10));
    }
}
