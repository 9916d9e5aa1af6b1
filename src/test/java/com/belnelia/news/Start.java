/*
 * Runs the app through its first screens in one test. open builds each activity through
 * Robolectric's full lifecycle. shot draws a view tree into a bitmap and writes it out as a PNG.
 * settle runs the main looper while network replies arrive. The second screen is taken from the
 * intent the launcher activity started, so the protocol step, the two-second wait and the guide
 * swipe must lead that activity to start another one.
 */
package com.belnelia.news;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README, "Start"): Robolectric as the app's host opens the manifest's launcher activity, against the
 * server stand-in that -Dnews.server names, agrees to the protocol and swipes through the guide on a first run (else lets
 * the splash's 2 s pass) and stops on the next screen once it settles. Each screen: its name printed, its window saved as
 * target/start-N-Name.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    /**
     * Counts the screenshots, so the file names are numbered in the order they were taken.
     */
    private int shots;

    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity screen = open(launch);
        shot(screen.getClass().getSimpleName(), screen.getWindow().getDecorView());
        DialogFragment protocol = (DialogFragment) screen.getFragmentManager().findFragmentByTag("user_protocol");
        // The protocol dialog is handled only when the launcher activity has added a fragment
        // under that tag.
        if (protocol != null) {
            Dialog dialog = protocol.getDialog();
            shot("protocol dialog over " + screen.getClass().getSimpleName(), dialog.getWindow().getDecorView());
            ((CheckBox) dialog.findViewById(R.id.checkConfirm)).setChecked(true);
            dialog.findViewById(R.id.btPositiveButton).performClick();
        }
        // Moves the main looper's clock forward two seconds, so posts that were delayed up to then
        // run without a real wait.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        ViewPager guide = screen.findViewById(R.id.vp_pics);
        if (guide != null && guide.isShown()) {
            shot("guide over " + screen.getClass().getSimpleName(), screen.getWindow().getDecorView());
            // Jumps to the last guide page without animation, then sends a leftward swipe on it.
            // Both events share the down time t, and the up comes 100 ms later, 100 px to the
            // left.
            guide.setCurrentItem(guide.getAdapter().getCount() - 1, false);
            long t = SystemClock.uptimeMillis();
            guide.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 100, 0));
            guide.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 200, 100, 0));
        }
        Intent next = shadowOf(screen).getNextStartedActivity();
        screen = open(next);
        // The second screen loads data over the network, so it is given time before it is
        // captured.
        settle();
        shot(screen.getClass().getSimpleName(), screen.getWindow().getDecorView());
        ViewPager tabs = screen.findViewById(R.id.vp_content);
        System.out.println("tab " + tabs.getCurrentItem() + " showing: "
                + ((FragmentStatePagerAdapter) tabs.getAdapter()).getItem(tabs.getCurrentItem()).getClass().getSimpleName());
    }

    @SuppressWarnings("unchecked")
    private Activity open(Intent intent) throws Exception {
        // open needs an intent with an explicit component, because it loads the activity class by
        // its name.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // setup drives the activity through create, start and resume and makes its window visible,
        // so its views are laid out with sizes before shot draws them.
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        System.out.println("screen: " + type.getName());
        return activity;
    }

    /** Lets the screen's requests to the stand-in come back and be shown. */
    private void settle() throws InterruptedException {
        // Thirty rounds of idle plus a 100 ms sleep give about three seconds for replies from
        // other threads to be posted. The final idle then runs whatever arrived during the last
        // sleep.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void shot(String name, View root) throws Exception {
        // The root must already be laid out, since createBitmap rejects a width or height of zero.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Runs of non-word characters become underscores. For example, the second shot, named
        // "protocol dialog over X", is written to target/start-2-protocol_dialog_over_X.png. The
        // path is relative to the working directory, so the target folder must exist.
        String file = "target/start-" + (++shots) + "-" + name.replaceAll("\\W+", "_") + ".png";
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + file);
    }
}
