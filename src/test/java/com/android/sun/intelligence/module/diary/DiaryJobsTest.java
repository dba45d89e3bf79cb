package com.android.sun.intelligence.module.diary;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.sun.AppTestSupport;
import com.android.sun.Start;
import com.android.sun.backend.Backend;
import com.android.sun.backend.DiaryRoutes;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import io.realm.Realm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The work diary jobs, each from the launcher with a saved login (张伟, a director of the construction
 * organisation o0001, who writes construction diaries), as the start command runs them.
 */
@RunWith(RobolectricTestRunner.class)
public class DiaryJobsTest {
    private Backend backend;

    @Before
    public void setUp() {
        backend = AppTestSupport.backend();
        if (backend.find("diaryModuleDefs", "diaryType", "SGDIARY") == null) backend.add(new DiaryRoutes());
    }

    private static String top() {
        return Start.top() == null ? "" : Start.top().getClass().getSimpleName();
    }

    private static String text(String target) {
        View v = Start.find(target);
        return v instanceof TextView ? ((TextView) v).getText().toString() : null;
    }

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }

    private static void network(boolean on) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(on ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    /** Launcher, main screen, then the diary home. */
    private static void enterDiary() {
        AppTestSupport.loginAs("13800000001");
        Start.launch();
        Start.waitFor(4, TimeUnit.SECONDS);
        assertTrue(Start.click("日记日志"));
        assertEquals("DiaryMainActivity", top());
    }

    /** Today's construction diary of 张伟 in o0001, in this state. */
    private JSONObject seedToday(String state) throws Exception {
        JSONObject d = new JSONObject().put("id", "dyT").put("userId", "u0001").put("orgId", "o0001").put("diaryType", "SGDIARY")
                .put("date", today()).put("state", state).put("modules", new JSONObject());
        backend.table("diaries").put(d);
        return d;
    }

    private JSONArray items(String diaryId, String module) {
        JSONObject d = backend.find("diaries", "id", diaryId);
        JSONObject m = d == null ? null : d.optJSONObject("modules").optJSONObject(module);
        return m == null ? new JSONArray() : m.optJSONArray("moduleContentList");
    }

    private JSONObject todayDiary() {
        for (int i = 0; i < backend.table("diaries").length(); i++) {
            JSONObject d = backend.table("diaries").optJSONObject(i);
            if ("u0001".equals(d.optString("userId")) && "SGDIARY".equals(d.optString("diaryType")) && today().equals(d.optString("date"))) {
                return d;
            }
        }
        return null;
    }

    /** A tap on a day of the month shown in the calendar dialog, where the month view draws that day. */
    private static void tapDay(int day) throws Exception {
        View pager = Start.find("mcvCalendar");
        View month = (View) AppTestSupport.call(null, pager, "getCurrentMonthView");
        Method dayAt = month.getClass().getDeclaredMethod("getDayAt", float.class, float.class);
        dayAt.setAccessible(true);
        for (int y = 0; y < month.getHeight(); y += 4) {
            for (int x = 2; x < month.getWidth(); x += month.getWidth() / 14) {
                if ((int) dayAt.invoke(month, (float) x, (float) y) == day) {
                    long t = SystemClock.uptimeMillis();
                    month.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
                    month.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
                    Start.pump();
                    return;
                }
            }
        }
        throw new AssertionError("day not on the calendar: " + day);
    }

    @Test
    public void homeShowsCountsAndTheCalendarRefusesAFutureDay() throws Exception {
        seedToday("UNVIEWED");
        enterDiary();
        // the two diaries 李娜 submitted wait for 张伟's review; his own submitted one is under review
        assertEquals("2", text("tv_child_2_num_my_approval"));
        assertEquals("1", text("tv_child_1_num_un_approval"));
        // today's diary is submitted: writing opens the month calendar
        Start.click("ll_write_diary");
        assertNotNull(Start.find("mcvCalendar"));
        tapDay(Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
        assertEquals("当天日记已提交", ShadowToast.getTextOfLatestToast());
        assertTrue(Start.swipe("left", "mcvCalendar"));
        tapDay(1);
        assertEquals("不能写未来的日记", ShadowToast.getTextOfLatestToast());
        assertEquals("DiaryMainActivity", top());
    }

    @Test
    public void writeTodaysDiaryEditAnItemAndSubmit() throws Exception {
        enterDiary();
        Start.click("ll_write_diary");
        // not written yet: the day's system-collected content comes first
        assertEquals("WriteDiaryMainNewActivity", top());
        assertNotNull(Start.find("晴，气温适宜，无大风，施工环境正常"));
        Start.click("确定");
        JSONObject diary = todayDiary();
        assertEquals("UNSUBMIT", diary.optString("state"));
        assertEquals(1, items(diary.optString("id"), "SGENVIRONMENT").length());

        Start.click("+ 新增");
        assertEquals("AddNewCommonDiaryWithSysInfoActivity", top());
        Start.type("et_input_content", "场地排水畅通");
        Start.click("确定");
        assertEquals("WriteDiaryMainNewActivity", top());
        assertNotNull(Start.find("场地排水畅通"));

        Start.click("场地排水畅通");
        assertEquals("AddNewCommonDiaryWithSysInfoActivity", top());
        Start.type("et_input_content", "场地排水畅通，道路已清扫");
        Start.click("确定");
        assertNotNull(Start.find("场地排水畅通，道路已清扫"));
        assertEquals(2, items(diary.optString("id"), "SGENVIRONMENT").length());

        Start.click("提交");
        assertEquals("DiaryMainActivity", top());
        assertEquals("UNVIEWED", todayDiary().optString("state"));
    }

    @Test
    public void aSubmittedDiaryIsReadOnlyUntilRecalled() throws Exception {
        seedToday("UNVIEWED");
        enterDiary();
        Start.click("ll_child_1_title_un_approval");
        assertEquals("DiarySubDirListActivity", top());
        String[] week = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
        Start.click(today() + " " + week[Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1]);
        assertEquals("WriteDiaryMainNewActivity", top());
        assertNull(Start.find("提交"));
        assertNull(Start.find("+ 新增"));
        Start.click("撤回");
        assertEquals("UNSUBMIT", backend.find("diaries", "id", "dyT").getString("state"));
        assertNotNull(Start.find("提交"));
        assertNotNull(Start.find("+ 新增"));
    }

    @Test
    public void productionEditorSavesItsFields() throws Exception {
        seedToday("UNSUBMIT");
        enterDiary();
        Start.click("ll_write_diary");
        assertEquals("WriteDiaryMainNewActivity", top());
        View add = null;
        ViewGroup list = (ViewGroup) Start.find("rv_write_diary");
        for (int i = 0; i < list.getChildCount() && add == null; i++) {
            TextView title = list.getChildAt(i).findViewById(list.getResources().getIdentifier("tv_sub_module_title", "id", "com.android.sun"));
            if (title != null && "生产情况".equals(title.getText().toString())) {
                add = list.getChildAt(i).findViewById(list.getResources().getIdentifier("tv_add_new", "id", "com.android.sun"));
            }
        }
        assertNotNull(add);
        add.performClick();
        Start.pump();
        assertEquals("AddNewProduceSituationActivity", top());
        Start.click("sw_free_input");
        Start.type("et_check_position", "1#楼三层");
        Start.type("et_personnel_arrangement", "木工12人");
        Start.click("确定");
        assertEquals("WriteDiaryMainNewActivity", top());
        JSONObject item = items("dyT", "PRODUCTION").getJSONObject(0);
        assertEquals("0", item.getString("writeType"));
        assertEquals("1#楼三层", item.getString("checkPoint"));
    }

    @Test
    public void offlineDiaryIsKeptAsADraftListedAndUploadedLater() throws Exception {
        enterDiary();
        network(false);
        Start.click("ll_write_diary");
        assertEquals("WriteDiaryMainNewActivity", top());
        Start.click("+ 新增");
        Start.type("et_input_content", "离线记录的内容");
        Start.click("确定");
        assertEquals("离线状态，已保存为本地草稿", ShadowToast.getTextOfLatestToast());
        assertTrue(todayDiary() == null || items(todayDiary().optString("id"), "SGENVIRONMENT").length() == 0);
        Start.back();
        Start.click("离线列表");
        assertEquals("LocalDiaryListMainActivity", top());
        assertEquals("草稿", text("tv_status"));

        network(true);
        Start.click("tv_title");
        assertEquals("WriteDiaryMainNewActivity", top());
        assertNotNull(Start.find("离线记录的内容"));
        JSONArray saved = items(todayDiary().optString("id"), "SGENVIRONMENT");
        assertEquals("离线记录的内容", saved.getJSONObject(0).getString("content"));
        Start.back();
        assertNull(Start.find("tv_title"));
    }

    @Test
    public void aDraftIsDeletedFromTheLocalList() {
        enterDiary();
        network(false);
        Start.click("ll_write_diary");
        Start.click("+ 新增");
        Start.type("et_input_content", "稍后删除");
        Start.click("确定");
        Start.back();
        Start.click("离线列表");
        assertNotNull(Start.find("tv_title"));
        Start.find("ll_title").performLongClick();
        Start.pump();
        Start.click("删除");
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertNull(Start.find("tv_title"));
    }

    @Test
    public void choosingTheModulesLeavesOneOut() throws Exception {
        seedToday("UNSUBMIT");
        enterDiary();
        Start.click("ll_write_diary");
        assertNotNull(Start.find("施工环境影响"));
        Start.click("日记模块设置");
        assertEquals("DiaryModuleSettingActivity", top());
        Start.click("iv_switch_icon");
        Start.click("完成");
        assertEquals("WriteDiaryMainNewActivity", top());
        JSONObject set = backend.table("diaryModuleSets").getJSONObject(0);
        assertTrue(set.getString("moduleKeys").startsWith("PRODUCTION,"));
        assertNull(Start.find("施工环境影响"));
    }

    @Test
    public void journalCounts() {
        enterDiary();
        Start.click("日志");
        // construction journals of o0001: one waits for 张伟's review, one passed
        assertEquals("1", text("tv_child_1_num_my_approval"));
        assertEquals("0", text("tv_child_1_num_other_approval"));
    }

    @Test
    public void diariesWaitingForReviewAreBatchApproved() throws Exception {
        enterDiary();
        Start.click("ll_child_2_title_my_approval");
        assertEquals("DiarySubDirListActivity", top());
        assertNotNull(Start.find("2024-05-07 星期二"));
        Start.click("批量通过");
        Start.click("全部通过");
        assertEquals("VIEWED", backend.find("diaries", "id", "dy0001").getString("state"));
        assertEquals("张伟", backend.find("diaries", "id", "dy0002").getString("reviewUserName"));
    }

    @Test
    public void ownersOverviewByCompanyAndByDate() {
        AppTestSupport.loginAs("13800000001");
        Start.launch();
        Start.waitFor(4, TimeUnit.SECONDS);
        // the owner's home menu opens this screen; the stand-in data has no owner organisation, so it is opened here
        Application app = RuntimeEnvironment.getApplication();
        app.startActivity(new Intent().setClassName(app, "com.android.sun.intelligence.module.diary.activity.JournalMainByYeZhuActivity")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        Start.pump();
        assertEquals("JournalMainByYeZhuActivity", top());
        assertNotNull(Start.find("滨江花园一期（施工）"));
        assertEquals("2", text("tv_sg_num"));
        Start.click("按日期");
        assertNotNull(Start.find("2024-05-07 星期二"));
    }

    @Test
    public void theMainScreenPrefetchesTheDiaryReferenceData() throws Exception {
        AppTestSupport.loginAs("13800000001");
        Start.launch();
        Start.waitFor(4, TimeUnit.SECONDS);
        Object db = AppTestSupport.call("com.android.sun.intelligence.orm.DBHelper", null, "getInstance", RuntimeEnvironment.getApplication());
        Realm realm = (Realm) AppTestSupport.call(null, db, "getModuleRealm");
        Class<?> lotArea = Class.forName("com.android.sun.intelligence.module.diary.bean.LotAreaLocalBean");
        Class<?> diary = Class.forName("com.android.sun.intelligence.module.diary.bean.DiaryLocalBean");
        assertNotNull(AppTestSupport.call(lotArea.getName(), null, "findBeanById", realm, "LotAreaLocalBeano0001"));
        Object today = AppTestSupport.call(diary.getName(), null, "findBeanById", realm, "o0001_" + today() + "_SGDIARY");
        assertNotNull(today);
        assertTrue(((String) AppTestSupport.call(null, today, "getContentJson")).contains("\"state\":\"UNWROTE\""));
    }
}
