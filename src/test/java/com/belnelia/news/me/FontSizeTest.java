package com.belnelia.news.me;

import android.view.KeyEvent;
import android.widget.TextView;

import com.belnelia.news.R;
import com.belnelia.news.app.base.MessageSocket;
import com.belnelia.news.app.base.RxBus;
import com.belnelia.news.ui.activity.TypefaceSettingActivity;
import com.belnelia.news.util.PreferenceUtils;
import com.valnovia.library.fontsliderbar.FontSliderBar;

import io.reactivex.Observable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The font size screen: a changed size is saved on leaving and MainActivity is told. */
@RunWith(RobolectricTestRunner.class)
public class FontSizeTest {

    @Test
    public void aChangedSizeIsSavedAndAnnounced() {
        List<Integer> heard = new ArrayList<>();
        Observable<MessageSocket> main = RxBus.getDefault().observe("MainActivity", MessageSocket.class);
        main.subscribe(m -> heard.add(m.id));
        try {
            TypefaceSettingActivity screen = Robolectric.setupActivity(TypefaceSettingActivity.class);
            TextView tips = screen.findViewById(R.id.tv_tips);
            float base = tips.getTextSize();
            ((FontSliderBar) screen.findViewById(R.id.fontSliderBar)).setCurrentIndex(3);
            assertEquals(base * 1.35f, tips.getTextSize(), 0.01f);
            screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            assertTrue(screen.isFinishing());
            assertEquals(1.35f, PreferenceUtils.getFloat2("Typeface_Size", 0f), 0f);
            assertEquals(1, heard.size());
            assertEquals(99, (int) heard.get(0));

            // leaving without a change saves and announces nothing
            TypefaceSettingActivity again = Robolectric.setupActivity(TypefaceSettingActivity.class);
            again.findViewById(R.id.iv_back).performClick();
            assertTrue(again.isFinishing());
            assertEquals(1, heard.size());
        } finally {
            RxBus.getDefault().unregister("MainActivity", main);
        }
    }
}
