/*
 * Date helpers for display: calendar comparisons, date and year-month formatting, relative "time
 * ago" labels built from those comparisons, and clock-style durations. Formatting and comparison
 * use the device's default time zone through Calendar and SimpleDateFormat.
 */
package com.belnelia.news.util;

import android.text.format.DateFormat;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * @Describe 时间工具类
 */
public class DateUtils {

    /**
     * Compares only DAY_OF_YEAR, so the year is ignored. The result is first minus second: day 40
     * against day 42 gives -2.
     */
    public static int daysBetween(Date first, Date second) {
        Calendar smaller = Calendar.getInstance();
        smaller.setTime(first);
        int result = smaller.get(Calendar.DAY_OF_YEAR);
        Calendar bigger = Calendar.getInstance();
        bigger.setTime(second);
        int result2 = bigger.get(Calendar.DAY_OF_YEAR);
        return result - result2;
    }

    public static String formatDate(Calendar cal) {
        // The first format result is discarded; only the unpadded month and day form is returned,
        // so the third month's fifth day prints as "…/3/5".
        DateFormat.format("yyyy/M/dd", cal).toString();
        return DateFormat.format("yyyy/M/d", cal).toString();
    }

    public static String formatYearMonth(Calendar cal) {
        return DateFormat.format("yyyy年M月", cal).toString();
    }


    /**
     * Checks in order: up to 10 minutes gives "刚刚", under an hour gives whole minutes (25 min
     * gives "25分钟前"), and the same calendar day gives whole hours (150 min gives "2小时前"). After
     * that, the same day as 24 hours ago gives "昨天HH:mm", two or more days back in the same year
     * gives MM-dd, and otherwise yyyy-MM. A future timestamp has a negative distance and so always
     * gives "刚刚".
     */
    public static String formatRelativeTime(long milliSeconds) {


        Date thatDate = new Date(milliSeconds);

        Date today = new Date();

        long timeDistance = today.getTime() - thatDate.getTime();

        if (timeDistance <= 10 * 60 * 1000) {
            return "刚刚";
        } else if (timeDistance < 60 * 60 * 1000){
            return timeDistance / (60 * 1000) + "分钟前";
        }

        // daysBetween ignores the year, so isSameYear is needed to keep a date from a previous
        // year off the same day of year.
        if (isSameYear(thatDate, today) && daysBetween(thatDate, new Date()) == 0) {
            return timeDistance / (60 * 60 * 1000) + "小时前";
        }

        if (isSameDayMillis(milliSeconds, today.getTime() - 24 * 60 * 60 * 1000)) {
            return "昨天" + DateFormat.format("HH:mm", thatDate);
        }

        // Below -1 means the date falls two or more days of the year before today.
        if (isSameYear(thatDate, today) && daysBetween(thatDate, new Date()) < -1) {
            return DateFormat.format("MM-dd", thatDate).toString();
        }
        return DateFormat.format("yyyy-MM", thatDate).toString();
    }

    /**
     * 返回相对时间
     */
    public static String formatDateString(String dateStr) {
        if (dateStr == null) {
            return "";
        }
        // Parses in the default zone; on a ParseException the input string itself is returned.
        SimpleDateFormat simpleDateFormat =  new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        try {
            Date parseDate = simpleDateFormat.parse(dateStr);
            return formatRelativeTime(parseDate.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
            return dateStr;
        }

    }

    /**
     * 根据毫秒时间戳判断是否为同一天
     */
    public static boolean isSameDayMillis(Long firstDate, Long second) {

        // Formatting and reparsing cut both values to whole seconds before isSameDay compares
        // them. A null argument or any other failure is caught and gives false.
        try {
            Calendar firstTime = Calendar.getInstance();
            Calendar secondTime = Calendar.getInstance();
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss");
            SimpleDateFormat formatter2 = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss");
            String firstTimeString = formatter.format(firstDate);
            String secondTimeString = formatter2.format(second);
            Date firstTimeDate = formatter.parse(firstTimeString);
            Date secondTimeDate = formatter2.parse(secondTimeString);
            firstTime.setTime(firstTimeDate);
            secondTime.setTime(secondTimeDate);
            return isSameDay(firstTime, secondTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean isSameDay(Calendar cal1, Calendar cal2) {

        if (null != cal1 && null != cal2) {
            // Era, year and day of year must all match, so the same day in different years is not
            // the same day.
            return cal1.get(Calendar.ERA) == cal2.get(Calendar.ERA)
                    && cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR)
                    && cal1.get(Calendar.DAY_OF_YEAR) == cal2
                    .get(Calendar.DAY_OF_YEAR);
        }

        return false;
    }

    public static boolean isSameYear(Date first, Date second) {
        Calendar smaller = Calendar.getInstance();
        smaller.setTime(first);
        int result = smaller.get(Calendar.YEAR) ;
        Calendar bigger = Calendar.getInstance();
        bigger.setTime(second);
        int result2 = bigger.get(Calendar.YEAR);
        return result == result2;
    }

    /**
     * Zero or less gives "00:00"; under an hour gives mm:ss (125 gives "02:05"); longer gives
     * hh:mm:ss (3725: minute 62, hours 1, minute 2, second 5, giving "01:02:05"). More than 99
     * hours is capped at "99:59:59".
     */
    public static String formatDuration(int sec) {
        final int min = 60;
        final int hour = 60 * 60;

        if (sec <= 0) {
            return "00:00";
        }
        int minute = sec / min;
        if (minute < 60) {
            int second = sec % min;
            return padTwoDigits(minute) + ":" + padTwoDigits(second);
        }
        int hours = minute / 60;
        if (hours > 99) {
            return "99:59:59";
        }
        minute = minute % 60;
        int second = sec - hours * hour - minute * min;
        return padTwoDigits(hours) + ":" + padTwoDigits(minute) + ":" + padTwoDigits(second);
    }

    public static String padTwoDigits(int i) {
        // Only 0 to 9 get a leading zero; negatives and values of 10 or more print as they are.
        return i >= 0 && i < 10 ? "0" + Integer.toString(i) : ""+i;
    }


}
