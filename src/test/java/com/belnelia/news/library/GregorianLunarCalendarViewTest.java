/*
 * Turns the calendar view's year, month and day pickers directly. Each turn is a setValue followed
 * by the view's onValueChange, and shownDate reads the text each picker displays. Lunar picks must
 * map back to the right Gregorian dates. Gregorian days must be clamped to the month's length, and
 * lunar mode must start at 1901.
 */
package com.belnelia.news.library;

import android.app.Application;
import android.widget.NumberPicker;

import com.belnelia.news.R;
import com.valnovia.library.gregorianLunarCalendar.GregorianLunarCalendarView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GregorianLunarCalendarViewTest {
    private GregorianLunarCalendarView view;
    private NumberPicker year;
    private NumberPicker month;
    private NumberPicker day;

    @Before
    public void setUp() {
        view = new GregorianLunarCalendarView(RuntimeEnvironment.getApplication());
        year = view.findViewById(R.id.glc_year);
        month = view.findViewById(R.id.glc_month);
        day = view.findViewById(R.id.glc_day);
    }

    /**
     * m is one-based and shifted for Calendar's zero-based month. clear() zeroes the time fields
     * so the result compares equal to the view's calendar.
     */
    private static Calendar date(int y, int m, int d) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(y, m - 1, d);
        return calendar;
    }

    /**
     * NumberPicker.setValue does not notify its listener, so the change is passed to the view by
     * hand together with the old value.
     */
    private void turn(NumberPicker picker, int value) {
        int old = picker.getValue();
        picker.setValue(value);
        view.onValueChange(picker, old, value);
    }

    /**
     * When displayed values are set, they are indexed from minValue; otherwise the number itself
     * is shown.
     */
    private static String shown(NumberPicker picker) {
        return picker.getDisplayedValues() == null ? String.valueOf(picker.getValue())
                : picker.getDisplayedValues()[picker.getValue() - picker.getMinValue()];
    }

    private String shownDate() {
        return shown(year) + "/" + shown(month) + "/" + shown(day);
    }

    @Test
    public void lunarPicksComeBackGregorian() {
        view.setDate(date(2020, 6, 1));
        view.toLunarMode();
        assertEquals("2020/闰四月/初十", shownDate());
        assertEquals(date(2020, 6, 1), view.getCalendarData().getCalendar());

        // Turning the lunar day to 1 within the same leap month gives Gregorian 2020-05-23.
        turn(day, 1);
        assertEquals(date(2020, 5, 23), view.getCalendarData().getCalendar());

        // 2021 has no leap fourth month: the ordinary fourth month is taken.
        turn(day, 10);
        turn(year, 2021);
        assertEquals("2021/四月/初十", shownDate());
        assertEquals(date(2021, 5, 21), view.getCalendarData().getCalendar());

        view.toGregorianMode();
        assertEquals("2021/5/21", shownDate());
    }

    @Test
    public void gregorianDayFitsTheMonthAndLunarStartsAt1901() {
        view.setDate(date(2021, 1, 31));
        turn(month, 2);
        // January 31 moved to February 2021 becomes the 28th, the last day of that month.
        assertEquals(date(2021, 2, 28), view.getCalendarData().getCalendar());

        view.setDate(date(1901, 1, 10));
        // In lunar mode 1901-01-10 is shown as the first day of the first lunar month of 1901, and
        // the view's calendar becomes 1901-02-19.
        view.toLunarMode();
        assertEquals("1901/正月/初一", shownDate());
        assertEquals(date(1901, 2, 19), view.getCalendarData().getCalendar());
    }
}
