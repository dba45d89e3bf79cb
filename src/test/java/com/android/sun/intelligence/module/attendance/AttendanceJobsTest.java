/*
 * Drives the attendance screens end to end under Robolectric. Each test edits the seeded backend
 * tables and sets a position through the location system properties. It then opens the attendance
 * activity from the launcher, taps through its pages and dialogs, and checks both the widgets
 * shown and the rows the backend stored. Web-page flows are checked by reading the URL the WebView
 * last loaded and then fetching or posting to that URL over HTTP. The helpers depend on order:
 * shiftTimes must run before open, and open before page, clock or lastUrl.
 */
package com.android.sun.intelligence.module.attendance;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.webkit.WebView;

import com.android.sun.AppTestSupport;
import com.android.sun.R;
import com.android.sun.Start;
import com.android.sun.backend.Backend;
import com.android.sun.intelligence.module.attendance.activity.WorkAttendanceActivity;
import com.android.sun.intelligence.module.attendance.activity.WorkAttendanceWebViewActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Attendance, from the launcher with a saved login: "更多" -> "考勤", the position from the location stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AttendanceJobsTest {

    /**
     * The outside case uses latitude 30.2300, which is 0.0191° further north than INSIDE_LAT,
     * roughly 2.1 km at about 111 km per degree, and so well past the 300 m range.
     */
    private static final String INSIDE_LAT = "30.2109", LNG = "120.2100"; // about 100 m from the shift's place, range 300 m

    /**
     * Shared backend tables, mutated in place by tests before the app is opened so that the app
     * reads the edited data.
     */
    private Backend backend;

    @Before
    public void setUp() {
        backend = AppTestSupport.backend();
        AppTestSupport.loginAs("13800000001");
    }

    @After
    public void tearDown() {
        // Positions are global system properties, so they are cleared to keep one test's position
        // from leaking into the next.
        System.clearProperty("location.lat");
        System.clearProperty("location.lng");
    }

    /** Sets the seeded shift's start and end times (HH:mm). */
    private void shiftTimes(String start, String end) throws Exception {
        // Index 0 of the seeded schedule's times array is taken as the start and index 1 as the
        // end; the JSON is changed in place, so this only affects screens loaded afterwards.
        JSONArray times = backend.find("attendanceSchedules", "id", "as0001").getJSONArray("times");
        times.getJSONObject(0).put("time", start);
        times.getJSONObject(1).put("time", end);
    }

    private static void open(String lat) {
        System.setProperty("location.lat", lat);
        System.setProperty("location.lng", LNG);
        Start.launch();
        // Gives the launcher time to finish loading after login before its tiles are tapped.
        Start.waitFor(4, TimeUnit.SECONDS);
        assertTrue(Start.click("更多"));
        assertTrue(Start.click("考勤"));
        // Every caller relies on this check that the attendance activity is on top before it
        // switches pages or clocks.
        assertEquals("WorkAttendanceActivity", Start.top().getClass().getSimpleName());
    }

    private static void page(int position) {
        ((WorkAttendanceActivity) Start.top()).getViewPager().setCurrentItem(position);
        // Pumping lets the newly selected page's fragment run its load before the test looks for
        // its views.
        Start.pump();
    }

    private static void clock(String button) {
        assertTrue(Start.click(button));
        // Each clock button asks for confirmation, so the dialog's confirm button must be tapped
        // for the sign-in to be sent.
        assertTrue(Start.click("dialog_double_button_determine"));
        Start.waitFor(1, TimeUnit.SECONDS);
    }

    private static String lastUrl() {
        // Reads the URL most recently loaded into the common WebView of the top activity; a
        // javascript: callback also counts as a load.
        return shadowOf((WebView) Start.top().findViewById(R.id.activity_common_webView_interWV)).getLastLoadedUrl();
    }

    private static String http(String url, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        // With a form the request becomes a POST, because setDoOutput switches HttpURLConnection
        // to POST; without one it stays a GET.
        if (form != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream os = c.getOutputStream()) {
                os.write(form.getBytes(StandardCharsets.UTF_8));
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = c.getInputStream()) {
            // Bytes are gathered first and decoded once, so multi-byte UTF-8 characters are never
            // split; an error status makes getInputStream throw and fails the test.
            for (int n; (n = in.read()) >= 0; ) out.write(n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    @Test
    public void clockingInAndOutInsideTheGeofenceShowsInTheDayAndTheMonth() throws Exception {
        // Start 23:59 and end 00:00 are chosen so that, at nearly any hour of the run, clocking in
        // falls before the start and clocking out after the end, which matches the two 正常 marks
        // expected below.
        shiftTimes("23:59", "00:00");
        open(INSIDE_LAT);
        assertNotNull(Start.find("常白班>"));
        clock("上班打卡");
        clock("下班打卡");
        // Once both clocks are done the off-duty button is gone, and the backend holds exactly two
        // sign-in rows.
        assertNull(Start.find("下班打卡"));
        assertEquals(2, backend.table("attendanceSignIns").length());
        page(2);   // the record page loads when it is shown, with the day just clocked
        View row = Start.find("item_attendance_record_timeTV");
        // (?s) lets . cross the line breaks between the two entries; a missing row becomes the
        // text "null", which fails the match instead of throwing.
        assertTrue(String.valueOf(row == null ? null : ((TextView) row).getText()).matches("(?s)\\d\\d:\\d\\d正常.*\\d\\d:\\d\\d正常.*"));
    }

    @Test
    public void lastMonthsRecordListsEachOfItsDaysLatestFirst() {
        Calendar last = Calendar.getInstance();
        last.add(Calendar.MONTH, -1);
        open(INSIDE_LAT);
        page(2);
        assertTrue(Start.click("fragment_record_selectTimeET"));
        Start.click(last.get(Calendar.YEAR) + "年"); // in January: last year (the year shown takes no tap)
        // Calendar.MONTH counts from 0, so adding 1 turns, for example, January's 0 into the label
        // "01月".
        assertTrue(Start.click(String.format(Locale.CHINA, "%02d月", last.get(Calendar.MONTH) + 1)));
        assertTrue(Start.click("确定"));
        // One row is expected per day of the chosen month; for example, February in a non-leap
        // year gives 28.
        int days = last.getActualMaximum(Calendar.DAY_OF_MONTH);
        assertEquals(days, ((RecyclerView) Start.find("fragment_record_recyclerView")).getAdapter().getItemCount());
        last.set(Calendar.DAY_OF_MONTH, days);
        String first = ((TextView) Start.find("item_attendance_record_dayTV")).getText().toString();
        // The first day row must be the month's last date, so for a 30-day month the row starts
        // with that year and month followed by -30.
        assertTrue(first, first.startsWith(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(last.getTime())));
    }

    @Test
    public void outsideTheGeofenceThereIsNoClockingInAndTheShiftTellsItsPlaceAndWeek() {
        open("30.2300");
        // The embedded newline matches the label's two-line text exactly.
        assertNotNull(Start.find("未在打\n卡区域"));
        assertNull(Start.find("上班打卡"));
        assertTrue(Start.click("常白班>"));
        assertEquals("ShiftDetailsActivity", Start.top().getClass().getSimpleName());
        assertNotNull(Start.find("滨江花园一期工地"));
        assertNotNull(Start.find("固定周\n工作7天"));
    }

    @Test
    public void aRequestIsMadeOnItsPageWithAnApproverPickedAndListed() throws Exception {
        open(INSIDE_LAT);
        page(1);
        assertTrue(Start.click("请假"));
        assertEquals("WorkAttendanceWebViewActivity", Start.top().getClass().getSimpleName());
        String form = lastUrl();
        // The form page's own script must call the app's approver bridge; this is what the next
        // step imitates.
        assertTrue(http(form, null).contains("imsApp.selectApprover"));
        // the page's "审批人" asks the app for the picker
        ((WorkAttendanceWebViewActivity) Start.top()).selectApprover("{\"filterUser\":\"zhangwei\"}");
        Start.pump();
        assertEquals("ApproverActivity", Start.top().getClass().getSimpleName());
        assertTrue(Start.click("工程部"));
        // The filterUser passed to selectApprover leaves that user out of the picker's department
        // list.
        assertNull(Start.find("张伟")); // the applicant is left out
        Start.back();
        assertTrue(Start.click("综合办公室"));
        assertTrue(Start.click("李娜"));
        assertEquals("WorkAttendanceWebViewActivity", Start.top().getClass().getSimpleName());
        // The picked approver returns to the page as a javascript: URL that calls the callback
        // named for selectApprover with the user's JSON.
        assertTrue(lastUrl().startsWith("javascript:imsApp4AndroidCallBack('selectApprover'"));
        assertTrue(lastUrl().contains("\"username\":\"lina\""));
        // the page submits its form with what was picked
        String mine = http(form.replace("/apply?", "/submit?"), "type=LEAVE&startTime=2026-12-20+09%3A00&endTime=2026-12-20+18%3A00&reason="
                + URLEncoder.encode("家中有事", "UTF-8") + "&approver=lina");
        // The submit URL is the form URL with /apply? changed to /submit?; in the body, + decodes
        // to a space and %3A to a colon, so startTime reads "2026-12-20 09:00".
        assertTrue(mine.contains("请假 张伟 2026-12-20 09:00 至 2026-12-20 18:00 家中有事 待审批"));
        Start.back();
        assertTrue(Start.click("fragment_approval_myAppliedTV"));
        // The my-applied link loads a URL whose page must list the request just submitted.
        assertTrue(http(lastUrl(), null).contains("家中有事 待审批"));
    }

    @Test
    public void theApproverPassesAPendingRequestFromTheApprovalsLink() throws Exception {
        // Seeds a pending outing request from another user that names the logged-in user as
        // approver, so the approvals badge has one item to count.
        backend.table("attendanceApplies").put(new JSONObject().put("id", "aa01").put("userId", "u0002").put("type", "GO_OUT")
                .put("typeDesc", "外出").put("startTime", "2026-12-20 09:00").put("endTime", "2026-12-20 11:00")
                .put("reason", "材料验收").put("approver", "zhangwei").put("state", "PENDING"));
        open(INSIDE_LAT);
        page(1);
        assertEquals("1", ((TextView) Start.find("fragment_approval_numRTV")).getText().toString());
        assertTrue(Start.click("fragment_approval_myApprovedLayout"));
        String url = lastUrl();
        assertTrue(http(url, null).contains("外出 李娜 2026-12-20 09:00 至 2026-12-20 11:00 材料验收 待审批"));
        // POSTing id and result to the same approvals URL passes the request, and the page then
        // shows it with the passed state.
        assertTrue(http(url, "id=aa01&result=PASS").contains("材料验收 已通过"));
    }

    @Test
    public void rulesLateIsToldAndWithoutAShiftNothingIsClockedOrAsked() throws Exception {
        // Start 00:00 makes any clock-in time of the day later than the start, so the late mark
        // must appear.
        shiftTimes("00:00", "23:59");
        open(INSIDE_LAT);
        clock("上班打卡");
        assertNotNull(Start.find("迟到"));
        // Click returns false here because the clock-in button is no longer shown after one
        // clock-in.
        assertFalse(Start.click("上班打卡"));
        // Removing the only schedule and reopening 考勤 makes the activity load again with no shift.
        backend.table("attendanceSchedules").remove(0);
        Start.back();
        assertTrue(Start.click("考勤"));
        assertNotNull(Start.find("您今天无排班，无需打卡"));
        page(1);
        assertTrue(Start.click("请假"));
        assertEquals("当前无排班，不能申请", ShadowToast.getTextOfLatestToast());
        // The refused leave request leaves the user on the attendance activity, with the toast as
        // the only feedback.
        assertEquals("WorkAttendanceActivity", Start.top().getClass().getSimpleName());
    }
}
