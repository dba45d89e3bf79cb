package com.android.sun.intelligence.module.weather;

import android.widget.GridView;
import android.widget.TextView;

import com.android.sun.AppTestSupport;
import com.android.sun.R;
import com.android.sun.Start;
import com.android.sun.backend.Backend;
import com.android.sun.backend.CalendarRoutes;
import com.android.sun.intelligence.module.calendar.CalendarJobsTest;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;

/** The barometer, from the launcher with a saved login: the "晴雨表" tile -> month grid and a day's weather. */
@RunWith(RobolectricTestRunner.class)
public class WeatherJobsTest {

    private Backend backend;
    private String yesterday;

    @Before
    public void setUp() throws Exception {
        backend = AppTestSupport.backend();
        CalendarJobsTest.register(backend, new CalendarRoutes());
        // a correction is allowed for the two days before today, in the shown month
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -1);
        assumeTrue(day.get(Calendar.MONTH) == Calendar.getInstance().get(Calendar.MONTH));
        yesterday = (day.get(Calendar.DAY_OF_MONTH)) + "." + (day.get(Calendar.MONTH) + 1);
        String date = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(day.getTime());
        backend.table("weather").put(new JSONObject().put("orgId", "o0001").put("date", date).put("weatherCond", "晴")
                .put("weatherPY", "qing").put("tempMin", "18").put("tempMax", "26").put("windDir", "东风")
                .put("windGrade", "3"));
        AppTestSupport.loginAs("13800000001");
        Start.launch();
        Start.waitFor(4, TimeUnit.SECONDS);
        assertTrue(Start.click("晴雨表"));
        assertEquals("BarometerMainActivity", Start.top().getClass().getSimpleName());
    }

    private static String text(int id) {
        return ((TextView) Start.top().findViewById(id)).getText().toString();
    }

    @Test
    public void yesterdaysWeatherIsShownFromTheGridAndCorrected() {
        GridView grid = (GridView) Start.find("gridview");
        int p = 0;
        while (!yesterday.equals(grid.getAdapter().getItem(p))) p++;
        assertTrue(grid.performItemClick(grid.getChildAt(p - grid.getFirstVisiblePosition()), p, p));
        Start.pump();
        assertEquals("晴", text(R.id.title_org_weather_tv));
        assertEquals("18~26°", text(R.id.title_degree_tv));
        assertTrue(Start.click("修正天气"));
        assertEquals("FixWeatherActivity", Start.top().getClass().getSimpleName());
        assertTrue(Start.click("id_weather_tv"));
        assertEquals("SelectWeatherActivity", Start.top().getClass().getSimpleName());
        assertTrue(Start.click("小雨"));
        assertEquals("小雨", text(R.id.id_weather_tv));
        assertTrue(Start.click("id_select_all"));
        assertEquals("BarometerMainActivity", Start.top().getClass().getSimpleName());
        assertEquals("小雨", text(R.id.title_org_weather_tv));
    }
}
