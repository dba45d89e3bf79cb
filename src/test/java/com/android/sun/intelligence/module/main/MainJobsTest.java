/*
 * Exercises the main screen reached through a saved login: bottom tabs, the work tab's tiles,
 * badges, schedule and weather, switching projects, renewing a lost session, opening modules,
 * reordering apps, the quick menu and logging out. Each test seeds any extra backend rows first,
 * then calls enterMain, which saves a login with AppTestSupport.loginAs, launches, and waits for
 * AppMainActivity. The text helper reads a view's text through Start. The tab helper searches the
 * bottom tab layout for the matching title and clicks it. The tiles helper reads the tile names in
 * order from the work tab's RecyclerView.
 */
package com.android.sun.intelligence.module.main;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.sun.AppTestSupport;
import com.android.sun.R;
import com.android.sun.Start;
import com.android.sun.backend.Backend;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import static com.android.sun.album.SharedTestSupport.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The main screen's jobs, each from the launcher with a saved login, as the start command runs them. */
@RunWith(RobolectricTestRunner.class)
public class MainJobsTest {

    /**
     * Backend fetched before each test; seeded rows and later lookups both go through this one
     * handle.
     */
    private Backend backend;

    @Before
    public void setUp() {
        backend = AppTestSupport.backend();
    }

    /**
     * Returns null both when nothing matches target and when the match is not a TextView, so one
     * assertNull covers either case.
     */
    private static String text(String target) {
        View v = Start.find(target);
        return v instanceof TextView ? ((TextView) v).getText().toString() : null;
    }

    /** Logged in on this phone before: the launcher leads to the main screen, work tab. */
    private static void enterMain(String phone) {
        AppTestSupport.loginAs(phone);
        Start.launch();
        // Four simulated seconds give the welcome screen time to log in and hand over; the next
        // assert fails if the app ends on any other screen.
        Start.waitFor(4, TimeUnit.SECONDS);
        assertEquals("AppMainActivity", top());
    }

    /** A tap on a bottom tab. */
    private static void tab(String title) {
        ViewGroup tabs = (ViewGroup) Start.find("activity_app_main_tabLayout");
        // Searches inside the tab layout only, so a title such as 工作 cannot match a label
        // elsewhere on the screen.
        assertTrue(tap(tabs, title));
        // Runs pending main-looper work so the screen change caused by the tab is visible to the
        // next assertion.
        Start.pump();
    }

    private static boolean tap(View v, String title) {
        // Depth-first search: the first TextView whose whole text equals title is clicked. If its
        // performClick returns false, the search goes on to the remaining children instead of
        // stopping.
        if (v instanceof TextView && title.equals(((TextView) v).getText().toString())) return v.performClick();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (tap(((ViewGroup) v).getChildAt(i), title)) return true;
        }
        return false;
    }

    /** The names of the work tab's menu tiles, in order. */
    private static List<String> tiles() {
        RecyclerView rv = (RecyclerView) Start.find("rv");
        List<String> names = new ArrayList<>();
        // findViewByPosition only returns rows that are laid out, so every tile must be on screen
        // for its name to be read.
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            names.add(((TextView) rv.getLayoutManager().findViewByPosition(i).findViewById(R.id.tv_name)).getText().toString());
        }
        return names;
    }

    /** The add / remove button of a quick menu tile. */
    @Test
    public void mainScreenHasFourTabsAndTheWorkTabTitleIsTheProject() {
        enterMain("13800000001");
        // On the work tab the title shows the current project's department. The 消息 and 通讯录 tabs
        // show their own names instead, and 我的 opens a separate activity.
        assertEquals("滨江花园一期项目部", text("activity_base_title_name"));
        tab("消息");
        assertEquals("消息", text("activity_base_title_name"));
        tab("通讯录");
        assertEquals("通讯录", text("activity_base_title_name"));
        tab("工作");
        assertEquals("滨江花园一期项目部", text("activity_base_title_name"));
        tab("我的");
        assertEquals("MineMainActivity", top());
    }

    @Test
    public void workTabShowsMenuTilesScheduleAndRedDots() throws Exception {
        Calendar at = Calendar.getInstance();
        // The hour is fixed at ten, so the one-hour span of 3600000 ms stays within today whatever
        // time the test runs.
        at.set(Calendar.HOUR_OF_DAY, 10);
        // The same day formatted as yyyy-MM-dd, stored as the weather row's date.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(at.getTime());
        backend.table("schedules").put(new JSONObject().put("id", "s0001").put("orgId", "o0001").put("name", "基础验收")
                .put("type", "1").put("startDate", at.getTimeInMillis()).put("endDate", at.getTimeInMillis() + 3600000));
        backend.table("weather").put(new JSONObject().put("orgId", "o0001").put("date", today).put("weatherCond", "晴")
                .put("tempMin", "18").put("tempMax", "26").put("projectCity", "示例市"));
        enterMain("13800000001");
        // eleven modules: the first eight and "more"
        assertEquals(Arrays.asList("安全", "质量", "资料库", "进度", "日记日志", "旁站监理", "日程", "晴雨表", "更多"), tiles());
        // The badge counts are not seeded here, so they come from the backend's own rows for this
        // user.
        assertEquals("2", text("tv_msg_tips"));
        assertEquals("3", text("tv_todo_tips"));
        assertEquals("1", text("tv_notification_tips"));
        assertEquals("基础验收", text("id_work_plan1_content"));
        assertEquals("共1条", text("id_count"));
        assertEquals("晴", text("id_weather_info"));
        // The maintenance notice is located by its full visible text.
        assertNotNull(Start.find("本周六22:00至24:00系统升级维护，期间暂停服务。"));
    }

    @Test
    public void switchingTheProjectInTheTitleRefreshesTheWorkTabAndIsRemembered() {
        enterMain("13800000001");
        assertTrue(Start.click("activity_base_title_name"));
        assertTrue(Start.click("二中教学楼（施工）"));
        assertEquals("二中教学楼项目部", text("activity_base_title_name"));
        // After the switch the message badge is gone, which shows the tab was reloaded for the new
        // project.
        assertNull(Start.find("tv_msg_tips"));
        // Launching again in the same run checks that the chosen project survives a restart.
        Start.launch();
        Start.waitFor(4, TimeUnit.SECONDS);
        assertEquals("二中教学楼项目部", text("activity_base_title_name"));
    }

    @Test
    public void aSessionTheServerNoLongerKnowsIsAuthorisedAgainAfterLoggingInAgain() throws Exception {
        enterMain("13800000001");
        JSONObject user = backend.find("users", "mobile", "13800000001");
        // Replacing the stored ticket makes the app's current one unknown to the backend, so the
        // switch's request has to log in again, and that writes a new ticket.
        user.put("tGt", "TGT-lost");
        assertTrue(Start.click("activity_base_title_name"));
        assertTrue(Start.click("二中教学楼（施工）"));
        assertNotEquals("TGT-lost", user.getString("tGt"));
        assertEquals("AppMainActivity", top());
    }

    @Test
    public void aTileOpensItsModule() {
        enterMain("13800000001");
        assertTrue(Start.click("资料库"));
        // A tile is reached by its label, and its click opens the module's own activity.
        assertEquals("DataMainActivity", top());
    }

    @Test
    public void aUserWithoutProjectIsToldToJoinOne() {
        enterMain("13800000004");
        // With no project, the title falls back to a default text, and a module tile only shows a
        // toast instead of leaving the main screen.
        assertEquals("智慧工程", text("activity_base_title_name"));
        assertTrue(Start.click("质量"));
        assertEquals("您尚未加入项目", ShadowToast.getTextOfLatestToast());
        assertEquals("AppMainActivity", top());
    }

    @Test
    public void appsReorderedInAllAppsComeFirstOnTheWorkTab() throws Exception {
        enterMain("13800000001");
        assertTrue(Start.click("更多"));
        assertEquals("MainEditItemActivity", top());
        // outside 编辑 a drag moves no app (the list scrolls a little: 质量 is then partly above its top)
        assertTrue(Start.drag("考勤", "质量"));
        assertTrue(Start.click("编辑"));
        // two drags one after the other, the second from the fifth row below the screen's edge
        assertTrue(Start.drag("考勤", "质量"));
        assertTrue(Start.drag("平行检验", "资料库"));
        assertTrue(Start.click("完成"));
        assertEquals("AppMainActivity", top());
        // Each dragged app takes the place before its drop target. The work tab still shows eight
        // apps plus 更多, so 日程 and 晴雨表 drop out of view.
        assertEquals(Arrays.asList("安全", "考勤", "质量", "平行检验", "资料库", "进度", "日记日志", "旁站监理", "更多"), tiles());
    }

    @Test
    public void quickMenuHoldsAtMostFourApps() {
        enterMain("13800000001");
        // 张伟's other project, where he is no director: its rights offer quick apps beyond the four
        assertTrue(Start.click("activity_base_title_name"));
        assertTrue(Start.click("二中教学楼（施工）"));
        assertTrue(Start.click("快捷应用"));
        // Opening the quick menu on this project lists 扫一扫 among its apps.
        assertNotNull(Start.find("扫一扫"));
        assertTrue(Start.click("设置"));
        assertEquals("FastMenuSetActivity", top());
        // the add buttons of the first two recommended apps (日程安排 moves up to the fourth place)
        assertTrue(Start.click("item_fast_menu_controlIV#4"));
        assertTrue(Start.click("item_fast_menu_controlIV#5"));
        // The second add goes beyond the limit of four, so the toast appears; the checks after 完成
        // show the first addition was kept and 进度快照 was not added.
        assertEquals("最多4个快捷应用", ShadowToast.getTextOfLatestToast());
        assertTrue(Start.click("完成"));
        assertEquals("AppMainActivity", top());
        assertTrue(Start.click("快捷应用"));
        assertNotNull(Start.find("日程安排"));
        assertNull(Start.find("进度快照"));
    }

    @Test
    public void logOutLeadsBackToTheLoginScreen() {
        enterMain("13800000001");
        tab("我的");
        assertTrue(Start.click("设置"));
        assertEquals("MineSetActivity", top());
        assertTrue(Start.click("退出登录"));
        // The confirm button of the double-button dialog is reached by its id name.
        assertTrue(Start.click("dialog_double_button_determine"));
        assertEquals("LoginActivity", top());
        // The backend records the logout with the user's id; u0001 is the row for phone
        // 13800000001.
        assertEquals("u0001", backend.table("logouts").optJSONObject(0).optString("userId"));
    }
}
