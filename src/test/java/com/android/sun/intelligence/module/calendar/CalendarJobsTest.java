/*
 * Exercises the calendar through Robolectric against the app's backend, with CalendarRoutes added.
 * Each test has a saved login, launches the app, opens the calendar from the home page's schedule
 * card and drives it with taps, typed text and synthetic touch events. The checks read both the
 * screen, through Start, and the backend's schedules table directly, so countOf sees what was
 * saved, not what is shown. The backend is kept in a field shared by setUp, moveTo and countOf,
 * and seeded rows are moved to the needed day before openCalendar is called.
 */
package com.android.sun.intelligence.module.calendar;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.android.sun.AppTestSupport;
import com.android.sun.R;
import com.android.sun.Start;
import com.android.sun.backend.Backend;
import com.android.sun.backend.CalendarRoutes;
import com.elrolin.calendar.widget.calendar.month.MonthCalendarView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The calendar, from the launcher with a saved login: today's schedule card -> CalendarMainActivity. */
@RunWith(RobolectricTestRunner.class)
public class CalendarJobsTest {

    /**
     * Today's date as yyyy-MM-dd, fixed when the test instance is made. Event start and end texts
     * and list lookups are built from it.
     */
    private final String today = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
    private Backend backend;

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
        // The backend is kept for moveTo and countOf. The routes are registered before the login
        // and before any launch.
        backend = AppTestSupport.backend();
        register(backend, new CalendarRoutes());
        AppTestSupport.loginAs("13800000001");
    }

    /** Launches the app and opens the calendar from the home page's schedule card. */
    private static void openCalendar() {
        Start.launch();
        Start.waitFor(4, TimeUnit.SECONDS);
        // performClick returns true only if the view inside today's schedule card has a click
        // listener. The pump then lets CalendarMainActivity come to the top.
        assertTrue(Start.top().findViewById(R.id.id_schedule_today).findViewById(R.id.id_check_more).performClick());
        Start.pump();
        assertEquals("CalendarMainActivity", Start.top().getClass().getSimpleName());
    }

    /** A seeded meeting or duty arrangement moved to a day. */
    private void moveTo(String id, Calendar day) throws Exception {
        // The day is reduced to its date and parsed back with fixed times, so the row spans 09:00
        // to 11:00 of that day in the default time zone. startDate and endDate are stored as epoch
        // milliseconds.
        String date = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(day.getTime());
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        backend.find("schedules", "id", id).put("startDate", f.parse(date + " 09:00").getTime())
                .put("endDate", f.parse(date + " 11:00").getTime());
    }

    private void moveToToday(String id) throws Exception {
        moveTo(id, Calendar.getInstance());
    }

    /** A tap on a day of the shown month, where the month view draws it (a 30 dp week row, then 44 dp rows). */
    private static void tapDay(Calendar day) {
        View month = ((MonthCalendarView) Start.find("activity_calendar_main_monthView")).getCurrentMonthView();
        Calendar first = (Calendar) day.clone();
        first.set(Calendar.DAY_OF_MONTH, 1);
        // The cell index counts from the first row's Sunday column. DAY_OF_WEEK of the 1st minus 1
        // gives its column (Sunday is 0), and the day minus 1 is added. For a month starting on a
        // Wednesday (4), day 10 is cell 3 + 9 = 12: column 5 of row 1.
        int cell = first.get(Calendar.DAY_OF_WEEK) - 1 + day.get(Calendar.DAY_OF_MONTH) - 1;
        float density = month.getResources().getDisplayMetrics().density;
        // The tap hits the cell's centre. For cell 12, x = width/7 × 5.5 and y = density × (30 +
        // 44 × 1.5) = density × 96, below the 30 dp week header.
        float x = month.getWidth() / 7f * (cell % 7 + 0.5f), y = density * (30 + 44 * (cell / 7 + 0.5f));
        long t = SystemClock.uptimeMillis();
        // A down and an up at the same point, 50 ms apart, make one tap for the month view's touch
        // handling.
        month.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        month.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        Start.pump();
    }

    /**
     * Starts from 新建日程 and fills in the name, today's start and end times and an address. When
     * repeat is not null, it is the text of the option chosen in the repeat dialog. The method
     * ends with the save tap and leaves checking the outcome to the caller.
     */
    private void addEvent(String name, String start, String end, String repeat) {
        assertTrue(Start.click("新建日程"));
        assertEquals("AddNewWorkEventActivity", Start.top().getClass().getSimpleName());
        Start.type("activity_add_work_event_nameET", name);
        Start.type("activity_add_work_event_startET", today + " " + start);
        Start.type("activity_add_work_event_endET", today + " " + end);
        Start.type("activity_add_work_event_addressET", "3号楼");
        if (repeat != null) {
            assertTrue(Start.click("activity_add_work_event_repeatTV"));
            assertTrue(Start.click(repeat));
        }
        assertTrue(Start.click("activity_add_work_event_saveTV"));
    }

    private static String text(int id) {
        return ((TextView) Start.top().findViewById(id)).getText().toString();
    }

    /**
     * Counts the backend's schedules rows whose name matches exactly, so each saved occurrence of
     * a repeated event counts once.
     */
    private int countOf(String name) {
        JSONArray t = backend.table("schedules");
        int n = 0;
        for (int i = 0; i < t.length(); i++) if (name.equals(t.optJSONObject(i).optString("name"))) n++;
        return n;
    }

    @Test
    public void aNewWorkEventIsListedOnItsDayOpenedAndEdited() {
        openCalendar();
        addEvent("钢筋验收", "09:00", "10:30", null);
        assertEquals("CalendarMainActivity", Start.top().getClass().getSimpleName());
        assertNotNull(Start.find(today + " 09:00 - " + today + " 10:30"));
        assertTrue(Start.click("钢筋验收"));
        assertEquals("WorkInfoDetailActivity", Start.top().getClass().getSimpleName());
        assertEquals("钢筋验收", text(R.id.tv_title));
        assertTrue(Start.click("id_image_1_layout"));
        assertEquals("修改日程", text(R.id.activity_base_title_name));
        assertEquals(today + " 09:00", text(R.id.activity_add_work_event_startET));
        Start.type("activity_add_work_event_nameET", "钢筋隐蔽验收");
        assertTrue(Start.click("activity_add_work_event_saveTV"));
        assertEquals("WorkInfoDetailActivity", Start.top().getClass().getSimpleName());
        assertEquals("钢筋隐蔽验收", text(R.id.tv_title));
        Start.back();
        assertNotNull(Start.find("钢筋隐蔽验收"));
    }

    @Test
    public void aWorkEventWithoutANameOrEndingBeforeItsStartIsRefused() {
        openCalendar();
        // A blank name is refused first. The screen stays open, so the name can be fixed there and
        // the end time set before the start to reach the second rule.
        addEvent(" ", "09:00", "10:30", null);
        assertEquals("请输入日程名称", ShadowToast.getTextOfLatestToast());
        Start.type("activity_add_work_event_nameET", "钢筋验收");
        Start.type("activity_add_work_event_endET", today + " 08:00");
        assertTrue(Start.click("activity_add_work_event_saveTV"));
        assertEquals("结束时间不能早于开始时间", ShadowToast.getTextOfLatestToast());
        assertEquals("AddNewWorkEventActivity", Start.top().getClass().getSimpleName());
        // Neither refused attempt may have saved a schedule with this name.
        assertEquals(0, countOf("钢筋验收"));
    }

    /** A horizontal drag over a seek bar, as a finger does it. */
    private static void drag(View v, float fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 5, 0));
        for (int i = 1; i <= 10; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * i / 10, 5, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, toX, 5, 0));
        Start.pump();
    }

    @Test
    public void progressIsSavedAndARepeatedEventIsDeletedOnceOrWithTheLaterOnes() {
        openCalendar();
        addEvent("安全巡查", "00:00", "23:59", "每天");
        // The daily repeat is saved as 10 separate schedule rows.
        assertEquals(10, countOf("安全巡查"));
        assertTrue(Start.click("安全巡查"));
        ListView users = (ListView) Start.find("lv_user_percent_listview");
        // Row 1 of the progress list is the one dragged to 60% of its width. Its progress, kept as
        // text, is compared after the event is reopened.
        SeekBar mine = (SeekBar) users.getChildAt(1).findViewById(R.id.sb_percent_seekbar);
        drag(mine, 0, mine.getWidth() * 0.6f);
        String percent = mine.getProgress() + "%";
        assertTrue(mine.getProgress() > 0);
        Start.back();
        assertTrue(Start.click("安全巡查"));
        users = (ListView) Start.find("lv_user_percent_listview");
        // The percent shown after leaving and reopening the event must equal the progress set by
        // the drag.
        assertEquals(percent, ((TextView) users.getChildAt(1).findViewById(R.id.tv_percent_num)).getText().toString());

        assertTrue(Start.click("id_image_5_layout"));
        // Deleting one occurrence of the daily event takes it off today's list and leaves 9 of the
        // 10 rows.
        assertTrue(Start.click("确定"));
        assertEquals("CalendarMainActivity", Start.top().getClass().getSimpleName());
        assertNull(Start.find("安全巡查"));
        assertEquals(9, countOf("安全巡查"));

        addEvent("周例检", "08:00", "09:00", "每周");
        assertTrue(Start.click("周例检"));
        assertTrue(Start.click("id_image_5_layout"));
        // For the weekly event, 删除此次活动和所有将来活动 is chosen, and no row with its name may remain
        // afterwards.
        assertTrue(Start.click("删除此次活动和所有将来活动"));
        assertTrue(Start.click("确定"));
        assertNull(Start.find("周例检"));
        assertEquals(0, countOf("周例检"));
    }

    @Test
    public void aDeleteAfterAnEditOfTheLaterOnesRemovesOnlyThisOne() {
        openCalendar();
        addEvent("安全巡查", "00:00", "23:59", "每天");
        assertTrue(Start.click("安全巡查"));
        assertTrue(Start.click("id_image_1_layout"));
        // Choosing to edit this and all later occurrences opens the edit screen, and back leaves
        // it without saving. A plain delete afterwards must still remove just one of the 10 rows.
        assertTrue(Start.click("修改此次活动和所有将来活动"));
        assertTrue(Start.click("确定"));
        assertEquals("AddNewWorkEventActivity", Start.top().getClass().getSimpleName());
        Start.back();
        assertTrue(Start.click("id_image_5_layout"));
        assertTrue(Start.click("确定"));
        assertEquals(9, countOf("安全巡查"));
    }

    @Test
    public void anotherDaysMeetingShowsItsMembersByCompanyAndItsAttachment() throws Exception {
        Calendar day = Calendar.getInstance();
        // Takes tomorrow, or yesterday when today is the month's last day, so the day stays in the
        // month shown first and tapDay's cell arithmetic applies. On the 31st of a 31-day month it
        // is the 30th.
        day.add(Calendar.DAY_OF_MONTH, day.get(Calendar.DAY_OF_MONTH) == day.getActualMaximum(Calendar.DAY_OF_MONTH) ? -1 : 1);
        moveTo("m0001", day);
        openCalendar();
        // Before the tap, the meeting that was moved to the other day is not in today's list.
        assertNull(Start.find("第一次工地例会"));
        tapDay(day);
        assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(day.getTime()), text(R.id.activity_calendar_main_dateTV));
        assertTrue(Start.click("第一次工地例会"));
        assertEquals("MeetingInfoDetailActivity", Start.top().getClass().getSimpleName());
        assertEquals("项目部二楼会议室", text(R.id.tv_address));
        assertEquals("张伟", text(R.id.tv_presenter));
        ListView members = (ListView) Start.find("lv_meeting_member_listview");
        // The two adapter rows are companies. The first lists two members joined with a comma, the
        // second lists one.
        assertEquals(2, members.getAdapter().getCount());
        View first = members.getChildAt(0), second = members.getChildAt(1);
        assertEquals("示例建设集团有限公司", ((TextView) first.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("张伟,李娜", ((TextView) first.findViewById(R.id.tv_meeting_member)).getText().toString());
        assertEquals("王强", ((TextView) second.findViewById(R.id.tv_meeting_member)).getText().toString());
        assertNotNull(Start.find("例会议程.txt"));
    }

    @Test
    public void theDutyRosterIsShownForTheProjectAndForEachCompany() throws Exception {
        // The duty arrangement is moved to today so that its entry is in the list when the
        // calendar opens.
        moveToToday("d0001");
        openCalendar();
        assertTrue(Start.click("元旦假期值班"));
        assertEquals("OnDutyDetailActivity", Start.top().getClass().getSimpleName());
        // The one-second waits let the detail screen fill in its roster before the text lookups.
        Start.waitFor(1, TimeUnit.SECONDS);
        assertEquals("项目值班", text(R.id.activity_base_title_name));
        assertEquals("元旦假期值班", text(R.id.id_on_duty_title));
        assertNotNull(Start.find("2027-01-01"));
        assertNotNull(Start.find("李娜,赵敏"));
        assertNotNull(Start.find("浙A12345"));

        // Tapping the title opens the project and company choice. Picking a company with no roster
        // shows the empty notice and no plate number.
        assertTrue(Start.click("项目值班"));
        assertTrue(Start.click("示例工程监理有限公司(示例监理)"));
        Start.waitFor(1, TimeUnit.SECONDS);
        assertNotNull(Start.find("该公司暂未安排本次值班"));
        assertNull(Start.find("浙A12345"));

        assertTrue(Start.click("示例工程监理有限公司(示例监理)"));
        assertTrue(Start.click("示例建设集团有限公司(示例建设)"));
        Start.waitFor(1, TimeUnit.SECONDS);
        // A company with a roster shows its 2 list rows and no empty notice.
        assertEquals(2, ((ListView) Start.find("lv_list_view")).getAdapter().getCount());
        assertNull(Start.find("该公司暂未安排本次值班"));
    }
}
