/*
 * Holds one Gregorian date and redraws three NumberPickers from it, either as plain year, month
 * and day or converted to the lunar calendar by the com.nlf.calendar library. Every change follows
 * the same path: onValueChange reads the wheels, converts what they show to Gregorian and stores
 * it through setGregorian. render then rebuilds each wheel's bounds, labels and value from the
 * stored date. In lunar display the month wheel holds indexes into the lunar year's month list,
 * because a leap month adds an entry.
 */
package com.valnovia.library.gregorianLunarCalendar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.belnelia.news.R;
import com.nlf.calendar.Lunar;
import com.nlf.calendar.LunarMonth;
import com.nlf.calendar.LunarYear;
import com.nlf.calendar.Solar;

import java.util.Calendar;
import java.util.List;

/**
 * A year / month / day wheel picker for 1901-2100, shown as Gregorian or as lunar dates. The date
 * it holds, and returns through {@link #getCalendarData()}, is always Gregorian.
 */
public class GregorianLunarCalendarView extends LinearLayout implements NumberPicker.OnValueChangeListener {
    private static final int MIN_YEAR = 1901;
    private static final int MAX_YEAR = 2100;

    private final NumberPicker yearPicker;
    private final NumberPicker monthPicker;
    private final NumberPicker dayPicker;
    private boolean gregorian = true;
    // The Gregorian date held, month 1..12.
    private int year;
    private int month;
    private int day;
    // In lunar display: the shown lunar year's months, and the shown month (negative when leap).
    private List<LunarMonth> lunarMonths;
    private int lunarMonth;

    public GregorianLunarCalendarView(Context context) {
        this(context, null);
    }

    public GregorianLunarCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        LayoutInflater.from(context).inflate(R.layout.glc_view, this, true);
        yearPicker = findViewById(R.id.glc_year);
        monthPicker = findViewById(R.id.glc_month);
        dayPicker = findViewById(R.id.glc_day);
        for (NumberPicker picker : new NumberPicker[]{yearPicker, monthPicker, dayPicker}) {
            // Blocking descendant focus keeps the pickers' text fields from taking focus and
            // opening a keyboard.
            picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            picker.setOnValueChangedListener(this);
        }
        // Starts on today's date in Gregorian display.
        setDate(Calendar.getInstance());
    }

    public void setDate(Calendar date) {
        // Calendar months are 0-based; the view stores 1..12.
        setGregorian(date.get(Calendar.YEAR), date.get(Calendar.MONTH) + 1, date.get(Calendar.DAY_OF_MONTH));
        render();
    }

    /**
     * Shows the wheels as Gregorian dates (the indicator's first tab).
     */
    public void toGregorianMode() {
        gregorian = true;
        render();
    }

    /**
     * Shows the wheels as lunar dates (the indicator's second tab).
     */
    public void toLunarMode() {
        gregorian = false;
        render();
    }

    public CalendarData getCalendarData() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        // clear first, so the time fields are zero instead of the current time.
        calendar.set(year, month - 1, day);
        return new CalendarData(calendar);
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        if (gregorian) {
            int y = yearPicker.getValue();
            int m = monthPicker.getValue();
            // Days past the month's end are clamped: day 31 moved to February 2021 becomes 28.
            setGregorian(y, m, Math.min(dayPicker.getValue(), daysInMonth(y, m)));
        } else {
            int ly = yearPicker.getValue();
            List<LunarMonth> months = LunarYear.fromYear(ly).getMonthsInYear();
            // A year change looks up the stored lunar month by number in the new year. A month or
            // day change takes the month wheel's index into the list.
            LunarMonth lm = picker == yearPicker ? sameMonth(months, lunarMonth) : months.get(monthPicker.getValue());
            // The day is clamped to the lunar month's length before converting to Gregorian.
            Solar solar = Lunar.fromYmd(ly, lm.getMonth(), Math.min(dayPicker.getValue(), lm.getDayCount())).getSolar();
            setGregorian(solar.getYear(), solar.getMonth(), solar.getDay());
        }
        render();
    }

    private static LunarMonth sameMonth(List<LunarMonth> months, int month) {
        for (LunarMonth m : months) {
            if (m.getMonth() == month) {
                return m;
            }
        }
        // A leap month the new year lacks becomes the ordinary month of that number.
        for (LunarMonth m : months) {
            if (m.getMonth() == Math.abs(month)) {
                return m;
            }
        }
        // Reached when neither pass finds the number.
        return months.get(0);
    }

    private void setGregorian(int y, int m, int d) {
        // Dates outside the range move to its first or last day; a Gregorian year past 2100
        // becomes 2100-12-31.
        if (y < MIN_YEAR) {
            y = MIN_YEAR;
            m = 1;
            d = 1;
        } else if (y > MAX_YEAR) {
            y = MAX_YEAR;
            m = 12;
            d = 31;
        }
        year = y;
        month = m;
        day = d;
    }

    private void render() {
        if (gregorian) {
            setRange(yearPicker, MIN_YEAR, MAX_YEAR, null, year);
            setRange(monthPicker, 1, 12, null, month);
            setRange(dayPicker, 1, daysInMonth(year, month), null, day);
            return;
        }
        // Converted again on each render. In January and February the lunar year can be one less
        // than the Gregorian year.
        Lunar lunar = Solar.fromYmd(year, month, day).getLunar();
        if (lunar.getYear() < MIN_YEAR) {
            // Before the first lunar new year of the range: the range starts there.
            lunar = Lunar.fromYmd(MIN_YEAR, 1, 1);
            Solar solar = lunar.getSolar();
            // The stored date moves forward too, so getCalendarData returns the date the wheels
            // show.
            setGregorian(solar.getYear(), solar.getMonth(), solar.getDay());
        }
        lunarMonths = LunarYear.fromYear(lunar.getYear()).getMonthsInYear();
        // Kept so a later year change can find the same month again.
        lunarMonth = lunar.getMonth();
        String[] monthNames = new String[lunarMonths.size()];
        int monthIndex = 0;
        for (int i = 0; i < monthNames.length; i++) {
            LunarMonth lm = lunarMonths.get(i);
            // Each label comes from the first day of that month, so a leap month gets the
            // library's leap wording, plus a month suffix.
            monthNames[i] = Lunar.fromYmd(lunar.getYear(), lm.getMonth(), 1).getMonthInChinese() + "月";
            // If nothing matches, index 0 stays selected.
            if (lm.getMonth() == lunarMonth) {
                monthIndex = i;
            }
        }
        int dayCount = lunarMonths.get(monthIndex).getDayCount();
        String[] dayNames = new String[dayCount];
        for (int d = 1; d <= dayCount; d++) {
            dayNames[d - 1] = Lunar.fromYmd(lunar.getYear(), lunarMonth, d).getDayInChinese();
        }
        setRange(yearPicker, MIN_YEAR, MAX_YEAR, null, lunar.getYear());
        // Values are list indexes 0..size-1 with the names shown in their place, which is why
        // onValueChange looks the month up by index.
        setRange(monthPicker, 0, monthNames.length - 1, monthNames, monthIndex);
        setRange(dayPicker, 1, dayCount, dayNames, lunar.getDay());
    }

    private static void setRange(NumberPicker picker, int min, int max, String[] names, int value) {
        // The old names are cleared before the bounds change, so they are never applied to the new
        // range. The new names are set once the bounds fit them.
        picker.setDisplayedValues(null);
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setDisplayedValues(names);
        // setValue clamps to the bounds.
        picker.setValue(value);
    }

    private static int daysInMonth(int y, int m) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(y, m - 1, 1);
        // getActualMaximum counts leap years, e.g. 29 for February 2024.
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * The picked date; {@link #getCalendar()} is Gregorian in either display.
     */
    public static class CalendarData {
        private final Calendar calendar;

        CalendarData(Calendar calendar) {
            this.calendar = calendar;
        }

        public Calendar getCalendar() {
            return calendar;
        }
    }
}
