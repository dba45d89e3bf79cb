package com.android.sun.intelligence.module.weather.view;

import android.os.Build;

import java.util.Calendar;

/**
 * Calendar arithmetic for the barometer month view, and the lunar (Chinese calendar) day shown under each date.
 */
public class LunarCalendar {

    /**
     * Days of a month, month 1-based; month 0 is the previous year's December, as Calendar rolls it.
     */
    public static int getMonthDays(int year, int month) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1);
        return c.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    private static final String[] DAY_TENS = {"初", "十", "廿", "三"};
    private static final String[] NUMBERS = {"一", "二", "三", "四", "五", "六", "七", "八", "九", "十"};

    /**
     * The lunar day of a date (month 1-based): "初一".."三十", or the lunar month's name ("正月", "闰四月", "腊月") on its
     * first day; "" where the platform has no Chinese calendar (before Android 7.0).
     */
    public static String getLunarDay(int year, int month, int day) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) return "";
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, day);
        android.icu.util.ChineseCalendar lunar = new android.icu.util.ChineseCalendar(c.getTime());
        int d = lunar.get(android.icu.util.ChineseCalendar.DAY_OF_MONTH);
        if (d == 1) {
            int m = lunar.get(android.icu.util.ChineseCalendar.MONTH) + 1;
            String name = m == 1 ? "正" : m == 12 ? "腊" : m == 11 ? "冬" : NUMBERS[m - 1];
            return (lunar.get(android.icu.util.ChineseCalendar.IS_LEAP_MONTH) == 1 ? "闰" : "") + name + "月";
        }
        if (d == 10) return "初十";
        if (d == 20) return "二十";
        if (d == 30) return "三十";
        return DAY_TENS[d / 10] + NUMBERS[d % 10 - 1];
    }
}
