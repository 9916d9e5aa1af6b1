/*
 * Exercises VIP records and the VIP order against the test server, with the test playing WeChat's
 * side. An account with no records shows the empty text and image. Tapping pay on the order makes
 * the WeChat SDK log under its tag, starts no activity, and the server still reports "-1" for the
 * VIP check. The test then builds WXPayEntryActivity and hands it PayResp answers directly.
 * errCode -1 toasts a failure and leaves the order open. errCode 0, given after a paid record is
 * added, finishes the order and opens VipRecordActivity, whose one row names the package.
 */
package com.belnelia.news.opera;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.belnelia.news.R;
import com.belnelia.news.model.entity.VipRecordResponseData;
import com.belnelia.news.ui.activity.OrderActivity;
import com.belnelia.news.ui.activity.VipRecordActivity;
import com.belnelia.news.ui.adapter.VipRecordAdapter;
import com.belnelia.news.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** VIP records, and the VIP order through WeChat's answer: nothing is paid unless the test says so. */
public class PayTest extends OperaServer {

    @Test
    public void noRecordsShowTheEmptyView() throws Exception {
        login("13800000004");
        VipRecordActivity records = Robolectric.buildActivity(VipRecordActivity.class).setup().get();
        // Records load asynchronously, so the empty text turning visible is the signal to check
        // the image as well.
        await(() -> records.findViewById(R.id.empty_text).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, records.findViewById(R.id.empty_img).getVisibility());
    }

    @Test
    public void theOrderGoesToWeChatAndItsSuccessOpensTheRecords() throws Exception {
        // The user id string is what checkVip and addPaidRecord both take.
        String user = String.valueOf(login("13800000004"));
        OrderActivity order = Robolectric.buildActivity(OrderActivity.class).setup().get();
        assertEquals("超级VIP", ((TextView) order.findViewById(R.id.order_package_name)).getText().toString());
        order.findViewById(R.id.order_btn_pay).performClick();
        // A log line under the SDK's tag shows that the pay request reached the WeChat SDK.
        await(() -> !ShadowLog.getLogsForTag("MicroMsg.SDK.WXApiImplV10").isEmpty());
        assertNull(shadowOf(order).getNextStartedActivity());
        // The check still returns "-1", because nothing counts as paid until the test adds a
        // record.
        assertEquals("-1", api().checkVip(user, 1, 0).blockingFirst().data);

        WXPayEntryActivity wx = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        PayResp answer = new PayResp();
        answer.errCode = -1;
        // onResp is called directly, in place of WeChat's callback into the entry activity.
        wx.onResp(answer);
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertFalse(order.isFinishing());

        // The record is added before the success answer, so the records screen opened next has one
        // row to show.
        server.addPaidRecord(user, 1, "1");
        answer.errCode = 0;
        wx.onResp(answer);
        // Idling the main looper runs the work the success answer posted, before the started
        // activity is read.
        ShadowLooper.idleMainLooper();
        Intent next = shadowOf(order).getNextStartedActivity();
        assertEquals(VipRecordActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(order.isFinishing());

        // The records screen is built from the intent the order started, as the system would build
        // it.
        VipRecordActivity records = Robolectric.buildActivity(VipRecordActivity.class, next).setup().get();
        RecyclerView list = records.findViewById(R.id.recycler_view);
        await(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("超级VIP", ((TextView) row(list, 0).findViewById(R.id.item_name)).getText().toString());
        assertEquals(View.GONE, records.findViewById(R.id.empty_text).getVisibility());
        VipRecordResponseData record = ((VipRecordAdapter) list.getAdapter()).getData().get(0);
        assertTrue("paid for the order the app created", record.chargingId.startsWith("wx"));
    }
}
