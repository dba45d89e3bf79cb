/*
 * Provides calendar helpers for a month grid: a leap year test, the day count for a given month,
 * and the weekday on which the month starts. The last two results are also stored in fields before
 * they are returned.
 */
package com.android.sun.intelligence.module.weather.view;

import java.util.Calendar;

public class SpecialCalendar {

    private int daysOfMonth = 0;
    private int dayOfWeek = 0;

    /**
     * For example, 1900 gives last2 0 and fails the %400 test, so it returns false. 2000 passes
     * the %400 test and returns true, and 2024 has last2 24 and is divisible by 4, so it returns
     * true.
     */
    public boolean isLeapYear(int year) {
        int last2 = year % 100;
        if (last2 == 0 && year % 400 == 0)
            return true;
        return last2 != 0 && year % 4 == 0;
    }

    /**
     * The month is 1-based, from 1 to 12. For any other value the switch changes nothing, so the
     * method returns the previous result held in daysOfMonth, which is 0 before the first call.
     */
    public int getDaysOfMonth(boolean isLeapyear, int month) {
        switch (month) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                daysOfMonth = 31;
                break;
            case 4:
            case 6:
            case 9:
            case 11:
                daysOfMonth = 30;
                break;
            case 2:
                if (isLeapyear) {
                    daysOfMonth = 29;
                } else {
                    daysOfMonth = 28;
                }
                break;
            default:
                break;
        }
        return daysOfMonth;
    }

    public int getWeekdayOfMonth(int year, int month) {
        Calendar cal = Calendar.getInstance();
        // Calendar months are 0-based, so the month is reduced by 1. Subtracting 1 from
        // DAY_OF_WEEK makes Sunday 0 and Saturday 6, which is the number of blank cells before day
        // 1 in a grid that starts on Sunday.
        cal.set(year, month - 1, 1);
        dayOfWeek = cal.get(Calendar.DAY_OF_WEEK) - 1;
        return dayOfWeek;
    }
}
