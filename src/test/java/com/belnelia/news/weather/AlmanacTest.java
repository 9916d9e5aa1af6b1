/*
 * Builds the almanac view with WeatherTests.almanac inside a bare FragmentActivity and checks its
 * fields against the com.nlf.calendar Solar and Lunar classes. click and pick drive the view and
 * then idle the looper, so every read sees the work the click posted. Expected values for today
 * are computed from the library, fixed dates use literal values, and one test calls CalendarDao
 * directly on its database file.
 */
package com.belnelia.news.weather;

import android.app.AlertDialog;
import android.app.Dialog;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.belnelia.news.R;
import com.belnelia.news.util.PreferenceUtils;
import com.belnelia.news.util.db.CalendarDao;
import com.nlf.calendar.Lunar;
import com.nlf.calendar.Solar;
import com.valnovia.library.gregorianLunarCalendar.GregorianLunarCalendarView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The almanac tab: today, day steps, the date picker, the bounds, and the 宜/忌 looked up by jx and gz. */
public class AlmanacTest extends WeatherTests {
    /**
     * Rebuilt before every test, so each test starts from today's date.
     */
    private View root;

    @Before
    public void showAlmanac() {
        root = almanac(Robolectric.setupActivity(FragmentActivity.class));
    }

    private void click(int id) {
        root.findViewById(id).performClick();
        // Idling after the click runs work the view posted, so reads that follow see the new day.
        idle();
    }

    /** Through the date picker: tap the date, choose the day, confirm. */
    private void pick(int year, int month, int day) {
        click(R.id.tv_date);
        Dialog dialog = ShadowDialog.getLatestDialog();
        GregorianLunarCalendarView view = dialog.findViewById(R.id.calendar_view);
        // Sets the date on the picker view itself rather than by scrolling; confirming applies it
        // to the almanac.
        view.setDate(new GregorianCalendar(year, month, day));
        dialog.findViewById(R.id.calendar_submit_btn).performClick();
        idle();
    }

    /**
     * Builds the text expected in tv_yi or tv_ji: "无" for an empty list, otherwise at most the
     * first five items, each followed by a newline, so seven items give five lines with a trailing
     * newline.
     */
    private static String firstFive(List<String> items) {
        if (items.isEmpty()) return "无";
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < items.size() && i < 5; i++) text.append(items.get(i)).append("\n");
        return text.toString();
    }

    @Test
    public void showsTodayAndStepsDayByDay() {
        Calendar today = Calendar.getInstance();
        Lunar lunar = Solar.fromCalendar(today).getLunar();
        // Calendar.MONTH is zero-based, hence the +1: MONTH 1 must read as "2月".
        assertEquals(today.get(Calendar.YEAR) + "年" + (today.get(Calendar.MONTH) + 1) + "月", text(root, R.id.tv_date));
        assertEquals("星期" + lunar.getWeekInChinese(), text(root, R.id.tv_week));
        assertEquals(lunar.getMonthInChinese() + "月" + lunar.getDayInChinese() + "\n" + lunar.getYearInGanZhi() + "年\n["
                + lunar.getYearShengXiao() + "年]\n" + lunar.getMonthInGanZhi() + "月" + lunar.getDayInGanZhi() + "日", text(root, R.id.nongli));
        // date_num2 shows the units digit as huangli_digit_0 plus that digit, so day 23 maps to
        // huangli_digit_3; this depends on the ten digit drawable ids being consecutive.
        assertEquals(R.drawable.huangli_digit_0 + today.get(Calendar.DAY_OF_MONTH) % 10, image(root, R.id.date_num2));
        // iv_today stays hidden while today is shown and appears once the view steps away from
        // today.
        assertEquals(View.GONE, root.findViewById(R.id.iv_today).getVisibility());

        click(R.id.iv_nextday);
        today.add(Calendar.DAY_OF_MONTH, 1);
        assertEquals(R.drawable.huangli_digit_0 + today.get(Calendar.DAY_OF_MONTH) % 10, image(root, R.id.date_num2));
        assertEquals("星期" + Solar.fromCalendar(today).getWeekInChinese(), text(root, R.id.tv_week));
        assertEquals(View.VISIBLE, root.findViewById(R.id.iv_today).getVisibility());

        click(R.id.iv_today);
        assertEquals(View.GONE, root.findViewById(R.id.iv_today).getVisibility());
    }

    @Test
    public void anInterruptedCopyOfTheCalendarIsCopiedAgainAtTheNextStart() throws Exception {
        File db = new File("/data/data/com.belnelia.news/databases/wannianli.db");
        // Cuts the copied database to 4096 bytes, leaving a partial file on disk.
        try (RandomAccessFile cut = new RandomAccessFile(db, "rw")) {
            cut.setLength(4096);
        }
        CalendarDao.initCalendarDatabase(RuntimeEnvironment.getApplication());
        // The first call restores the full size of the generated asset but leaves
        // wannianlicomplete false; only the second call sets the flag.
        assertEquals(new File("target/generated-assets/wannianli.db").length(), db.length());
        assertFalse(PreferenceUtils.getBoolean("wannianlicomplete", false));
        CalendarDao.initCalendarDatabase(RuntimeEnvironment.getApplication());
        assertTrue(PreferenceUtils.getBoolean("wannianlicomplete", false));
    }

    @Test
    public void datePickerJumpsToTheDayWithItsLunarData() {
        // This date is the first day of the lunar year, so the two digits are 1 and 0, the
        // festival field shows and the solar-term field stays hidden.
        pick(2024, Calendar.FEBRUARY, 10);
        assertEquals("2024年2月", text(root, R.id.tv_date));
        assertEquals(R.drawable.huangli_digit_1, image(root, R.id.date_num1));
        assertEquals(R.drawable.huangli_digit_0, image(root, R.id.date_num2));
        assertEquals("星期六", text(root, R.id.tv_week));
        assertEquals("正月初一\n甲辰年\n[龙年]\n丙寅月甲辰日", text(root, R.id.nongli));
        assertEquals("春节", text(root, R.id.fes_cn));
        assertEquals(View.VISIBLE, root.findViewById(R.id.fes_cn).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.tv_jieqi).getVisibility());

        // A date in a leap fourth month; only the prefix up to the zodiac line is compared.
        pick(2020, Calendar.MAY, 23);
        assertEquals(R.drawable.huangli_digit_2, image(root, R.id.date_num1));
        assertEquals(R.drawable.huangli_digit_3, image(root, R.id.date_num2));
        assertEquals("闰四月初一\n庚子年\n[鼠年]", text(root, R.id.nongli).substring(0, "闰四月初一\n庚子年\n[鼠年]".length()));

        // A solar-term day makes tv_jieqi visible with the term's name.
        pick(2023, Calendar.APRIL, 5);
        assertEquals("清明", text(root, R.id.tv_jieqi));
        assertEquals(View.VISIBLE, root.findViewById(R.id.tv_jieqi).getVisibility());

        // A mid-autumn date, checked in both the festival field and the first lunar line.
        pick(2021, Calendar.SEPTEMBER, 21);
        assertEquals("中秋节", text(root, R.id.fes_cn));
        assertEquals("八月十五", text(root, R.id.nongli).split("\n")[0]);
    }

    @Test
    public void stepsStopAtTheFirstAndTheLastDay() {
        // The earliest day the view allows: stepping back only shows the cantpre toast and leaves
        // the month, the digit and the lunar text as they were.
        pick(1970, Calendar.JANUARY, 1);
        String first = text(root, R.id.nongli);
        assertEquals("己酉年", first.split("\n")[1]);
        click(R.id.iv_preday);
        assertEquals(root.getContext().getString(R.string.cantpre), ShadowToast.getTextOfLatestToast());
        assertEquals("1970年1月", text(root, R.id.tv_date));
        assertEquals(R.drawable.huangli_digit_1, image(root, R.id.date_num2));
        assertEquals(first, text(root, R.id.nongli));

        // The latest day the view allows: stepping forward shows cantnext and keeps digits 3 and 1
        // and the lunar text.
        pick(2100, Calendar.DECEMBER, 31);
        String last = text(root, R.id.nongli);
        assertEquals("庚申年", last.split("\n")[1]);
        click(R.id.iv_nextday);
        assertEquals(root.getContext().getString(R.string.cantnext), ShadowToast.getTextOfLatestToast());
        assertEquals("2100年12月", text(root, R.id.tv_date));
        assertEquals(R.drawable.huangli_digit_3, image(root, R.id.date_num1));
        assertEquals(R.drawable.huangli_digit_1, image(root, R.id.date_num2));
        assertEquals(last, text(root, R.id.nongli));
    }

    @Test
    public void yiAndJiAreTheDaysByMonthBranchAndDayGanZhi() {
        // Walks every day of the leap year 2024, 366 days reached with 365 steps, comparing yi and
        // ji with the library each day and using the date as the failure message.
        pick(2024, Calendar.JANUARY, 1);
        Calendar day = new GregorianCalendar(2024, Calendar.JANUARY, 1);
        Lunar lunar = null;
        for (int i = 0; i < 366; i++) {
            lunar = Solar.fromCalendar(day).getLunar();
            String date = day.getTime().toString();
            assertEquals(date, firstFive(lunar.getDayYi()), text(root, R.id.tv_yi));
            assertEquals(date, firstFive(lunar.getDayJi()), text(root, R.id.tv_ji));
            if (i < 365) {
                click(R.id.iv_nextday);
                day.add(Calendar.DAY_OF_MONTH, 1);
            }
        }

        // After the loop, lunar belongs to the last day shown, so each popup must list that day's
        // full entries joined by spaces, with its own icon.
        click(R.id.tv_yi);
        View yi = shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getView();
        assertEquals(String.join(" ", lunar.getDayYi()), text(yi, R.id.msg_tv));
        assertEquals(R.drawable.huangli_yi, image(yi, R.id.msg_iv));
        click(R.id.tv_ji);
        View ji = shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getView();
        assertEquals(String.join(" ", lunar.getDayJi()), text(ji, R.id.msg_tv));
        assertEquals(R.drawable.huangli_ji, image(ji, R.id.msg_iv));
    }
}
