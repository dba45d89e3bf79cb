/*
 * Runs the work diary and journal screens as a construction director, a supervision director and
 * an owner, seeding the fake backend before launch and reading it back after each save. Most
 * construction tests seed today's diary under the fixed id "dyT" through seedToday() and enter
 * through enterDiary(); the supervisor tests use enterAsSupervisor(). They reach each module's
 * editor with addIn(), which scrolls the writer's RecyclerView until the module title appears.
 * Saved items are read through items(), todayDiary() and diaryOf(), and shown() confirms that the
 * writer displays them. network() switches the shadowed connectivity for the offline tests, and
 * tapDay() taps calendar cells through the month view's own hit test.
 */
package com.android.sun.intelligence.module.diary;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.android.sun.AppTestSupport;
import com.android.sun.Start;
import com.android.sun.album.SharedTestSupport;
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

import static com.android.sun.album.SharedTestSupport.top;
import static com.android.sun.album.SharedTestSupport.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
    /**
     * Taken anew in setUp before each test. Its tables are both seeded and checked here.
     */
    private Backend backend;

    @Before
    public void setUp() {
        backend = AppTestSupport.backend();
        // The diary routes are added only when the SGDIARY module definitions are missing, so the
        // backend never receives them twice.
        if (backend.find("diaryModuleDefs", "diaryType", "SGDIARY") == null) backend.add(new DiaryRoutes());
    }

    private static String text(String target) {
        View v = Start.find(target);
        return v instanceof TextView ? ((TextView) v).getText().toString() : null;
    }

    private static String today() {
        // Formatted with Locale.US so the digits match the "date" values that the seeded diaries
        // and the lookups compare.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }

    private static void network(boolean on) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Offline is modelled as having no active network at all, and online as a connected Wi-Fi
        // network.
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
        // Every diary seeded here has the id "dyT", so items("dyT", ...) reads it. The empty
        // modules object means nothing has been written yet.
        JSONObject d = new JSONObject().put("id", "dyT").put("userId", "u0001").put("orgId", "o0001").put("diaryType", "SGDIARY")
                .put("date", today()).put("state", state).put("modules", new JSONObject());
        backend.table("diaries").put(d);
        return d;
    }

    private JSONArray items(String diaryId, String module) {
        // Gives an empty array when the diary or the module is absent, so a length check of 0
        // covers both cases.
        JSONObject d = backend.find("diaries", "id", diaryId);
        JSONObject m = d == null ? null : d.optJSONObject("modules").optJSONObject(module);
        return m == null ? new JSONArray() : m.optJSONArray("moduleContentList");
    }

    private JSONObject todayDiary() {
        // A linear scan that returns the first diary by writer u0001 of type SGDIARY dated today,
        // or null. It is used when the app created the diary and its id is not known.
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
        // The month view is taken from the calendar by reflection. Its private getDayAt(x, y)
        // reports the day under a point.
        View month = (View) AppTestSupport.call(null, pager, "getCurrentMonthView");
        Method dayAt = month.getClass().getDeclaredMethod("getDayAt", float.class, float.class);
        dayAt.setAccessible(true);
        // Samples every 4 px down and every width/14 px across, starting at x = 2, which gives
        // about two points per column of seven. With a width of 700, x runs 2, 52, 102 and so on.
        // The first point showing the day gets a down and an up event, and then pump runs the
        // handlers.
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
        // Reached only when no sampled point shows the day.
        throw new AssertionError("day not on the calendar: " + day);
    }

    @Test
    public void homeShowsCountsAndTheCalendarRefusesAFutureDay() throws Exception {
        // Today's diary is already submitted, so the calendar must refuse writing today.
        seedToday("UNVIEWED");
        enterDiary();
        // the two diaries 李娜 submitted wait for 张伟's review; his own submitted one is under review
        assertEquals("2", text("tv_child_2_num_my_approval"));
        assertEquals("1", text("tv_child_1_num_un_approval"));
        // today's diary is submitted: writing opens the month calendar
        Start.click("ll_write_diary");
        assertNotNull(Start.find("mcvCalendar"));
        // Tapping today's own cell gives the "already submitted" toast. The calendar stays open,
        // so it can then be swiped to next month.
        tapDay(Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
        assertEquals("当天日记已提交", ShadowToast.getTextOfLatestToast());
        assertTrue(Start.swipe("left", "mcvCalendar"));
        // next month's last day, in the grid's fifth or sixth row
        Calendar next = Calendar.getInstance();
        next.add(Calendar.MONTH, 1);
        // The last day of next month, from getActualMaximum (28 to 31), is always in the future.
        // The dialog therefore refuses it and the diary home stays on top.
        tapDay(next.getActualMaximum(Calendar.DAY_OF_MONTH));
        assertEquals("不能写未来的日记", ShadowToast.getTextOfLatestToast());
        assertEquals("DiaryMainActivity", top());
    }

    @Test
    public void writeTodaysDiaryEditAnItemAndSubmit() throws Exception {
        enterDiary();
        Start.click("ll_write_diary");
        // not written yet: the day's system-collected content comes first
        assertEquals("WriteDiaryMainNewActivity", top());
        // With nothing seeded, the writer first shows the day's system-collected environment and
        // production content for confirmation.
        assertNotNull(Start.find("晴，气温适宜，无大风，施工环境正常"));
        assertNotNull(Start.find("检查部位：1#楼主体结构三层模板\n人员安排：木工班组25人\n机械安排：塔吊1台\n材料使用：模板、木方\n存在问题及处理：无"));
        // Confirming creates the diary as UNSUBMIT, with those system items stored in their
        // modules.
        Start.click("确定");
        JSONObject diary = todayDiary();
        assertEquals("UNSUBMIT", diary.optString("state"));
        assertEquals(1, items(diary.optString("id"), "SGENVIRONMENT").length());
        assertEquals("木工班组25人", items(diary.optString("id"), "PRODUCTION").getJSONObject(0).optString("personArrange"));

        // + 新增 opens the environment editor, whose items land in SGENVIRONMENT beside the system
        // item.
        Start.click("+ 新增");
        assertEquals("AddNewCommonDiaryWithSysInfoActivity", top());
        Start.type("et_input_content", "场地排水畅通");
        Start.click("确定");
        assertEquals("WriteDiaryMainNewActivity", top());
        assertNotNull(Start.find("场地排水畅通"));

        // Editing the added item replaces it, so the count becomes the system item plus one added
        // item, not three.
        Start.click("场地排水畅通");
        assertEquals("AddNewCommonDiaryWithSysInfoActivity", top());
        Start.type("et_input_content", "场地排水畅通，道路已清扫");
        Start.click("确定");
        assertNotNull(Start.find("场地排水畅通，道路已清扫"));
        assertEquals(2, items(diary.optString("id"), "SGENVIRONMENT").length());

        // Submitting moves the stored state to UNVIEWED and returns home.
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
        // Indexed by DAY_OF_WEEK - 1 because Calendar counts Sunday as 1. The list row reads as
        // the date, a space and the weekday.
        String[] week = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
        Start.click(today() + " " + week[Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1]);
        assertEquals("WriteDiaryMainNewActivity", top());
        assertEquals("张伟 多云 16~24℃", text("tv_weather_and_temperature")); // the writer and o0001's weather of the day
        // While the diary is submitted, the writer offers neither submit nor add. 撤回 sets the
        // backend state back to UNSUBMIT, and both controls come back.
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
        // Only rows that are currently laid out are searched, so the assertion below fails if 生产情况
        // is not among them. addIn does the same search while scrolling.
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
        // After this toggle the item is saved with writeType "0" and its own fields. freeInput
        // skips the toggle, and its items carry "1".
        Start.click("sw_free_input");
        Start.type("et_check_position", "1#楼三层");
        Start.type("et_personnel_arrangement", "木工12人");
        Start.click("确定");
        assertEquals("WriteDiaryMainNewActivity", top());
        // The field editor stores the typed check position as checkPoint.
        JSONObject item = items("dyT", "PRODUCTION").getJSONObject(0);
        assertEquals("0", item.getString("writeType"));
        assertEquals("1#楼三层", item.getString("checkPoint"));
    }

    /** Opens the add page of the writer's module with this title, scrolling the list to it. */
    /** Today's unsubmitted diary written, a quality acceptance of this kind (检验批, 分项工程) added free, its part page opened. */
    private void openAcceptancePart(String kind) throws Exception {
        // Seeds dyT as unsubmitted, so each caller starts from an empty diary. It ends on the part
        // page of a new acceptance of the given kind.
        seedToday("UNSUBMIT");
        enterDiary();
        Start.click("ll_write_diary");
        addIn("质量验收");
        Start.click(kind);
        Start.click("sw_free_input");
        Start.click("tv_accept_position");
    }

    private static void addIn(String module) {
        RecyclerView list = (RecyclerView) Start.find("rv_write_diary");
        // Starts from the top and then tries up to 40 passes, each scrolling 200 px and pumping,
        // so about 8000 px of list are covered. Only attached children are checked, so the module
        // must scroll into view. The first row whose title equals the module gets its tv_add_new
        // clicked.
        list.scrollToPosition(0);
        Start.pump();
        for (int k = 0; k < 40; k++, list.scrollBy(0, 200), Start.pump()) {
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView title = list.getChildAt(i).findViewById(list.getResources().getIdentifier("tv_sub_module_title", "id", "com.android.sun"));
                if (title != null && module.equals(title.getText().toString())) {
                    list.getChildAt(i).findViewById(list.getResources().getIdentifier("tv_add_new", "id", "com.android.sun")).performClick();
                    Start.pump();
                    return;
                }
            }
        }
        // No row titled with the module appeared within the scroll range.
        throw new AssertionError("no module " + module);
    }

    /** Whether the writer's list shows a text holding this (scrolled through). */
    private static boolean shown(String text) {
        RecyclerView list = (RecyclerView) Start.find("rv_write_diary");
        list.scrollToPosition(0);
        Start.pump();
        // Uses the same 40 passes of 200 px as addIn, returning true on the first pass where any
        // shown text contains the target.
        for (int k = 0; k < 40; k++, list.scrollBy(0, 200), Start.pump()) {
            if (holds(list, text)) return true;
        }
        return false;
    }

    private static boolean holds(View v, String text) {
        // Matches substrings of shown TextViews only. find() below requires exact text and ignores
        // visibility.
        if (v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().contains(text)) return true;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (holds(((ViewGroup) v).getChildAt(i), text)) return true;
        }
        return false;
    }

    /** An editor's own free input from the writer (quality acceptance: of this kind), saved and shown. */
    private void freeInput(String module, String kind, String text) {
        addIn(module);
        // kind is null for every module except 质量验收, where the kind picks the list the item goes
        // to.
        if (kind != null) assertTrue(Start.click(kind));
        assertTrue(Start.type("et_common_input", text));
        Start.click("确定");
        assertEquals("WriteDiaryMainNewActivity", top());
        // The module name serves as the failure message.
        assertTrue(module, shown(text));
    }

    /** 王强, director of the supervision organisation o0003, to the diary home (his protected account: SMS code). */
    private void enterAsSupervisor() throws Exception {
        // Launches through SharedTestSupport.launchAs instead of the saved-login path that the
        // other entries use.
        SharedTestSupport.launchAs("13800000003");
        assertTrue(Start.click("日记日志"));
        assertEquals("DiaryMainActivity", top());
    }

    private JSONObject diaryOf(String userId, String type) {
        // Works like todayDiary for any writer and diary type. It is needed for the supervision
        // diaries, whose ids the app assigns.
        for (int i = 0; i < backend.table("diaries").length(); i++) {
            JSONObject d = backend.table("diaries").optJSONObject(i);
            if (userId.equals(d.optString("userId")) && type.equals(d.optString("diaryType")) && today().equals(d.optString("date"))) return d;
        }
        return null;
    }

    @Test
    public void eachConstructionEditorSavesItsItemShownInTheDiary() throws Exception {
        seedToday("UNSUBMIT");
        enterDiary();
        Start.click("ll_write_diary");
        freeInput("材料进场", null, "钢筋进场20吨，验收合格");
        freeInput("机械进场", null, "塔吊一台进场");
        freeInput("安全验收", null, "落地式脚手架验收通过");
        // quality acceptance: a lot (检验批) and an item (分项工程) acceptance go to their own lists
        freeInput("质量验收", "检验批", "三层梁板钢筋检验批验收合格");
        freeInput("质量验收", "分项工程", "模板分项工程验收合格");
        // The untoggled editors store free text: diyContent for materials and writeType "1" for
        // equipment.
        assertEquals("钢筋进场20吨，验收合格", items("dyT", "MATERIALENTER").getJSONObject(0).getString("diyContent"));
        assertEquals("1", items("dyT", "EQUIPMENTENTER").getJSONObject(0).getString("writeType"));
        assertEquals(1, items("dyT", "SECURITYACCEPT").length());
        // Quality acceptance keeps lot and item acceptances in two lists of its own instead of
        // moduleContentList, so it is read directly.
        JSONObject qa = backend.find("diaries", "id", "dyT").getJSONObject("modules").getJSONObject("QUALITYACCEPT");
        assertEquals("三层梁板钢筋检验批验收合格", qa.getJSONArray("qualityLotAcceptList").getJSONObject(0).getString("diyContent"));
        assertEquals("模板分项工程验收合格", qa.getJSONArray("qualityItemAcceptList").getJSONObject(0).getString("diyContent"));
    }

    @Test
    public void aSystemRowCheckedAndScrolledAwayLeavesTheOtherRowsUnchecked() throws Exception {
        // Eight system rows make the list longer than the screen, so the check below runs on rows
        // the list has reused.
        for (int i = 0; i < 8; i++) {
            backend.table("diarySystemContents").put(new JSONObject().put("id", "sysQ" + i).put("orgId", "o0001")
                    .put("moduleKey", "QUALITYCHECK").put("content", "质量巡检记录" + i));
        }
        seedToday("UNSUBMIT");
        enterDiary();
        Start.click("ll_write_diary");
        addIn("质量巡检");
        ListView list = (ListView) Start.find("lv_system_collect");
        int box = list.getResources().getIdentifier("id_checkbox", "id", "com.android.sun");
        // Checks the first row's box, then scrolls two list heights so that row leaves the screen.
        list.getChildAt(0).findViewById(box).performClick();
        Start.pump();
        list.scrollListBy(list.getHeight() * 2);
        Start.pump();
        // Proves the list moved. Without this check, the loop could still be looking at the
        // checked first row.
        assertTrue(list.getFirstVisiblePosition() > 0);
        for (int i = 0; i < list.getChildCount(); i++) {
            assertFalse(((CheckBox) list.getChildAt(i).findViewById(box)).isChecked());
        }
    }

    @Test
    public void qualityAcceptanceLotPartAndTestBlockEditors() throws Exception {
        // a lot acceptance, its part (position, lot name) chosen on the part page
        openAcceptancePart("检验批");
        assertEquals("AddNewQualityAcceptLotPartActivity", top());
        Start.click("tv_unit_project_name");
        Start.click("1#楼");
        // The floor is picked in a separate picker that btn_confirm closes before the position and
        // lot name are typed.
        Start.click("tv_floor_num");
        Start.click("2");
        Start.click("btn_confirm");
        Start.type("et_position", "1-3");
        Start.type("et_lot_name", "钢筋安装检验批");
        Start.click("确定");
        // The summary joins the unit, the floor followed by 层, the position and the lot name,
        // separated by spaces.
        assertEquals("1#楼 2 层 1-3 钢筋安装检验批", text("tv_accept_position"));
        Start.click("确定");
        JSONObject lot = backend.find("diaries", "id", "dyT").getJSONObject("modules").getJSONObject("QUALITYACCEPT")
                .getJSONArray("qualityLotAcceptList").getJSONObject(0);
        assertEquals("1-3", lot.getJSONArray("parts").getJSONObject(0).getString("postion"));
        assertTrue(shown("验收部位：1#楼 2 层 1-3 钢筋安装检验批"));
        // a test block: its name is made of the fields picked and typed
        addIn("见证送检");
        Start.click("tv_unit_shi_kuai_type");
        Start.click("混凝土");
        Start.click("tv_piece_keep_type");
        Start.click("标养");
        Start.type("et_shi_kuai_position", "基础");
        Start.type("et_number", "28");
        Start.click("确定");
        assertEquals("WriteDiaryMainNewActivity", top());
        // The test block's name is built from its fields: position, material, day count with 天,
        // curing type and 试块. These give 基础混凝土28天标养试块.
        assertEquals("基础混凝土28天标养试块", items("dyT", "WITNESSCHECK").getJSONObject(0).getString("changeName"));
        assertTrue(shown("基础混凝土28天标养试块"));
    }

    @Test
    public void aLotPartOpenedAgainKeepsItsArea() throws Exception {
        openAcceptancePart("检验批");
        Start.click("tv_unit_project_name");
        Start.click("1#楼");
        Start.type("et_position", "1-3");
        Start.click("tv_position_unit");
        Start.click("轴");
        Start.type("et_lot_name", "钢筋安装检验批");
        Start.click("确定");
        // the part page opened again and confirmed as it is
        Start.click("tv_accept_position");
        assertEquals("AddNewQualityAcceptLotPartActivity", top());
        // Reopening the part page must show the area unit chosen before. Confirming it unchanged
        // keeps both the area's name and its id in the stored part.
        assertEquals("轴", text("tv_position_unit"));
        Start.click("确定");
        Start.click("确定");
        JSONObject part = backend.find("diaries", "id", "dyT").getJSONObject("modules").getJSONObject("QUALITYACCEPT")
                .getJSONArray("qualityLotAcceptList").getJSONObject(0).getJSONArray("parts").getJSONObject(0);
        assertEquals("轴", part.optString("qualityAreaName"));
        assertEquals("la01", part.optString("qualityAreaId"));
    }

    @Test
    public void anItemAcceptanceChoosesItsUnitProjectFirst() throws Exception {
        openAcceptancePart("分项工程");
        assertEquals("AddNewQualityAcceptItemPartActivity", top());
        Start.click("tv_branch_and_item");
        // The branch and item picker is refused until a unit project is chosen.
        assertEquals("请选择单位工程", ShadowToast.getTextOfLatestToast());
        Start.click("tv_unit_project_name");
        Start.click("1#楼");
        Start.click("tv_branch_and_item");
        // The picker filters by the typed key, and the chosen path then follows the unit in the
        // summary.
        Start.type("activity_search_base_headSearchET", "模板");
        Start.click("主体结构/模板工程");
        Start.click("确定");
        assertEquals("AddNewQualityAcceptActivity", top());
        assertEquals("1#楼 主体结构/模板工程", text("tv_accept_position"));
        Start.click("确定");
        JSONObject item = backend.find("diaries", "id", "dyT").getJSONObject("modules").getJSONObject("QUALITYACCEPT")
                .getJSONArray("qualityItemAcceptList").getJSONObject(0);
        // The stored item keeps the chosen unit's name.
        assertEquals("1#楼", item.optString("unitName"));
        assertTrue(shown("验收部位：1#楼 主体结构/模板工程"));
    }

    @Test
    public void anItemAcceptanceMovedToAnotherUnitProjectDropsTheOldItem() throws Exception {
        openAcceptancePart("分项工程");
        Start.click("tv_unit_project_name");
        Start.click("1#楼");
        Start.click("tv_branch_and_item");
        Start.type("activity_search_base_headSearchET", "模板");
        Start.click("主体结构/模板工程");
        // another unit project: the item chosen for 1#楼 is cleared
        Start.click("tv_unit_project_name");
        Start.click("2#楼");
        // Changing the unit empties the branch and item field, and the saved item then has no
        // itemId.
        assertEquals("", text("tv_branch_and_item"));
        Start.click("确定");
        Start.click("确定");
        JSONObject item = backend.find("diaries", "id", "dyT").getJSONObject("modules").getJSONObject("QUALITYACCEPT")
                .getJSONArray("qualityItemAcceptList").getJSONObject(0);
        assertEquals("2#楼", item.optString("unitName"));
        assertEquals("", item.optString("itemId"));
    }

    @Test
    public void materialEditorStructuredEntry() throws Exception {
        seedToday("UNSUBMIT");
        enterDiary();
        Start.click("ll_write_diary");
        addIn("材料进场");
        Start.click("sw_free_input");
        Start.type("et_value1", "HRB400钢筋");
        Start.type("et_value2", "示例钢铁厂");
        // the quantity is typed in the spec's row: no other 进场数量 field is offered
        assertNull(Start.find("et_value4"));
        // The typed quantity later appears in the writer as 进场数量：20.
        Start.type("list_num_et_value", "20");
        Start.click("确定");
        JSONObject item = items("dyT", "MATERIALENTER").getJSONObject(0);
        assertEquals("0", item.getString("writeType"));
        assertEquals("示例钢铁厂", item.getString("producer"));
        assertTrue(shown("HRB400钢筋"));
        assertTrue(shown("进场数量：20"));
    }

    @Test
    public void equipmentEditorStructuredEntry() throws Exception {
        seedToday("UNSUBMIT");
        enterDiary();
        Start.click("ll_write_diary");
        addIn("机械进场");
        Start.click("sw_free_input");
        Start.type("et_value1", "塔式起重机");
        Start.type("et_value2", "TC5610");
        Start.type("et_value3", "2");
        Start.type("et_value3_1", "台");
        Start.click("确定");
        assertEquals("WriteDiaryMainNewActivity", top());
        // Model and quantity appear on separate lines, with the unit following the number after a
        // space.
        assertTrue(shown("型号：TC5610\n数量：2 台"));
    }

    @Test
    public void eachSupervisionEditorSavesItsFieldsShownInTheDiary() throws Exception {
        enterAsSupervisor();
        Start.click("ll_write_diary");
        // Accepts the day's system content, so the supervision diary is created before its modules
        // are edited.
        Start.click("确定");
        // a supervision record by fields: the construction organisation picked, the supervisor is the writer
        addIn("旁站监理");
        Start.click("sw_free_input");
        Start.click("tv_ent_name");
        // Picking the construction organisation sets sgzId, and picking its subcontractor sets
        // sgfId. The supervisor name comes from the writer, as asserted below.
        Start.click("示例建设集团有限公司(滨江花园一期（施工）)");
        assertTrue(Start.click("tv_sub_ent_name"));
        assertTrue(Start.click("示例幕墙装饰工程有限公司")); // its subcontractor
        Start.type("et_key_position", "混凝土浇筑");
        Start.type("et_key_position_part", "三层顶板");
        Start.click("确定");
        assertEquals("WriteDiaryMainNewActivity", top());
        assertTrue(shown("混凝土浇筑"));
        // an investment record: a payment application of the construction organisation
        addIn("监理调查");
        Start.click("sw_free_input");
        Start.click("tv_file_type");
        Start.click("支付申请");
        Start.type("et_file_no", "ZF-2024-05");
        Start.click("tv_project_name");
        Start.click("示例建设集团有限公司(滨江花园一期（施工）)");
        Start.type("et_problem_handle", "进度款审核完成");
        Start.click("确定");
        assertTrue(shown("ZF-2024-05"));
        // The app assigns the supervision diary's id, so the diary is found by writer u0003 and
        // type JLDIARY.
        JSONObject diary = diaryOf("u0003", "JLDIARY");
        JSONObject record = items(diary.getString("id"), "SUPERVISION").getJSONObject(0);
        // The whole record is the failure message, to show which fields were filled.
        assertEquals(record.toString(), "王强", record.optString("visionUserName"));
        assertEquals("o0001", record.optString("sgzId"));
        assertEquals("o0004", record.optString("sgfId"));
        JSONObject invest = items(diary.getString("id"), "INVEST").getJSONObject(0);
        // 支付申请 is stored as type ZF_SEND, with the construction organisation as orgId.
        assertEquals("ZF_SEND", invest.getString("type"));
        assertEquals("o0001", invest.getString("orgId"));
        // back home, the supervision diary counts today's draft; then the safety diary's reform suggestions
        Start.back();
        // The supervision diary created above is counted as one unsubmitted draft.
        assertEquals("1", text("tv_child_1_num_un_submit"));
        Start.click("安全日记");
        // the safety diary's page (the pager keeps the diary page beside it): its write entry
        for (Fragment f : ((FragmentActivity) Start.top()).getSupportFragmentManager().getFragments()) {
            // The write entry is taken from the fragment whose EXTRA_DIARY_TYPE is JLSAFEDIARY,
            // not by searching for the id on screen.
            if (f.getArguments() != null && "JLSAFEDIARY".equals(f.getArguments().getString("EXTRA_DIARY_TYPE"))) {
                f.getView().findViewById(f.getResources().getIdentifier("ll_write_diary", "id", "com.android.sun")).performClick();
            }
        }
        Start.pump();
        // The system content dialog is confirmed only when it appears.
        if (Start.find("确定") != null) Start.click("确定");
        addIn("整改复查建议");
        Start.click("sw_free_input");
        Start.click("tv_project_name");
        Start.click("示例建设集团有限公司(滨江花园一期（施工）)");
        Start.type("et_problem_handle", "临边防护需加固");
        Start.click("确定");
        assertTrue(shown("临边防护需加固"));
        // The safety diary is a record of its own, found by type JLSAFEDIARY.
        JSONObject reform = items(diaryOf("u0003", "JLSAFEDIARY").getString("id"), "REFORMSUGGESTION").getJSONObject(0);
        assertEquals("o0001", reform.getString("orgId"));
    }

    @Test
    public void anOfflineSafetyDiaryOfAnEarlierDayListsTheReformSuggestions() throws Exception {
        // A submitted safety diary for today makes the write entry open the calendar instead of
        // the writer.
        backend.table("diaries").put(new JSONObject().put("id", "dyS").put("userId", "u0003").put("orgId", "o0003")
                .put("diaryType", "JLSAFEDIARY").put("date", today()).put("state", "UNVIEWED").put("modules", new JSONObject()));
        enterAsSupervisor();
        Start.click("安全日记");
        for (Fragment f : ((FragmentActivity) Start.top()).getSupportFragmentManager().getFragments()) {
            if (f.getArguments() != null && "JLSAFEDIARY".equals(f.getArguments().getString("EXTRA_DIARY_TYPE"))) {
                f.getView().findViewById(f.getResources().getIdentifier("ll_write_diary", "id", "com.android.sun")).performClick();
            }
        }
        Start.pump();
        // today's is submitted: a day of last month from the calendar, with no copy kept on the phone
        ViewPager months = (ViewPager) Start.find("mcvCalendar");
        // Moves the calendar pager back one month directly instead of swiping.
        months.setCurrentItem(months.getCurrentItem() - 1);
        Start.pump();
        network(false);
        // Day 28 exists in every month, so the tap cannot miss because of the month's length.
        // While offline, the writer still opens and offers the reform module.
        tapDay(28);
        assertEquals("WriteDiaryMainNewActivity", top());
        addIn("整改复查建议");
        assertEquals("AddNewReformSuggestionActivity", top());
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
        // Offline, the item is kept only locally. The toast says so, and the backend diary either
        // does not exist or has no environment item.
        assertEquals("离线状态，已保存为本地草稿", ShadowToast.getTextOfLatestToast());
        assertTrue(todayDiary() == null || items(todayDiary().optString("id"), "SGENVIRONMENT").length() == 0);
        Start.back();
        Start.click("离线列表");
        assertEquals("LocalDiaryListMainActivity", top());
        assertEquals("草稿", text("tv_status"));

        network(true);
        // Back online, opening the draft uploads it. The backend then holds its content, and the
        // local list is empty afterwards.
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
        // A long press on the row brings up the delete action, after which the list is empty.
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
        // The first switch turns one module off. The stored moduleKeys list then starts with
        // PRODUCTION, and 施工环境影响 no longer shows.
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
    public void journalsWaitingForReviewAreBatchApproved() throws Exception {
        enterDiary();
        Start.click("日志");
        Start.click("ll_child_1_title_my_approval");
        assertEquals("DiarySubDirListActivity", top());
        assertNotNull(Start.find("2024-05-06 星期一"));
        // 批量通过 followed by 全部通过 approves the waiting journals, and jn01 is checked to be VIEWED.
        Start.click("批量通过");
        Start.click("全部通过");
        assertEquals("VIEWED", backend.find("journals", "id", "jn01").getString("state"));
    }

    @Test
    public void diariesWaitingForReviewAreBatchApproved() throws Exception {
        enterDiary();
        Start.click("ll_child_2_title_my_approval");
        assertEquals("DiarySubDirListActivity", top());
        assertNotNull(Start.find("2024-05-07 星期二"));
        Start.click("批量通过");
        Start.click("全部通过");
        // Batch approval sets the state to VIEWED and records the reviewer's name on the diaries
        // checked.
        assertEquals("VIEWED", backend.find("diaries", "id", "dy0001").getString("state"));
        assertEquals("张伟", backend.find("diaries", "id", "dy0002").getString("reviewUserName"));
    }

    @Test
    public void theListsFilterSlidesInFromTheRightEdge() {
        enterDiary();
        Start.click("ll_child_2_title_my_approval");
        assertEquals("DiarySubDirListActivity", top());
        // a finger drawn in from the right edge of the list
        assertTrue(Start.swipe("left", "drawer_diary_sub_dir_list"));
        int w = Start.find("drawer_diary_sub_dir_list").getWidth();
        Start.waitFor(1, TimeUnit.SECONDS);
        View panel = Start.find("fragment_filter_determineTV");
        assertNotNull(panel);
        int[] at = new int[2];
        panel.getLocationOnScreen(at);
        // The filter panel's left edge lies inside the list's width on screen, which shows that it
        // slid in from the right.
        assertTrue(at[0] < w);
        assertTrue(Start.click("重置"));
    }

    @Test
    public void ownersOverviewByCompanyAndByDate() {
        // 宋晓燕 of the owner organisation o0801: the home menu's diary opens the overview of the project's journals
        AppTestSupport.loginAs("13800000801");
        Start.launch();
        Start.waitFor(4, TimeUnit.SECONDS);
        assertTrue(Start.click("日记日志"));
        // For an owner, the diary entry opens the overview screen rather than the diary home.
        assertEquals("JournalMainByYeZhuActivity", top());
        assertNotNull(Start.find("滨江花园一期（施工）"));
        assertEquals("2", text("tv_sg_num"));
        Start.click("按日期");
        // the by-date page of the construction journals: a journal opens with the day's entered items
        ViewPager pager = (ViewPager) Start.find("id_view_pager");
        // 按日期 moves the pager to page 1. instantiateItem hands back that page's fragment, so its
        // view can be searched.
        assertEquals(1, pager.getCurrentItem());
        View byDate = ((Fragment) pager.getAdapter().instantiateItem(pager, 1)).getView();
        View row = find(byDate, "2024-05-07 星期二");
        while (!row.isClickable()) row = (View) row.getParent();
        // The date text itself is not clickable, so its parents are climbed until one of them
        // takes the tap.
        row.performClick();
        Start.pump();
        assertEquals("WriteDiaryMainNewActivity", top());
        assertTrue(shown("组织班前安全教育"));
    }

    /**
     * A depth-first search, in child order, for a TextView whose text equals the target exactly.
     * It returns null when there is none.
     */
    private static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), text);
            if (f != null) return f;
        }
        return null;
    }

    @Test
    public void theMainScreenPrefetchesTheDiaryReferenceData() throws Exception {
        AppTestSupport.loginAs("13800000001");
        Start.launch();
        Start.waitFor(4, TimeUnit.SECONDS);
        // As used here, AppTestSupport.call takes either a class name with a null target for a
        // static method, or a target object for an instance method.
        Object db = AppTestSupport.call("com.android.sun.intelligence.orm.DBHelper", null, "getInstance", RuntimeEnvironment.getApplication());
        Realm realm = (Realm) AppTestSupport.call(null, db, "getModuleRealm");
        // Both bean classes are loaded by name, and their static findBeanById is called with the
        // module realm.
        Class<?> lotArea = Class.forName("com.android.sun.intelligence.module.diary.bean.LotAreaLocalBean");
        Class<?> diary = Class.forName("com.android.sun.intelligence.module.diary.bean.DiaryLocalBean");
        // The local diary id joins organisation, date and diary type with underscores.
        String id = "o0001_" + today() + "_SGDIARY";
        // today's diary in the database with the state that the prefetch fetched
        until(() -> {
            // The prefetch runs after launch, so this lookup is polled until the diary's content
            // JSON carries the state UNWROTE.
            Object today = AppTestSupport.call(diary.getName(), null, "findBeanById", realm, id);
            return today != null && ((String) AppTestSupport.call(null, today, "getContentJson")).contains("\"state\":\"UNWROTE\"");
        });
        // Lot areas are stored under LotAreaLocalBean followed by the organisation id, and this
        // lookup is polled as well.
        until(() -> AppTestSupport.call(lotArea.getName(), null, "findBeanById", realm, "LotAreaLocalBeano0001") != null);
    }
}
