/*
 * Opens the date picker dialog through DialogUtils on the main activity, with a title, a minimum,
 * a current time and a wheel type. The listener formats the chosen milliseconds with the test's
 * own pattern into picked[0]. Each test taps the wheel labels, then confirms or cancels, and
 * compares the stored text.
 */
package com.android.sun.intelligence.view.TimePickerView;

import com.android.sun.Start;
import com.android.sun.intelligence.base.activity.BaseActivity;
import com.android.sun.intelligence.utils.DialogUtils;
import com.android.sun.intelligence.view.TimePickerView.data.PickerTimeType;
import com.android.sun.intelligence.view.TimePickerView.listener.OnDateSetListener;
import com.android.sun.intelligence.view.TimePickerView.wheel.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Locale;

import static com.android.sun.album.SharedTestSupport.enterMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Picking a date, and a date with time, on the wheels of DatePickerDialogView. */
@RunWith(RobolectricTestRunner.class)
public class DatePickerJobsTest {

    /**
     * A one-element array so the anonymous listener can write into it. It stays null until
     * onDateSet runs, which is what the cancel test checks.
     */
    private final String[] picked = new String[1];

    private void open(String pattern, long min, long current, PickerTimeType type) {
        // Final so the listener can capture it; the pattern decides how much of the picked time
        // the assertion sees.
        final SimpleDateFormat sf = new SimpleDateFormat(pattern, Locale.CHINA);
        DialogUtils.getDatePickerDialogView((BaseActivity) enterMain(), "请选择时间", min, current, type, new OnDateSetListener() {
            @Override
            public void onDateSet(DatePickerDialogView view, long millseconds) {
                picked[0] = sf.format(millseconds);
            }
        });
        Start.pump();
    }

    /**
     * Always parsed as "yyyy-MM-dd HH:mm" in the default time zone, even for tests that show only
     * a date.
     */
    private static long at(String text) throws Exception {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).parse(text).getTime();
    }

    @Test
    public void aDateIsPickedByTappingTheWheels() throws Exception {
        // The dialog gets a minimum of 0 milliseconds and starts at the given current time.
        open("yyyy-MM-dd", 0, at("2024-05-20 08:00"), PickerTimeType.YEAR_MONTH_DAY);
        assertTrue(Start.click("2025年"));
        assertTrue(Start.click("06月"));
        assertTrue(Start.click("22日"));
        assertTrue(Start.click("确定"));
        assertEquals("2025-06-22", picked[0]);
    }

    @Test
    public void aDateAndTimeCannotGoBelowTheMinimum() throws Exception {
        open("yyyy-MM-dd HH:mm", at("2024-05-20 08:30"), at("2024-05-21 09:00"), PickerTimeType.ALL);
        // Selects the minimum's own day, which limits the hour and minute wheels.
        assertTrue(Start.click("20日"));
        // on the minimum's day the hours start at 08 and the minutes at 30
        WheelView hour = (WheelView) Start.find("timepicker_hour");
        assertEquals(8, ((com.android.sun.intelligence.view.TimePickerView.adapters.NumericWheelAdapter) hour.getViewAdapter()).getMinValue());
        // Only the hour is tapped, so the minute stays at the lowest value allowed on that day and
        // the result ends in 08:30.
        assertTrue(Start.click("08时"));
        assertTrue(Start.click("确定"));
        assertEquals("2024-05-20 08:30", picked[0]);
    }

    @Test
    public void cancelPicksNothing() throws Exception {
        open("yyyy-MM", 0, at("2024-05-20 08:00"), PickerTimeType.YEAR_MONTH);
        // Cancel never calls onDateSet, so nothing is stored.
        assertTrue(Start.click("取消"));
        assertNull(picked[0]);
    }
}
