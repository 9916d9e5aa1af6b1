/*
 * Drives MainActivity under Robolectric against the ServerTest base and checks what the screen
 * shows, posts or starts. Each test builds the activity, then acts through the view pager, the
 * bottom bar, the RxBus channels "HomeFragment" and "MainActivity", and intents that carry an
 * "action" and a "data" extra. The started-activity queue of the activity's shadow is shared state
 * that startedWebPage and the later assertions both pop, so intents are read in the order they
 * were started. The @Before values are stored before any activity is built, so every activity in
 * these tests starts with them.
 */
package com.belnelia.news.start;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.belnelia.news.R;
import com.belnelia.news.ServerTest;
import com.belnelia.news.app.base.MessageSocket;
import com.belnelia.news.app.base.RxBus;
import com.belnelia.news.model.entity.NotificationNew;
import com.belnelia.news.model.entity.UpdateApp;
import com.belnelia.news.tab.TabItem;
import com.belnelia.news.ui.activity.MainActivity;
import com.belnelia.news.ui.activity.WebViewActivity;
import com.belnelia.news.ui.fragment.HomeFragment;
import com.belnelia.news.ui.fragment.HuangLiFragment;
import com.belnelia.news.ui.fragment.MineFragment;
import com.belnelia.news.ui.fragment.OperaFragment;
import com.belnelia.news.ui.fragment.VideoFragment;
import com.belnelia.news.util.DialogUtils;
import com.belnelia.news.util.PreferenceUtils;
import com.google.gson.Gson;
import com.valnovia.library.bottombarlayout.BottomBarItem;
import com.valnovia.library.bottombarlayout.BottomBarLayout;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 3: the main screen's five tabs, its bus messages, back, the notification prompt and the deep links. */
public class MainTabsTest extends ServerTest {

    /**
     * Runs before every test. UpdateTest leaves updateTime unset and expects the update check to
     * stamp it, so storing the current time here records today's check before MainActivity is
     * created.
     */
    @Before
    public void agreedAndCheckedToday() {
        PreferenceUtils.putBoolean("isAgreeProtocol", true);
        PreferenceUtils.putLong("updateTime", System.currentTimeMillis());
    }

    @Test
    public void fiveTabsInOrderAndARetapOfHomeAsksItToRefresh() throws Exception {
        // setup() takes the activity through create, start and resume, so the pager already has
        // its adapter when it is read.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = main.findViewById(R.id.vp_content);
        BottomBarLayout bar = main.findViewById(R.id.mBottomBarLayout);
        Class<?>[] order = {HomeFragment.class, VideoFragment.class, OperaFragment.class, HuangLiFragment.class, MineFragment.class};
        // Checks the fragment class at each pager position, from HomeFragment at index 0 to
        // MineFragment at index 4.
        for (int i = 0; i < order.length; i++) {
            assertEquals(order[i], ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(i).getClass());
        }
        HomeFragment home = (HomeFragment) ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(0);
        // getCurrentChannelCode can throw while the fragment is still loading, so a
        // RuntimeException counts as not ready and the wait goes on until a code is present.
        await(() -> {
            try {
                return home.getCurrentChannelCode() != null;
            } catch (RuntimeException notYet) {
                return false;
            }
        });
        // Subscribes only after the wait, so posted records messages sent to "HomeFragment" from
        // here on and nothing the startup sent earlier.
        List<MessageSocket> posted = new ArrayList<>();
        RxBus.getDefault().observe("HomeFragment", MessageSocket.class).subscribe(posted::add);

        // Tapping tab 3 switches the pager to HuangLiFragment and sets the light status bar flag,
        // without posting any refresh to Home.
        bar.getBottomItem(3).performClick();
        assertEquals(3, pager.getCurrentItem());
        assertEquals(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, main.getWindow().getDecorView().getSystemUiVisibility());
        assertTrue(posted.isEmpty());
        // The first tap on Home only switches back from tab 3; the second tap lands on the Home
        // tab that is already selected, and that is the tap expected to post.
        bar.getBottomItem(0).performClick();
        assertTrue(posted.isEmpty());
        bar.getBottomItem(0).performClick();

        // Exactly one message, with id 2, whose object is a TabItem labelled with the current
        // channel code, marked selected and wrapping bottom item 0.
        assertEquals(1, posted.size());
        assertEquals(2, posted.get(0).id);
        TabItem item = (TabItem) posted.get(0).object;
        assertEquals(home.getCurrentChannelCode(), item.getLabel());
        assertTrue(item.isSelected());
        assertEquals(bar.getBottomItem(0), item.getItem());
    }

    @Test
    public void message1RestoresTheHomeIconMessage99ReopensOnTheLastTabAndBackAsksTwice() {
        NotificationNew page = new NotificationNew();
        // With article_type 1 and a page on the test server, this notification payload is expected
        // to open a WebViewActivity.
        page.article_type = 1;
        page.article_url = base + "/article/n1.html";
        // The "notifi_action" action together with the "data" extra is the form of intent under
        // which MainActivity treats its payload as a tapped notification.
        Intent opened = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("action", "notifi_action").putExtra("data", page);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, opened).setup().get();
        assertTrue(startedWebPage(main));
        BottomBarItem home = ((BottomBarLayout) main.findViewById(R.id.mBottomBarLayout)).getBottomItem(0);
        // Puts the Home item into its refresh-icon state first, so message 1 has something to
        // restore.
        home.setIconSelectedResourceId(R.mipmap.ic_refresh);
        home.setStatus(true);
        RxBus.getDefault().post("MainActivity", new MessageSocket(1));
        // Idling the main looper lets the activity handle the posted message before the drawable
        // is read back.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.mipmap.icon_home_bottomtabbar_news_blue, shadowOf(home.getImageView().getDrawable()).getCreatedFromResId());

        // Message 99 is expected to finish this activity and start a new one; that started intent
        // is built into a second activity, which must open on tab 4.
        RxBus.getDefault().post("MainActivity", new MessageSocket(99));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.isFinishing());
        Intent restart = shadowOf(main).getNextStartedActivity();
        MainActivity again = Robolectric.buildActivity(MainActivity.class, restart).setup().get();
        assertEquals(4, ((ViewPager) again.findViewById(R.id.vp_content)).getCurrentItem());
        assertFalse(startedWebPage(again));            // the notification is not opened again

        // The first back press only shows the press-again toast and keeps the activity; the second
        // one finishes it.
        again.onBackPressed();
        assertEquals("再按一次，退出应用", toast());
        assertFalse(again.isFinishing());
        again.onBackPressed();
        assertTrue(again.isFinishing());
    }

    /**
     * Pops the activity's started intents until it meets a WebViewActivity or the queue is empty,
     * skipping intents with no component. The intents it pops are gone afterwards, so a later call
     * only sees starts made after this one.
     */
    private static boolean startedWebPage(MainActivity main) {
        for (Intent started; (started = shadowOf(main).getNextStartedActivity()) != null; ) {
            if (started.getComponent() != null
                    && WebViewActivity.class.getName().equals(started.getComponent().getClassName())) return true;
        }
        return false;
    }

    @Test
    public void notificationsOffPromptOncePerWeekAndTheDeepLinks() {
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Turns notifications off on the shadow NotificationManager, the state in which
        // MainActivity is expected to show its prompt.
        shadowOf(notifications).setNotificationsEnabled(false);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        // Advances the main looper's clock by two seconds so that a prompt posted with a delay is
        // shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(prompt.isShowing());
        // Empties the queue of intents started during setup, so the next intent read is the one
        // from the positive button.
        while (shadowOf(main).getNextStartedActivity() != null) {
            // the tabs' own permission requests
        }
        // The positive button opens the app's system details settings, addressed by a "package:"
        // URI.
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf(main).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.belnelia.news", settings.getDataString());
        // Asking for the prompt again leaves the same dialog as the latest one, so no second
        // prompt is created.
        main.showNotificationDialog();
        assertEquals(prompt, ShadowAlertDialog.getLatestAlertDialog());

        NotificationNew page = new NotificationNew();
        page.article_type = 1;
        page.article_url = base + "/article/n1.html";
        // newIntent delivers the notification to the activity that is already running; the
        // WebViewActivity it starts gets the article URL as its "url" extra.
        controller.newIntent(new Intent().putExtra("action", "notifi_action").putExtra("data", page));
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(page.article_url, web.getStringExtra("url"));

        // DialogUtils.dialog is a static field, so it is cleared first; the assertion then sees a
        // dialog made by this intent and not one left over from earlier.
        DialogUtils.dialog = null;
        UpdateApp update = new Gson().fromJson("{\"ifupdate\":true,\"appurl\":\"news-118.apk\"}", UpdateApp.class);
        // The UpdateApp parsed by Gson has ifupdate true, and the "notifi_update" action makes the
        // activity show the update dialog once the looper has idled.
        controller.newIntent(new Intent().putExtra("action", "notifi_update").putExtra("data", update));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(DialogUtils.dialog.isShowing());
    }
}
