/*
 * Checks that DateUtils.formatRelativeTime shows a time about a year old as the "yyyy-MM" of that
 * time rather than as hours ago. The test takes now minus one year and two hours, moves it to
 * today's day-of-year in that year, and repeats the check one day earlier.
 */
package com.belnelia.news.weather;

import com.belnelia.news.util.DateUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assume.assumeTrue;

/** The relative times of the weather report and the lists. */
@RunWith(RobolectricTestRunner.class)
public class DateUtilsTest {
    @Test
    public void aTimeAYearAgoReadsAsItsMonthNotAsHoursAgo() {
        // Skips the test on day 366, since the year before has no day 366 and setting it would
        // roll over into the next year.
        assumeTrue(Calendar.getInstance().get(Calendar.DAY_OF_YEAR) < 366);
        Calendar yearAgo = Calendar.getInstance();
        yearAgo.add(Calendar.YEAR, -1);
        yearAgo.add(Calendar.HOUR_OF_DAY, -2);
        Calendar sameDayOfYear = Calendar.getInstance();
        // Copies the year-ago instant and then sets today's day-of-year in it; with today as day
        // 70, the copy becomes day 70 of last year, two hours earlier in the day.
        sameDayOfYear.setTimeInMillis(yearAgo.getTimeInMillis());
        sameDayOfYear.set(Calendar.DAY_OF_YEAR, Calendar.getInstance().get(Calendar.DAY_OF_YEAR));
        String month = new SimpleDateFormat("yyyy-MM", Locale.ROOT).format(sameDayOfYear.getTime());
        assertEquals(month, DateUtils.formatRelativeTime(sameDayOfYear.getTimeInMillis()));

        // One day earlier must still be formatted as its month.
        sameDayOfYear.add(Calendar.DAY_OF_YEAR, -1);
        assertEquals(new SimpleDateFormat("yyyy-MM", Locale.ROOT).format(sameDayOfYear.getTime()),
                DateUtils.formatRelativeTime(sameDayOfYear.getTimeInMillis()));
    }
}
