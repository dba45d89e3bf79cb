package com.android.sun.intelligence.module.weather.view;

import java.util.Calendar;

/**
 * Calendar arithmetic for the barometer month view.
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
}
