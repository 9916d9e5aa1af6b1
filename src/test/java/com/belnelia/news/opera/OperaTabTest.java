/*
 * Hosts OperaFragment in a bare FragmentActivity and exercises the category grid against the test
 * server. openTab adds the fragment with commitNow and waits for four categories, and payDialog
 * waits for the PayDialogFragment tagged "Opera". In the first test no "firstOpenOpera" time is
 * stored, and a VIP offer dialog appears by itself. Its confirm opens OrderActivity with no
 * extras, and the test then checks the search and VIP-record buttons. The second test stores the
 * current time first, so the only dialog is the pay-content one raised by tapping an unpaid
 * category. Once a paid record is added on the server, that dialog is gone and the same tap opens
 * OperaListActivity.
 */
package com.belnelia.news.opera;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.belnelia.news.R;
import com.belnelia.news.model.entity.OperaHeading;
import com.belnelia.news.ui.activity.OperaListActivity;
import com.belnelia.news.ui.activity.OrderActivity;
import com.belnelia.news.ui.activity.SearchActivity;
import com.belnelia.news.ui.activity.VipRecordActivity;
import com.belnelia.news.ui.fragment.OperaFragment;
import com.belnelia.news.ui.fragment.PayDialogFragment;
import com.belnelia.news.util.PreferenceUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The opera tab: the category grid, the daily VIP offer, the buttons and the category gate. */
public class OperaTabTest extends OperaServer {
    private FragmentActivity host;
    private RecyclerView grid;

    private void openTab() throws Exception {
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so its grid can be found on the next
        // line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new OperaFragment()).commitNow();
        grid = host.findViewById(R.id.headingRecycler);
        // The four categories come from the server asynchronously, so the await waits until the
        // adapter holds them.
        await(() -> grid.getAdapter().getItemCount() == 4);
    }

    private PayDialogFragment payDialog() throws Exception {
        // The dialog may be added after an asynchronous step, so the lookup by tag is polled
        // before the cast.
        await(() -> host.getSupportFragmentManager().findFragmentByTag("Opera") != null);
        return (PayDialogFragment) host.getSupportFragmentManager().findFragmentByTag("Opera");
    }

    private String title(PayDialogFragment dialog) {
        return ((TextView) dialog.getDialog().findViewById(R.id.tvTitle)).getText().toString();
    }

    @Test
    public void showsTheCategoriesOffersVipOnceADayAndOpensSearchAndRecords() throws Exception {
        // The user is logged in before the tab opens. With no "firstOpenOpera" value stored, the
        // tab raises the VIP offer on its own.
        login("13800000001");
        openTab();
        assertEquals("越剧", ((TextView) row(grid, 2).findViewById(R.id.title)).getText().toString());

        PayDialogFragment offer = payDialog();
        assertEquals(host.getString(R.string.pay_heading), title(offer));
        offer.getDialog().findViewById(R.id.btPositiveButton).performClick();
        Intent order = shadowOf(host).getNextStartedActivity();
        assertEquals(OrderActivity.class.getName(), order.getComponent().getClassName());
        // The offer's order carries no extras, unlike a category's order, which carries the
        // heading under "package".
        assertNull(order.getExtras());

        host.findViewById(R.id.searchButton).performClick();
        assertEquals(SearchActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        host.findViewById(R.id.vipButton).performClick();
        assertEquals(VipRecordActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anUnpaidCategoryAsksForPaymentAndAPaidOneOpensItsList() throws Exception {
        // login's return value becomes the user id string that the server's paid records are keyed
        // by.
        String user = String.valueOf(login("13800000001"));
        // Marking the tab as opened now keeps the daily offer from showing, so the dialog found
        // next is the one the tap raises.
        PreferenceUtils.putLong("firstOpenOpera", System.currentTimeMillis());
        openTab();
        row(grid, 2).performClick();
        PayDialogFragment pay = payDialog();
        assertEquals(host.getString(R.string.pay_content), title(pay));
        pay.getDialog().findViewById(R.id.btPositiveButton).performClick();
        Intent order = shadowOf(host).getNextStartedActivity();
        assertEquals(OrderActivity.class.getName(), order.getComponent().getClassName());
        // Grid position 2 is the category with id 3 and type "3".
        assertEquals(3, ((OperaHeading) order.getSerializableExtra("package")).id);

        server.addPaidRecord(user, 2, "3");
        // The test waits for the earlier dialog to be gone before tapping again. Starting the list
        // screen follows an asynchronous step, so peekNextStartedActivity is polled before the
        // intent is taken.
        await(() -> host.getSupportFragmentManager().findFragmentByTag("Opera") == null);
        row(grid, 2).performClick();
        await(() -> shadowOf(host).peekNextStartedActivity() != null);
        Intent list = shadowOf(host).getNextStartedActivity();
        assertEquals(OperaListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("3", list.getStringExtra(OperaListActivity.HEADING_TYPE));
        assertEquals("越剧", list.getStringExtra(OperaListActivity.HEADING_NAME));
    }
}
