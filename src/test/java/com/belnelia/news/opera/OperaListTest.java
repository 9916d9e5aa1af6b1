/*
 * Opens OperaListActivity for one category, passing type "1" and its name through the HEADING_TYPE
 * and HEADING_NAME extras. In @Before it waits until the list's adapter holds the 3 items served
 * by the test server. One test checks the heading and row texts, then confirms that tapping a free
 * row starts PlaybackActivity with that item under "OperaData". The other taps a pay-enabled row,
 * confirms the PayDialogFragment tagged "Opera", and checks that OrderActivity receives the item
 * instead. Row views come from OperaServer.row, which lays the list out first so that the view
 * holders exist.
 */
package com.belnelia.news.opera;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.belnelia.news.R;
import com.belnelia.news.model.entity.OperaListItem;
import com.belnelia.news.ui.activity.OperaListActivity;
import com.belnelia.news.ui.activity.OrderActivity;
import com.belnelia.news.ui.activity.PlaybackActivity;
import com.belnelia.news.ui.fragment.PayDialogFragment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** One category's list: a free item plays, a payEnable one goes to the order. */
public class OperaListTest extends OperaServer {
    /**
     * These are the started activity and its list, set by openList before each test.
     */
    private OperaListActivity screen;
    private RecyclerView list;

    @Before
    public void openList() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OperaListActivity.class)
                .putExtra(OperaListActivity.HEADING_TYPE, "1").putExtra(OperaListActivity.HEADING_NAME, "京剧");
        // setup takes the activity through create, start and resume before the list view is looked
        // up.
        screen = Robolectric.buildActivity(OperaListActivity.class, intent).setup().get();
        list = screen.findViewById(R.id.rv_opera_type);
        // The list loads asynchronously, so the await polls until all three items are in the
        // adapter.
        await(() -> list.getAdapter().getItemCount() == 3);
    }

    @Test
    public void listsTheItemsAndPlaysAFreeOne() {
        assertEquals("京剧", ((TextView) screen.findViewById(R.id.title)).getText().toString());
        assertEquals("空城计", ((TextView) row(list, 1).findViewById(R.id.title)).getText().toString());
        assertEquals("余派唱段", ((TextView) row(list, 1).findViewById(R.id.author)).getText().toString());

        row(list, 1).performClick();
        Intent play = shadowOf(screen).getNextStartedActivity();
        assertEquals(PlaybackActivity.class.getName(), play.getComponent().getClassName());
        // Row 1 is the item with id 102, and the same OperaListItem travels under "OperaData".
        assertEquals(102, ((OperaListItem) play.getSerializableExtra("OperaData")).id);
    }

    @Test
    public void aPayEnableItemGoesThroughThePayDialogToTheOrder() throws Exception {
        row(list, 2).performClick();
        // The dialog fragment may not be added at once, so the test waits for its tag before
        // casting.
        await(() -> screen.getSupportFragmentManager().findFragmentByTag("Opera") != null);
        PayDialogFragment pay = (PayDialogFragment) screen.getSupportFragmentManager().findFragmentByTag("Opera");
        pay.getDialog().findViewById(R.id.btPositiveButton).performClick();
        Intent order = shadowOf(screen).getNextStartedActivity();
        assertEquals(OrderActivity.class.getName(), order.getComponent().getClassName());
        assertEquals(103, ((OperaListItem) order.getSerializableExtra("OperaData")).id);
    }
}
