/*
 * Builds MonthView instances in week, month or free selection mode, then clicks days on them.
 * Their listeners append each selection as text to picks. Months passed in are 0-based, and the
 * listeners add one when formatting. Selection data is reset through a static call after each
 * test, so one test's range cannot carry into the next.
 */
package com.elrolin.calendar.widget.calendar.month;

import android.app.Application;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** The month calendar's selection rules: a week runs Monday to Sunday across months, a free range is ordered. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MonthViewRulesTest {

    /**
     * Every reported selection in order; week and free picks use "y-m-d~y-m-d", month picks
     * "y-m:first-last".
     */
    private final List<String> picks = new ArrayList<>();

    private MonthView month(int year, int month, int mode) {
        MonthView view = new MonthView(RuntimeEnvironment.getApplication(), year, month);
        view.setSelectMode(mode);
        view.setOnFreeSelectListener(new OnFreeSelectListener() {
            @Override
            public void onFreeSelect(MonthView v, int sy, int sm, int sd, int ey, int em, int ed) {
                // The listener adds one to the 0-based months, so a start in month index 4 prints
                // as 5.
                picks.add(sy + "-" + (sm + 1) + "-" + sd + "~" + ey + "-" + (em + 1) + "-" + ed);
            }
        });
        view.setOnMonthSelectListener(new OnMonthSelectListener() {
            @Override
            public void onMonthSelect(MonthView v, int year, int month, int first, int last) {
                picks.add(year + "-" + (month + 1) + ":" + first + "-" + last);
            }
        });
        return view;
    }

    @After
    public void reset() {
        // resetSelectData is static, and the free-range test shows a selection carrying from one
        // view to another, so it is cleared after every test.
        MonthView.resetSelectData();
    }

    @Test
    public void aWeekIsMondayToSundayEvenAcrossMonths() {
        // A week pick spans Monday to Sunday even when that crosses into the previous month.
        month(2024, 4, MonthView.MODE_WEEK).clickDay(1); // Wednesday 1 May 2024
        assertEquals("2024-4-29~2024-5-5", picks.get(0));
    }

    @Test
    public void aMonthPickGivesItsFirstAndLastDay() {
        month(2024, 1, MonthView.MODE_MONTH).clickDay(10);
        // Month index 1 prints as 2, and the pick reports its first and last day numbers, 1 and
        // 29.
        assertEquals("2024-2:1-29", picks.get(0));
    }

    @Test
    public void aFreeRangeEndsAfterItsStartAndAnEarlierTapStartsAgain() {
        MonthView may = month(2024, 4, MonthView.MODE_FREE), june = month(2024, 5, MonthView.MODE_FREE);
        // The first tap reports a one-day range. A later tap in the next month's view closes the
        // range. A tap before the start begins a new one-day range.
        may.clickDay(20);
        june.clickDay(3);
        may.clickDay(10);
        assertEquals("2024-5-20~2024-5-20", picks.get(0));
        assertEquals("2024-5-20~2024-6-3", picks.get(1));
        assertEquals("2024-5-10~2024-5-10", picks.get(2));
    }
}
