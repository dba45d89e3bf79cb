/*
 * Static date helpers for the calendar widgets. They format a Calendar as text, count the days in
 * a month, find the weekday a month starts on and wrap epoch milliseconds in a Calendar. Months
 * are counted from 0.
 */
package com.elrolin.calendar.widget.calendar;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 日历的日期工具（月份从 0 起，与 Calendar.MONTH 一致）
 */
public class CalendarUtils {

    public static final String DEFAULT_FORMAT = "yyyy-MM-dd";

    public static String createReadableTime(Calendar calendar) {
        return createReadableTime(calendar, DEFAULT_FORMAT);
    }

    public static String createReadableTime(Calendar calendar, String format) {
        // A null or empty format falls back to DEFAULT_FORMAT.
        return new SimpleDateFormat(TextUtils.isEmpty(format) ? DEFAULT_FORMAT : format, Locale.CHINA).format(calendar.getTime());
    }

    public static int getMonthDays(int year, int month) {
        Calendar c = Calendar.getInstance();
        // clear() drops the current time and other fields, so only the date set next counts.
        c.clear();
        c.set(year, month, 1);
        return c.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * 第一天是星期几：0 星期日 ... 6 星期六
     */
    public static int getFirstDayWeek(int year, int month) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month, 1);
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting 1 gives 0 to 6; e.g. a
        // month starting on a Wednesday (4) yields 3.
        return c.get(Calendar.DAY_OF_WEEK) - 1;
    }

    /**
     * 服务器时间（毫秒）转成 Calendar
     */
    public static Calendar createCalendarFromSystemTime(long timeMillis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeMillis);
        return calendar;
    }
}
