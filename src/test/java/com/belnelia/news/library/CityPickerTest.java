/*
 * Tests the citypicker library's dialog with location turned on, two cities, and a callback that
 * counts locate requests and records search keys. The setup shows the picker on a new activity,
 * runs pending fragment transactions and the main looper, and keeps the dialog's decor view as
 * root, which the helpers read from. Search text goes through the callback, and location results
 * come in through the static locateComplete with the fragment manager. A pick reports the city to
 * the listener and removes the picker's fragment.
 */
package com.belnelia.news.library;

import android.app.Application;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.belnelia.news.R;
import com.valnovia.library.citypicker.CityPicker;
import com.valnovia.library.citypicker.CityPickerCallback;
import com.valnovia.library.citypicker.model.CityInfo;
import com.valnovia.library.citypicker.model.CityLocation;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CityPickerTest {
    private final CityInfo beijing = new CityInfo("北京", "北京", "beijing", "110100");
    private final CityInfo hangzhou = new CityInfo("杭州", "浙江", "hangzhou", "330100");
    /**
     * Records every key the picker passes to search, so the test can tell how often the callback
     * ran and with what.
     */
    private final List<String> searches = new ArrayList<>();
    /**
     * Counts onLocate calls. Showing the picker with location enabled already makes this 1.
     */
    private int locateCalls;
    private CityInfo picked;
    private FragmentManager fm;
    private View root;

    @Before
    public void showPicker() {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        fm = activity.getSupportFragmentManager();
        new CityPicker.Builder().setFragmentManager(fm).setLocationEnabled(true)
                .setCities(Arrays.asList(hangzhou, beijing))
                .setOnCityPickedListener((position, city) -> picked = city)
                .setCallback(new CityPickerCallback() {
                    @Override
                    public void onLocate() {
                        locateCalls++;
                    }

                    @Override
                    public List<CityInfo> search(String key) {
                        searches.add(key);
                        // Only the key hang finds a city, and every other key gets an empty list.
                        return key.equals("hang") ? Collections.singletonList(hangzhou) : Collections.<CityInfo>emptyList();
                    }
                }).show();
        // The dialog appears through a fragment transaction, so its window is read only after
        // pending transactions and the looper have run.
        idle();
        root = ((CityPicker) fm.getFragments().get(0)).getDialog().getWindow().getDecorView();
    }

    private void idle() {
        fm.executePendingTransactions();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /**
     * Header letters and city names are both TextView children of the list, so the result reads
     * like B, 北京, H, 杭州.
     */
    private List<String> rows() {
        ViewGroup list = root.findViewById(R.id.cp_city_list);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i)).getText().toString());
        }
        return texts;
    }

    private String located() {
        return ((TextView) root.findViewById(R.id.cp_located_city)).getText().toString();
    }

    @Test
    public void listsGroupedAndSearchesThroughTheCallback() {
        // The cities were given with hangzhou first, yet they show under B and then H, each letter
        // a header row above its city.
        assertEquals(Arrays.asList("B", "北京", "H", "杭州"), rows());

        EditText search = root.findViewById(R.id.cp_search_box);
        search.setText("hang");
        idle();
        // Setting the text makes exactly one search call with that key, and the list is replaced
        // by its result under the result's letter header.
        assertEquals(Collections.singletonList("hang"), searches);
        assertEquals(Arrays.asList("H", "杭州"), rows());

        search.setText("xyz");
        idle();
        assertTrue(rows().isEmpty());
        // With no results the list is empty and the empty view shows. Clearing the text restores
        // all four rows and hides the empty view.
        assertEquals(View.VISIBLE, root.findViewById(R.id.cp_empty_view).getVisibility());

        search.setText("");
        idle();
        assertEquals(4, rows().size());
        assertEquals(View.GONE, root.findViewById(R.id.cp_empty_view).getVisibility());

        ((ViewGroup) root.findViewById(R.id.cp_city_list)).getChildAt(1).performClick();
        idle();
        // Tapping child 1, the city row under B, reports beijing as picked and removes the picker
        // fragment.
        assertSame(beijing, picked);
        assertTrue(fm.getFragments().isEmpty());
    }

    @Test
    public void locatedRowAsksToLocateShowsTheResultAndPicksIt() {
        String locating = root.getContext().getString(R.string.cp_locating);
        // onLocate has run once, from showing the picker, and the row reads as locating until a
        // result arrives.
        assertEquals(1, locateCalls);
        assertEquals(locating, located());

        // A failed result shows the failure text. Tapping the row then asks to locate again,
        // restores the locating text and picks nothing.
        CityPicker.locateComplete(new CityLocation("", "", ""), CityPicker.FAILURE, fm);
        assertEquals(root.getContext().getString(R.string.cp_locate_failed), located());
        root.findViewById(R.id.cp_location_row).performClick();
        assertEquals(2, locateCalls);
        assertEquals(locating, located());
        assertNull(picked);

        CityLocation here = new CityLocation("杭州", "浙江", "330100");
        // After a success the row shows the city's name. Tapping it reports that same CityLocation
        // object as the pick without locating again, so locateCalls stays at 2.
        CityPicker.locateComplete(here, CityPicker.SUCCESS, fm);
        assertEquals("杭州", located());
        root.findViewById(R.id.cp_location_row).performClick();
        idle();
        assertEquals(2, locateCalls);
        assertSame(here, picked);
        assertTrue(fm.getFragments().isEmpty());
    }
}
