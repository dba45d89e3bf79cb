package com.android.sun.intelligence.utils;

import android.text.TextUtils;
import android.widget.DatePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Formats and parses dates in the patterns callers pass ("yyyy-MM-dd", "yyyy-MM-dd HH:mm", ...)
 * and gives the bounds of the current week (Monday to Sunday) and month.
 */
public class DateTool {
    private static final String DATE = "yyyy-MM-dd";
    /**
     * Tried in this order when a text's pattern is not given; "yyyy-MM-dd" also reads "2018-3-5".
     */
    private static final String[] PATTERNS = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", DATE};

    public static String getTime(Date date, String pattern) {
        return date == null ? "" : new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    public static String getTime(long timeInMillis, String pattern) {
        return getTime(new Date(timeInMillis), pattern);
    }

    /**
     * An empty pattern (e.g. none sent by the server) gives "yyyy-MM-dd HH:mm".
     */
    public static String formatTimeInMillis(long timeInMillis, String pattern) {
        return getTime(timeInMillis, TextUtils.isEmpty(pattern) ? "yyyy-MM-dd HH:mm" : pattern);
    }

    public static String getDetailTime(Date date) {
        return getTime(date, "yyyy-MM-dd HH:mm:ss");
    }

    /**
     * @return the date, or null when text is empty or does not match pattern
     */
    public static Date parseTime(String text, String pattern) {
        if (TextUtils.isEmpty(text)) return null;
        try {
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    private static Date parseAny(String text) {
        for (String pattern : PATTERNS) {
            Date date = parseTime(text, pattern);
            if (date != null) return date;
        }
        return null;
    }

    /**
     * Chat list time: "HH:mm" today, "昨天 HH:mm" yesterday, "MM-dd HH:mm" this year, else
     * "yyyy-MM-dd HH:mm".
     */
    public static String getChatTime(Date date) {
        Calendar day = startOfDay(Calendar.getInstance());
        if (!date.before(day.getTime())) return getTime(date, "HH:mm");
        day.add(Calendar.DAY_OF_MONTH, -1);
        if (!date.before(day.getTime())) return "昨天 " + getTime(date, "HH:mm");
        Calendar year = startOfDay(Calendar.getInstance());
        year.set(Calendar.DAY_OF_YEAR, 1);
        if (!date.before(year.getTime())) return getTime(date, "MM-dd HH:mm");
        return getTime(date, "yyyy-MM-dd HH:mm");
    }

    /**
     * @param date "yyyy-MM-dd"
     * @return the calendar at that day, or null when date does not parse
     */
    public static Calendar getCalendarByStringTime(String date) {
        Date time = parseTime(date, DATE);
        if (time == null) return null;
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(time);
        return calendar;
    }

    private static Calendar startOfDay(Calendar calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    /**
     * @return the last day of calendar's month, 0:00, in milliseconds
     */
    public static long getMonthEndDay(Calendar calendar) {
        Calendar end = startOfDay((Calendar) calendar.clone());
        end.set(Calendar.DAY_OF_MONTH, end.getActualMaximum(Calendar.DAY_OF_MONTH));
        return end.getTimeInMillis();
    }

    public static Date getMonthEndDay() {
        return new Date(getMonthEndDay(Calendar.getInstance()));
    }

    public static Date getMonthStartDay() {
        Calendar start = startOfDay(Calendar.getInstance());
        start.set(Calendar.DAY_OF_MONTH, 1);
        return start.getTime();
    }

    /**
     * Monday of this week.
     */
    public static Date getWeekStartTime() {
        Calendar start = startOfDay(Calendar.getInstance());
        int fromMonday = (start.get(Calendar.DAY_OF_WEEK) + 5) % 7;
        start.add(Calendar.DAY_OF_MONTH, -fromMonday);
        return start.getTime();
    }

    /**
     * Sunday of this week.
     */
    public static Date getWeekEndTime() {
        Calendar end = Calendar.getInstance();
        end.setTime(getWeekStartTime());
        end.add(Calendar.DAY_OF_MONTH, 6);
        return end.getTime();
    }

    /**
     * True when second is later than first, e.g. isBig(end, start) tells an end before its start.
     * Texts that do not parse give false.
     */
    public static boolean isBig(String first, String second) {
        return isBig(first, second, false);
    }

    /**
     * @param orEqual whether the same time also counts
     */
    public static boolean isBig(String first, String second, boolean orEqual) {
        Date a = parseAny(first);
        Date b = parseAny(second);
        if (a == null || b == null) return false;
        return orEqual ? !b.before(a) : b.after(a);
    }

    /**
     * True when first is strictly later than second (e.g. two "yyyy-MM-dd" dates).
     */
    public static boolean isBigTo(String first, String second) {
        Date a = parseAny(first);
        Date b = parseAny(second);
        return a != null && b != null && a.after(b);
    }

    /**
     * The picker's day at 0:00.
     */
    public static Date getDate(DatePicker datePicker) {
        Calendar calendar = startOfDay(Calendar.getInstance());
        calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
        return calendar.getTime();
    }
}
