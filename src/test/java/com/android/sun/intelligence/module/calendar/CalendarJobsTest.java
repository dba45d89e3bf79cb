package com.android.sun.intelligence.module.calendar;

import android.widget.TextView;

import com.android.sun.AppTestSupport;
import com.android.sun.R;
import com.android.sun.Start;
import com.android.sun.backend.Backend;
import com.android.sun.backend.CalendarRoutes;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The calendar, from the launcher with a saved login: today's schedule card -> CalendarMainActivity. */
@RunWith(RobolectricTestRunner.class)
public class CalendarJobsTest {

    private final String today = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());

    /** Adds these routes to the shared stand-in unless Backend.create() already has them. */
    public static void register(Backend b, Backend.Routes routes) {
        try {
            Field f = Backend.class.getDeclaredField("routes");
            f.setAccessible(true);
            for (Object r : (List<?>) f.get(b)) if (r.getClass() == routes.getClass()) return;
            b.add(routes);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Before
    public void setUp() {
        register(AppTestSupport.backend(), new CalendarRoutes());
        AppTestSupport.loginAs("13800000001");
        Start.launch();
        Start.waitFor(4, TimeUnit.SECONDS);
        assertTrue(Start.top().findViewById(R.id.id_schedule_today).findViewById(R.id.id_check_more).performClick());
        Start.pump();
        assertEquals("CalendarMainActivity", Start.top().getClass().getSimpleName());
        assertTrue(Start.click("新建日程"));
        assertEquals("AddNewWorkEventActivity", Start.top().getClass().getSimpleName());
    }

    private void fill(String name, String start, String end) {
        Start.type("activity_add_work_event_nameET", name);
        Start.type("activity_add_work_event_startET", today + " " + start);
        Start.type("activity_add_work_event_endET", today + " " + end);
        Start.type("activity_add_work_event_addressET", "3号楼");
    }

    @Test
    public void aNewWorkEventIsListedOnItsDayAndItsDetailOpens() {
        fill("钢筋验收", "09:00", "10:30");
        assertTrue(Start.click("activity_add_work_event_saveTV"));
        assertEquals("CalendarMainActivity", Start.top().getClass().getSimpleName());
        assertNotNull(Start.find("钢筋验收"));
        assertNotNull(Start.find(today + " 09:00 - " + today + " 10:30"));
        assertTrue(Start.click("钢筋验收"));
        assertEquals("WorkInfoDetailActivity", Start.top().getClass().getSimpleName());
        assertEquals("钢筋验收", ((TextView) Start.top().findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void anEndBeforeTheStartIsRefused() {
        fill("钢筋验收", "10:30", "09:00");
        Start.click("activity_add_work_event_saveTV");
        assertEquals("结束时间不能早于开始时间", ShadowToast.getTextOfLatestToast());
        assertEquals("AddNewWorkEventActivity", Start.top().getClass().getSimpleName());
    }
}
