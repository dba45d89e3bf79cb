package com.android.sun.intelligence.module.attendance;

import com.android.sun.AppTestSupport;
import com.android.sun.Start;
import com.android.sun.backend.CalendarRoutes;
import com.android.sun.intelligence.module.calendar.CalendarJobsTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Attendance, from the launcher with a saved login: "更多" -> "考勤", the position from the location stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AttendanceJobsTest {

    @Before
    public void setUp() {
        CalendarJobsTest.register(AppTestSupport.backend(), new CalendarRoutes());
        AppTestSupport.loginAs("13800000001");
    }

    @After
    public void tearDown() {
        System.clearProperty("location.lat");
        System.clearProperty("location.lng");
    }

    private static void open(String lat, String lng) {
        System.setProperty("location.lat", lat);
        System.setProperty("location.lng", lng);
        Start.launch();
        Start.waitFor(4, TimeUnit.SECONDS);
        assertTrue(Start.click("更多"));
        assertTrue(Start.click("考勤"));
        assertEquals("WorkAttendanceActivity", Start.top().getClass().getSimpleName());
        assertNotNull(Start.find("常白班>"));
    }

    @Test
    public void clockingInInsideTheGeofenceIsRecorded() {
        // about 100 m from the shift's place (120.2100, 30.2100), inside its 300 m
        open("30.2109", "120.2100");
        assertTrue(Start.click("上班打卡"));
        assertTrue(Start.click("dialog_double_button_determine"));
        Start.waitFor(1, TimeUnit.SECONDS);
        assertNotNull(Start.find("正常"));
        assertNull(Start.find("上班打卡"));
        assertEquals("st0001", AppTestSupport.backend().table("attendanceSignIns").optJSONObject(0).optString("shiftsTimeId"));
    }

    @Test
    public void outsideTheGeofenceThereIsNoClockingInAndTheShiftTellsItsPlace() {
        open("30.2300", "120.2100");
        assertNotNull(Start.find("未在打\n卡区域"));
        assertNull(Start.find("上班打卡"));
        assertTrue(Start.click("常白班>"));
        assertEquals("ShiftDetailsActivity", Start.top().getClass().getSimpleName());
        assertNotNull(Start.find("滨江花园一期工地"));
    }
}
