/*
 * Drives the font size screen inside Robolectric while stepping MainActivity's lifecycle by hand,
 * so the effect of leaving that screen on MainActivity can be checked. openFontScreen taps the me
 * tab and then its font row. It pauses MainActivity, and stops it only when the started screen is
 * opaque, before building the font screen from the captured intent. leave replays the return in
 * the matching order. translucent reads windowIsTranslucent from the started activity's manifest
 * theme, and both helpers use it to choose their order. The test moves the slider, backs out, and
 * follows the restart intent into a new MainActivity. It then checks that closing with no change
 * keeps MainActivity running.
 */
package com.belnelia.news.me;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belnelia.news.R;
import com.belnelia.news.ui.activity.MainActivity;
import com.belnelia.news.ui.activity.TypefaceSettingActivity;
import com.belnelia.news.util.PreferenceUtils;
import com.valnovia.library.bottombarlayout.BottomBarLayout;
import com.valnovia.library.fontsliderbar.FontSliderBar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The font size screen, opened from the me tab: a changed size is saved on leaving and MainActivity reopens with it. */
public class FontSizeTest extends MeServer {

    @Test
    public void aChangedSizeReopensMainOnTheMeTabWithItAndAnUnchangedOneLeavesMainAlone() throws Exception {
        // Both preferences are written before MainActivity is set up, so its startup already finds
        // them present.
        PreferenceUtils.putBoolean("isAgreeProtocol", true);
        PreferenceUtils.putLong("updateTime", System.currentTimeMillis());
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        ActivityController<TypefaceSettingActivity> font = openFontScreen(main);
        TextView tips = font.get().findViewById(R.id.tv_tips);
        // base is the tips text size before any slider move. Index 3 must scale it by 1.35: a 16px
        // base would become 21.6px, within the 0.01 tolerance.
        float base = tips.getTextSize();
        FontSliderBar slider = font.get().findViewById(R.id.fontSliderBar);
        slider.setCurrentIndex(3);
        assertEquals(base * 1.35f, tips.getTextSize(), 0.01f);
        // Removing the slider and re-adding it at its old index sends it through detach and attach
        // again. The draw call then renders it into a bitmap of its current width and height,
        // after the index was set.
        ViewGroup row = (ViewGroup) slider.getParent();
        int at = row.indexOfChild(slider);
        row.removeView(slider);
        row.addView(slider, at);                                   // attached again, at the same size
        slider.draw(new Canvas(Bitmap.createBitmap(slider.getWidth(), slider.getHeight(), Bitmap.Config.ARGB_8888)));
        // Back goes through the activity's onKeyDown rather than a view click; leave then requires
        // the screen to be finishing.
        font.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        leave(main, font);
        // The tolerance is zero, so the saved value must be exactly the float the slider chose.
        assertEquals(1.35f, PreferenceUtils.getFloat("Typeface_Size", 0f), 0f);

        // The reopen shows up as MainActivity finishing plus a queued intent, and a new controller
        // is built from that intent.
        assertTrue(main.get().isFinishing());
        Intent restart = shadowOf(main.get()).getNextStartedActivity();
        ActivityController<MainActivity> again = Robolectric.buildActivity(MainActivity.class, restart).setup();
        // Page 4 matches bottom item 4, tapped in openFontScreen, so the reopened activity starts
        // on the me tab.
        assertEquals(4, ((ViewPager) again.get().findViewById(R.id.vp_content)).getCurrentItem());
        assertEquals(1.35f, again.get().getResources().getConfiguration().fontScale, 0.001f);

        // Second round: iv_back closes the screen without touching the slider, so MainActivity
        // must not finish.
        ActivityController<TypefaceSettingActivity> unchanged = openFontScreen(again);
        unchanged.get().findViewById(R.id.iv_back).performClick();
        leave(again, unchanged);
        assertFalse(again.get().isFinishing());
    }

    /** Me tab, font row; MainActivity goes below the started screen as Android takes it for that screen's theme. */
    private ActivityController<TypefaceSettingActivity> openFontScreen(ActivityController<MainActivity> main) throws Exception {
        ((BottomBarLayout) main.get().findViewById(R.id.mBottomBarLayout)).getBottomItem(4).performClick();
        // The empty loop consumes every intent the tab switch started, because
        // getNextStartedActivity removes what it returns. The call after the font row click then
        // yields the font screen's intent.
        while (shadowOf(main.get()).getNextStartedActivity() != null) {
            // the tabs' own permission requests
        }
        main.get().findViewById(R.id.fontSetting_item).performClick();
        Intent started = shadowOf(main.get()).getNextStartedActivity();
        // Pause happens in every case, but stop only for an opaque screen, because a translucent
        // one leaves MainActivity visible below it.
        main.pause();
        if (!translucent(started)) main.stop();
        return Robolectric.buildActivity(TypefaceSettingActivity.class, started).setup();
    }

    /** The screen on top has finished: MainActivity restarts and resumes before the top one stops. */
    private void leave(ActivityController<MainActivity> main, ActivityController<TypefaceSettingActivity> top) throws Exception {
        // leave only models a screen that has already finished, and fails here otherwise.
        assertTrue(top.get().isFinishing());
        top.pause();
        // restart is needed only when openFontScreen stopped main; both helpers apply the same
        // translucent check, so they stay in step.
        if (!translucent(top.get().getIntent())) main.restart();
        main.resume();
        // The top screen stops and is destroyed only after main has resumed.
        top.stop().destroy();
        idle();
    }

    private boolean translucent(Intent screen) throws Exception {
        // A fresh theme gets the activity's manifest theme applied with force, so only that style
        // decides the attribute; an unset attribute reads as false.
        Resources.Theme theme = RuntimeEnvironment.getApplication().getResources().newTheme();
        ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(screen.getComponent(), 0);
        theme.applyStyle(info.getThemeResource(), true);
        TypedArray values = theme.obtainStyledAttributes(new int[] {android.R.attr.windowIsTranslucent});
        try {
            return values.getBoolean(0, false);
        } finally {
            // The TypedArray is recycled in finally, so it is released even if getBoolean throws.
            values.recycle();
        }
    }
}
