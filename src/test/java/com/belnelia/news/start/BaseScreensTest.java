/*
 * Checks behaviour that BaseActivity and BaseFragment give every screen, using CommonWebActivity
 * and MainActivity's first pager fragment as examples. The swipe test drags from the left edge
 * across three quarters of the width. It checks that the SlidingLayout wrapped around the decor
 * content finishes the screen only after its scroll completes, and that MainActivity gets no such
 * wrapper. The second test covers the stored font scale, the StateView read by reflection, the
 * loading dialog and the routing of permission results to a listener. The third covers a
 * fragment's loading dialog and its offline check with the toast it raises.
 */
package com.belnelia.news.start;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.belnelia.news.R;
import com.belnelia.news.ServerTest;
import com.belnelia.news.listener.PermissionListener;
import com.belnelia.news.ui.activity.CommonWebActivity;
import com.belnelia.news.ui.activity.MainActivity;
import com.belnelia.news.ui.base.BaseActivity;
import com.belnelia.news.ui.base.BaseFragment;
import com.belnelia.news.ui.view.SlidingLayout;
import com.belnelia.news.util.PreferenceUtils;
import com.valnovia.library.stateview.StateView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 5: what BaseActivity and BaseFragment give every screen. */
@RunWith(RobolectricTestRunner.class)
public class BaseScreensTest {

    @Test
    public void aSwipeFromTheLeftEdgeClosesTheScreenButNotTheMainOne() {
        CommonWebActivity page = Robolectric.buildActivity(CommonWebActivity.class).setup().get();
        ViewGroup decor = (ViewGroup) page.getWindow().getDecorView();
        SlidingLayout sliding = (SlidingLayout) decor.getChildAt(0);
        assertNull(decor.getBackground());
        int width = sliding.getWidth();
        long t = SystemClock.uptimeMillis();
        // The down event at x 5 starts at the left edge. Moves follow in 20 px steps up to three
        // quarters of the width: with a width of 1080 that limit is 810, so the last move lands at
        // 800.
        sliding.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 200, 0));
        for (int x = 20; x <= width * 3 / 4; x += 20) {
            sliding.dispatchTouchEvent(MotionEvent.obtain(t, t + x, MotionEvent.ACTION_MOVE, x, 200, 0));
        }
        sliding.dispatchTouchEvent(MotionEvent.obtain(t, t + width, MotionEvent.ACTION_UP, width * 3 / 4, 200, 0));
        // Lifting the finger starts the slide-out but does not finish the screen at once.
        assertFalse(page.isFinishing());
        // No frames are drawn here, so after 400 ms pass computeScroll is driven by hand until the
        // layout finishes the activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        sliding.computeScroll();
        sliding.computeScroll();
        assertTrue(page.isFinishing());

        // With the protocol marked as agreed, MainActivity is built, and its decor's first child
        // is checked not to be a SlidingLayout.
        PreferenceUtils.putBoolean("isAgreeProtocol", true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertFalse(((ViewGroup) main.getWindow().getDecorView()).getChildAt(0) instanceof SlidingLayout);
    }

    @Test
    public void stateViewsLoadingDialogPermissionsAndFontScale() throws Exception {
        // The font scale is stored before the page is built, and the page's configuration then
        // carries 1.3.
        PreferenceUtils.putFloat("Typeface_Size", 1.3f);
        CommonWebActivity page = Robolectric.buildActivity(CommonWebActivity.class).setup().get();
        assertEquals(1.3f, page.getResources().getConfiguration().fontScale, 0.001f);

        // The helper takes the declaring class, because getDeclaredField sees only that class's
        // own fields, not inherited ones.
        StateView state = stateView(BaseActivity.class, page);
        state.showLoading();
        assertTrue(state.isShowingLoading());
        state.showRetry();
        assertTrue(state.getRetryView().isShown());
        state.showContent();
        assertFalse(state.getRetryView().isShown());

        // showLoading shows a dialog that ShadowDialog records as the latest one, and hideLoading
        // dismisses that same dialog.
        page.showLoading();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        page.hideLoading();
        assertFalse(loading.isShowing());

        List<String> denied = new ArrayList<>();
        // A one-element array lets the anonymous listener set a flag that the test then reads.
        boolean[] granted = new boolean[1];
        page.requestAppPermissions(new String[]{Manifest.permission.CAMERA}, new PermissionListener() {
            @Override
            public void onGranted() {
                granted[0] = true;
            }

            @Override
            public void onDenied(List<String> dataList) {
                denied.addAll(dataList);
            }
        });
        assertEquals(Manifest.permission.CAMERA, shadowOf(page).getLastRequestedPermission().requestedPermissions[0]);
        // Results for request code 1 go to the listener: a denied result hands over the denied
        // list, and a granted one calls onGranted.
        page.onRequestPermissionsResult(1, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(Collections.singletonList(Manifest.permission.CAMERA), denied);
        page.onRequestPermissionsResult(1, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(granted[0]);
    }

    @Test
    public void aFragmentHasItsLoadingDialogAndTellsWhenTheNetworkIsGone() {
        PreferenceUtils.putBoolean("isAgreeProtocol", true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = main.findViewById(R.id.vp_content);
        // Page 0 of the pager adapter is taken as a BaseFragment to reach the shared loading and
        // network helpers.
        BaseFragment home = (BaseFragment) ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(0);
        home.showLoading();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        home.hideLoading();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        assertFalse(home.isOffline());
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, isOffline returns true and raises the toast, read through
        // ServerTest.toast.
        shadowOf(network).setActiveNetworkInfo(null);
        assertTrue(home.isOffline());
        assertEquals("网络不可用，请检查网络设置", ServerTest.toast());
    }

    private static StateView stateView(Class<?> base, Object screen) throws Exception {
        Field field = base.getDeclaredField("stateView");
        field.setAccessible(true);
        return (StateView) field.get(screen);
    }
}
