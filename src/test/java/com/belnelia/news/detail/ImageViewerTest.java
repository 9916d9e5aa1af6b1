/*
 * Checks the image viewer activity, opened with image URLs on the server and a start position. Its
 * indicator shows the one-based page over the total, and a single tap on a loaded photo finishes
 * the screen. A URL that fails to load ends in the load-failure toast. A long downward drag on the
 * watch layout finishes the screen after a delay. The open helper builds the viewer from the same
 * three URLs for two of the tests.
 */
package com.belnelia.news.detail;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belnelia.news.R;
import com.belnelia.news.ui.activity.ImageViewPagerActivity;
import com.belnelia.news.ui.view.ImageWatchLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ImageViewerTest extends DetailServer {

    /**
     * position is the zero-based page shown first, so open(1) starts on the second of the three
     * images.
     */
    private ImageViewPagerActivity open(int position) {
        ArrayList<String> urls = new ArrayList<>(Arrays.asList(base + "/img/1.png", base + "/img/2.png", base + "/img/3.png"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageViewPagerActivity.class)
                .putStringArrayListExtra("mImageUrls", urls).putExtra("position", position);
        return Robolectric.buildActivity(ImageViewPagerActivity.class, intent).setup().get();
    }

    @Test
    public void pagesThroughTheLoadedImagesAndATapCloses() throws Exception {
        ImageViewPagerActivity screen = open(1);
        TextView indicator = screen.findViewById(R.id.tv_indicator);
        // Position 1 shows as 2/3 because the indicator is one-based over the three URLs.
        assertEquals("2/3", indicator.getText().toString());

        ViewPager pager = screen.findViewById(R.id.vp_pics);
        pager.setCurrentItem(2);
        assertEquals("3/3", indicator.getText().toString());

        View page = ((Fragment) pager.getAdapter().instantiateItem(pager, 2)).getView();
        ImageView photo = page.findViewById(R.id.iv_pic);
        // The tap goes to the third page's photo only once its drawable is set and its progress
        // view is gone, so it lands on a loaded image.
        await(() -> photo.getDrawable() != null
                && page.findViewById(R.id.cpv_progress).getVisibility() == View.GONE);
        long t = SystemClock.uptimeMillis();
        float x = photo.getWidth() / 2f, y = photo.getHeight() / 2f;
        // A down and an up 50 ms apart at the photo's centre make a single tap. The looper is then
        // advanced 400 ms so that delayed work posted by the tap runs before the check.
        photo.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        photo.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertTrue(screen.isFinishing());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void anImageThatFailsToLoadSaysSo() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageViewPagerActivity.class)
                .putStringArrayListExtra("mImageUrls", new ArrayList<>(Arrays.asList(base + "/img/missing.jpg")));
        Robolectric.buildActivity(ImageViewPagerActivity.class, intent).setup();
        // A missing image must end in a toast whose text is the str_load_img_fail resource.
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.str_load_img_fail), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void draggingTheImageFarDownDismisses() {
        ImageViewPagerActivity screen = open(0);
        shadowOf(Looper.getMainLooper()).idle();
        ImageWatchLayout layout = screen.findViewById(R.id.layout_image_watch);
        long t = SystemClock.uptimeMillis();
        float y = 100;
        // The first event's time is 50 ms after the start, and each later event is 50 ms and 100
        // px further on. That gives a down at y 100, moves at 200, 300 and 400, and an up at 500:
        // a 400 px drag.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE,
                MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t += 50, action, 100, y, 0));
            y += 100;
        }
        // The screen is not yet finishing right after the up, but it is after 400 ms of looper
        // time, so the dismissal runs later and not on the up itself.
        assertFalse(screen.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertTrue(screen.isFinishing());
    }
}
