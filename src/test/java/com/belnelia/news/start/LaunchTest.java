/*
 * Drives SplashActivity with preferences choosing its path. Without "isAgreeProtocol" the
 * "user_protocol" dialog appears, and without "splash" the guide pages replace the timed jump to
 * MainActivity. The tests check that agreeing needs the checkbox ticked and that back leaves the
 * dialog open. They check that agreeing stores the flag and shows the guide without starting
 * anything, and that a later run starts MainActivity after two seconds. Disagreeing finishes the
 * screen, and a left swipe past the fourth guide page stores "splash" and opens MainActivity.
 */
package com.belnelia.news.start;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.belnelia.news.R;
import com.belnelia.news.ServerTest;
import com.belnelia.news.app.base.BaseApplication;
import com.belnelia.news.ui.activity.MainActivity;
import com.belnelia.news.ui.activity.SplashActivity;
import com.belnelia.news.util.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 1: the launch screen, its protocol dialog, the guide pages and, once they are done, the 2 s wait. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void firstRunWaitsForTheTickedAgreementThenShowsTheGuide() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Values filled at startup: a device model with the "android-" prefix and the version
        // name.
        assertTrue(BaseApplication.deviceModel.startsWith("android-"));
        assertEquals("1.1.7", BaseApplication.versionName);
        Dialog dialog = ((DialogFragment) splash.getFragmentManager().findFragmentByTag("user_protocol")).getDialog();

        // With the box unticked the agree button only toasts, and the dialog stays up.
        dialog.findViewById(R.id.btPositiveButton).performClick();
        assertEquals("请先选择同意隐私协议", ServerTest.toast());
        assertTrue(dialog.isShowing());
        // Back is ignored, so the dialog can be left only through its buttons.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());

        ((CheckBox) dialog.findViewById(R.id.checkConfirm)).setChecked(true);
        dialog.findViewById(R.id.btPositiveButton).performClick();
        assertTrue(PreferenceUtils.getBoolean("isAgreeProtocol", false));
        // Agreeing also fills BaseApplication.imei, which reads "testImei" in this environment.
        assertEquals("testImei", BaseApplication.imei);
        assertEquals(View.VISIBLE, splash.findViewById(R.id.vp_pics_rl).getVisibility());
        // Two seconds pass with the guide showing and nothing is started, because the guide takes
        // the place of the timed jump.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void aLaterRunOpensMainAfterTwoSeconds() {
        PreferenceUtils.putBoolean("isAgreeProtocol", true);
        PreferenceUtils.putBoolean("splash", true);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // With both flags set the guide container is hidden, and MainActivity waits for the
        // two-second delay.
        assertEquals(View.GONE, splash.findViewById(R.id.vp_pics_rl).getVisibility());
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void disagreeClosesTheApp() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ((DialogFragment) splash.getFragmentManager().findFragmentByTag("user_protocol")).getDialog()
                .findViewById(R.id.btNegativeButton).performClick();

        assertTrue(splash.isFinishing());
        // Disagreeing finishes the screen without storing agreement.
        assertFalse(PreferenceUtils.getBoolean("isAgreeProtocol", false));
    }

    @Test
    public void guidePagesEnterMainBySwipingLeftPastTheLast() {
        PreferenceUtils.putBoolean("isAgreeProtocol", true);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ViewPager pages = splash.findViewById(R.id.vp_pics);
        LinearLayout dots = splash.findViewById(R.id.dots_ll);
        assertEquals(View.GONE, splash.findViewById(R.id.logo_ll).getVisibility());
        assertEquals(View.VISIBLE, splash.findViewById(R.id.vp_pics_rl).getVisibility());
        // Four guide pages have one dot each, and the selected dot follows the current page.
        assertEquals(4, pages.getAdapter().getCount());
        assertTrue(dots.getChildAt(0).isSelected());

        // The test jumps to the last page without animation. A left swipe from x 300 to 200 then
        // goes past the end, which the screen takes as the way into MainActivity.
        pages.setCurrentItem(3, false);
        assertTrue(dots.getChildAt(3).isSelected());
        assertFalse(dots.getChildAt(0).isSelected());
        swipe(pages, 300, 200);

        assertTrue(PreferenceUtils.getBoolean("splash", false));
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    private static void swipe(View view, float fromX, float toX) {
        // Sends a down, one move at the midpoint and an up, 50 ms apart at y 100; a swipe from 300
        // to 200 passes through 250.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, toX, 100, 0));
    }
}
