package com.valnovia.library.bottombarlayout;

import android.app.Activity;
import android.app.Application;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** Every tap fires with old and new positions, a re-tap included; during a switch the old tab is still current. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BottomBarLayoutTest {

    @Test
    public void tapsFireWithOldAndNewPositions() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BottomBarLayout bar = new BottomBarLayout(activity);
        for (int i = 0; i < 3; i++) {
            bar.addView(new BottomBarItem(activity));
        }
        bar.onFinishInflate();
        ViewPager pager = new ViewPager(activity);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return 3;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        });
        bar.setViewPager(pager);
        bar.setCurrentItem(0);
        List<List<Integer>> fired = new ArrayList<>();
        bar.setOnItemSelectedListener((item, oldPos, newPos) ->
                fired.add(Arrays.asList(oldPos, newPos, bar.getCurrentItem())));

        bar.getBottomItem(2).performClick();
        bar.getBottomItem(2).performClick();

        assertEquals(Arrays.asList(Arrays.asList(0, 2, 0), Arrays.asList(2, 2, 2)), fired);
        assertEquals(2, pager.getCurrentItem());
        assertEquals(2, bar.getCurrentItem());
    }
}
