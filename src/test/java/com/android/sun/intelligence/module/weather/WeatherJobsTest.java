/*
 * Opens the barometer from the launcher and checks its month grid, a day's weather, warnings,
 * corrections and statistics. setUp fetches the backend, adds the calendar routes and stores a
 * login. Each test then calls openBarometer, which launches the app and resets the shown-month
 * counter. openDay uses and updates that counter: it swipes the grid to the wanted month, then
 * clicks the day's cell. Tests that need different data edit the backend's weather table before
 * openBarometer, so the app loads the changed rows.
 */
package com.android.sun.intelligence.module.weather;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import com.android.sun.AppTestSupport;
import com.android.sun.R;
import com.android.sun.Start;
import com.android.sun.backend.Backend;
import com.android.sun.backend.CalendarRoutes;
import com.android.sun.intelligence.module.calendar.CalendarJobsTest;
import com.android.sun.intelligence.module.weather.view.StatisticalMainRecyclerView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The barometer, from the launcher with a saved login: the "晴雨表" tile -> month grid and a day's weather. */
@RunWith(RobolectricTestRunner.class)
public class WeatherJobsTest {

    /**
     * The shared fake backend; some tests edit its weather table before the app loads it.
     */
    private Backend backend;
    private Calendar yesterday;
    /** Months between the one the barometer shows and this one. */
    private int shown;

    @Before
    public void setUp() throws Exception {
        backend = AppTestSupport.backend();
        // Registers the calendar routes on this backend through the calendar test's helper.
        CalendarJobsTest.register(backend, new CalendarRoutes());
        // the data's weather of o0001 is dated from today; a correction is allowed for the two days before today
        yesterday = Calendar.getInstance();
        // One day before now, which lies inside the two-day correction window.
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        AppTestSupport.loginAs("13800000001");
    }

    private void openBarometer() {
        // A fresh launch shows the current month, so the counter of months swiped away restarts at
        // zero.
        shown = 0;
        Start.launch();
        Start.waitFor(4, TimeUnit.SECONDS);
        assertTrue(Start.click("晴雨表"));
        assertEquals("BarometerMainActivity", Start.top().getClass().getSimpleName());
    }

    private static String text(int id) {
        return ((TextView) Start.top().findViewById(id)).getText().toString();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private void openYesterday() {
        openDay(yesterday);
    }

    /** Opens a day's weather from the month grid, swiping to its month first. */
    private void openDay(Calendar day) {
        Calendar now = Calendar.getInstance();
        // The signed number of months from now to the day. For example, with now in month 0 of a
        // year and the day in month 11 of the year before, this is -1*12 + 11 - 0 = -1, which
        // means one month back.
        int months = (day.get(Calendar.YEAR) - now.get(Calendar.YEAR)) * 12 + day.get(Calendar.MONTH) - now.get(Calendar.MONTH);
        // A right swipe steps one month back and a left swipe one month forward. shown is updated
        // as the grid moves, so a later openDay only swipes the remaining difference.
        for (; shown > months; shown--) assertTrue(Start.swipe("right", "gridview"));
        for (; shown < months; shown++) assertTrue(Start.swipe("left", "gridview"));
        // The grid's items are labels of the form day.month with a 1-based month, such as 19.5 for
        // the 19th of month index 4.
        String label = day.get(Calendar.DAY_OF_MONTH) + "." + (day.get(Calendar.MONTH) + 1);
        GridView grid = (GridView) Start.find("gridview");
        // Searches adapter positions from 0 for the first item equal to the label.
        int p = 0;
        while (!label.equals(grid.getAdapter().getItem(p))) p++;
        // getChildAt counts only the visible cells, so the adapter position is shifted by the
        // first visible position to find the cell view.
        assertTrue(grid.performItemClick(grid.getChildAt(p - grid.getFirstVisiblePosition()), p, p));
        Start.pump();
    }

    /** A vertical drag over a view, as a finger does it. */
    private static void drag(View v, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        // A down event, ten moves 10 ms apart at evenly spaced heights, and an up at 120 ms. For
        // example, a drag from 400 to 300 moves through 390, 380 and so on down to 300. x stays at
        // 10 throughout.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, fromY, 0));
        for (int i = 1; i <= 10; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 10, fromY + (toY - fromY) * i / 10, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 10, toY, 0));
        Start.pump();
    }

    @Test
    public void theMonthGridShowsLunarDatesAndADaysWeather() {
        openBarometer();
        GridView grid = (GridView) Start.find("gridview");
        int firsts = 0;
        for (int i = 0; i + 1 < grid.getChildCount(); i++) {
            // A lunar label ending in 月 marks the first day of a lunar month, so the next cell
            // must read 初二. The loop bound i + 1 < count keeps that next cell inside the grid.
            if (!text(grid.getChildAt(i), R.id.item_barometer_calendar_lunarTV).endsWith("月")) continue;
            firsts++;
            assertEquals("初二", text(grid.getChildAt(i + 1), R.id.item_barometer_calendar_lunarTV));
        }
        // Makes sure the check above ran at least once in the visible month.
        assertTrue(firsts > 0);
        openYesterday();
        assertEquals("晴", text(R.id.title_org_weather_tv));
        assertEquals("18~26°", text(R.id.title_degree_tv));
        assertEquals("东风3级", text(R.id.title_org_wind_tv));
        assertEquals("示例市滨江花园一期工程", text(R.id.title_object_tv));
    }

    @Test
    public void theWarningTextOpensFromADaysWarning() {
        openBarometer();
        openYesterday();
        assertEquals("大风蓝色预警", text(R.id.title_org_warning_tv));
        assertTrue(Start.click("大风蓝色预警"));
        assertEquals("WarningDescActivity", Start.top().getClass().getSimpleName());
        WebView page = (WebView) Start.find("activity_common_webView_interWV");
        // The warning text is loaded as HTML through loadDataWithBaseURL, and Start.show reports
        // the page's rendered text.
        assertEquals("<p>六级以上大风停止高处作业</p>", shadowOf(page).getLastLoadDataWithBaseURL().data);
        assertTrue(Start.show().contains("[page] 六级以上大风停止高处作业"));
    }

    @Test
    public void yesterdaysWeatherTemperatureAndWindAreCorrected() {
        openBarometer();
        openYesterday();
        assertTrue(Start.click("修正天气"));
        assertEquals("FixWeatherActivity", Start.top().getClass().getSimpleName());
        assertTrue(Start.click("id_weather_tv"));
        assertEquals("SelectWeatherActivity", Start.top().getClass().getSimpleName());
        assertTrue(Start.click("小雨"));
        assertEquals("小雨", text(R.id.id_weather_tv));

        assertTrue(Start.click("id_temperature_max_tv"));
        View picker = Start.find("id_temperature_picker2");
        // Dragging the maximum picker 100 px up from its middle must move it off the original 26℃.
        drag(picker, picker.getHeight() / 2f, picker.getHeight() / 2f - 100);
        String max = ((TextView) Start.find("id_max_tv")).getText().toString();
        assertNotEquals("26℃", max);
        assertTrue(Start.click("确定"));
        assertEquals(max, text(R.id.id_temperature_max_tv));

        assertTrue(Start.click("id_wind_grade_tv"));
        picker = Start.find("id_temperature_picker1");
        // In the wind dialog, the picker1 column and its id_min_tv label hold the wind direction.
        drag(picker, picker.getHeight() / 2f, picker.getHeight() / 2f - 40);
        String dir = ((TextView) Start.find("id_min_tv")).getText().toString();
        assertNotEquals("东风", dir);
        assertTrue(Start.click("确定"));
        assertEquals(dir, text(R.id.id_wind_direction_tv));

        assertTrue(Start.click("id_select_all"));
        assertEquals("BarometerMainActivity", Start.top().getClass().getSimpleName());
        assertEquals("小雨", text(R.id.title_org_weather_tv));
        // The degree title keeps the minimum of 18 and takes the new maximum without its ℃ sign,
        // for example 18~28°.
        assertEquals("18~" + max.replace("℃", "") + "°", text(R.id.title_degree_tv));
        assertEquals(dir + "3级", text(R.id.title_org_wind_tv));
    }

    @Test
    public void aDayWithoutMaximumOrWindGradeIsCorrectedInItsWeather() throws Exception {
        JSONArray t = backend.table("weather");
        for (int i = 0; i < t.length(); i++) {
            JSONObject w = t.getJSONObject(i);
            // Only the o0001 row for day -1, which is yesterday relative to the data's today,
            // loses its maximum and wind grade. The correction must still save with those fields
            // missing.
            if (w.optString("orgId").equals("o0001") && w.optInt("day") == -1) {
                w.remove("tempMax");
                w.remove("windGrade");
            }
        }
        openBarometer();
        openYesterday();
        assertTrue(Start.click("修正天气"));
        assertTrue(Start.click("id_weather_tv"));
        assertTrue(Start.click("小雨"));
        assertTrue(Start.click("id_select_all"));
        assertEquals("BarometerMainActivity", Start.top().getClass().getSimpleName());
        assertEquals("小雨", text(R.id.title_org_weather_tv));
    }

    private static void longPress(String target) {
        View v = Start.find(target);
        while (!v.isLongClickable()) v = (View) v.getParent();
        assertTrue(v.performLongClick());
        Start.pump();
    }

    @Test
    public void aCustomWeatherIsRefusedEmptyThenAddedAndDeleted() {
        openBarometer();
        openYesterday();
        assertTrue(Start.click("修正天气"));
        assertTrue(Start.click("id_weather_tv"));
        assertTrue(Start.click("自定义天气"));
        // Confirming an empty custom weather is refused with a toast, and the selection screen
        // stays on top.
        assertTrue(Start.click("dialog_double_button_determine"));
        assertEquals("请输入自定义天气", ShadowToast.getTextOfLatestToast());
        assertEquals("SelectWeatherActivity", Start.top().getClass().getSimpleName());
        Start.type("dialog_double_button_inputET", "冻雨");
        assertTrue(Start.click("dialog_double_button_determine"));
        assertEquals("冻雨", text(R.id.id_weather_tv));
        assertTrue(Start.click("id_select_all"));
        assertEquals("冻雨", text(R.id.title_org_weather_tv));

        assertTrue(Start.click("修正天气"));
        assertTrue(Start.click("id_weather_tv"));
        // Long-pressing the custom entry and confirming deletes it. The built-in entry 小雨 stays in
        // the list.
        longPress("冻雨");
        assertTrue(Start.click("确定"));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertNull(Start.find("冻雨"));
        assertNotNull(Start.find("小雨"));
    }

    @Test
    public void aDayBeforeTheLastTwoCannotBeCorrected() {
        Calendar day = Calendar.getInstance();
        // Three days back lies outside the two-day window, so that day shows its weather but
        // offers no correction.
        day.add(Calendar.DAY_OF_MONTH, -3);
        openBarometer();
        openDay(day);
        assertEquals("阴", text(R.id.title_org_weather_tv));
        assertNull(Start.find("修正天气"));
        openYesterday();
        assertNotNull(Start.find("修正天气"));
    }

    @Test
    public void statisticsWithoutWeatherShowNoData() {
        // Empties the weather table in place by removing index 0 until its length is 0.
        for (JSONArray t = backend.table("weather"); t.length() > 0; ) t.remove(0);
        openBarometer();
        assertTrue(Start.click("统计"));
        assertNotNull(Start.find("无数据"));
    }

    @Test
    public void statisticsArePagedSixAtATime() {
        openBarometer();
        assertTrue(Start.click("统计"));
        assertEquals("StatisticalMainActivity", Start.top().getClass().getSimpleName());
        StatisticalMainRecyclerView list = (StatisticalMainRecyclerView) Start.find("id_recycler_view");
        // The first page holds six months. Its first entry has an empty date, a day count of 13,
        // and the weather and warning totals as listed.
        assertEquals(6, list.getList().size());
        assertEquals("", list.getList().get(0).getDate());
        assertEquals("13", list.getList().get(0).getDateNum());
        assertEquals("[多云3天, 晴5天, 小雨2天, 阴3天]", list.getList().get(0).getWeatherList().toString());
        assertEquals("[大风蓝色预警1天]", list.getList().get(0).getWarningList().toString());
        assertNotNull(Start.find("项目至今-13天"));
        // more than six months of weather: a second page
        for (int i = 0; i < 3 && list.getList().size() == 6; i++) drag(list, list.getHeight() - 10, 10);
        assertTrue(list.getList().size() > 6);
    }
}
