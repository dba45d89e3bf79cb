/*
 * Drives the check module's screens end to end under Robolectric. Each test seeds rows into the
 * backend tables, logs in, and opens the quality or safety tile from the launcher. It then taps
 * and types through the screens by label or view name, and asserts on toasts, the top activity and
 * the rows the backend ends up holding. Helpers share the backend field that setUp fills, and the
 * tests seed before enter launches the app so the first screens load that data. Network state is
 * switched through the shadow ConnectivityManager so flows take their offline save path and later
 * the offline list's upload. The address book and album pickers are answered by setting a result
 * on their activity and finishing it.
 */
package com.android.sun.intelligence.module.check;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.android.sun.AppTestSupport;
import com.android.sun.R;
import com.android.sun.Start;
import com.android.sun.album.FakeMediaStore;
import com.android.sun.album.SharedTestSupport;
import com.android.sun.backend.Backend;
import com.android.sun.intelligence.module.addressbook.activity.SelectStaffActivity;
import com.android.sun.intelligence.module.addressbook.bean.ContactDetailBean;
import com.android.sun.intelligence.module.addressbook.bean.StaffBean;
import com.android.sun.intelligence.module.check.view.ArrangementRecyclerView;
import com.android.sun.intelligence.module.check.view.QualityTroubleRecyclerView;
import com.android.sun.intelligence.module.check.view.StatisticsRecyclerView;
import com.android.sun.intelligence.module.common.offline.utils.OfflineManager;
import com.android.sun.intelligence.module.common.offline.OfflineListRecyclerView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import static com.android.sun.album.SharedTestSupport.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The quality and safety check jobs, each from the launcher with a saved login, as the start command runs them. */
@RunWith(RobolectricTestRunner.class)
public class CheckJobsTest {
    /**
     * One day in milliseconds, 24 × 3600 × 1000 = 86,400,000; offsets passed to day() are
     * multiples of it, so 6 * DAY is six days ahead and -DAY is yesterday.
     */
    private static final long DAY = 24L * 3600 * 1000;
    /**
     * Reassigned before each test; seed helpers write into its tables and assertions read them
     * back by table and column.
     */
    private Backend backend;

    @Before
    public void setUp() {
        backend = AppTestSupport.backend();
    }

    /**
     * Text of the most recent toast, so a check must follow the tap that raises it before another
     * toast replaces it.
     */
    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Formats now plus offset as yyyy-MM-dd, the form the seeded beginDateFmt, endDateFmt and
     * improveDateFmt fields hold; day(0) is today, day(DAY) tomorrow, day(-DAY) yesterday.
     */
    private static String day(long offset) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(System.currentTimeMillis() + offset));
    }

    /** Launcher, main screen, then the home of the module on this tile ("安全" or "质量"). */
    private static void enter(String tile) {
        // Logs in with a saved account before launch so the launcher goes past login to the main
        // screen; after the four-second wait a missing tile fails the assert.
        AppTestSupport.loginAs("13800000001");
        Start.launch();
        Start.waitFor(4, TimeUnit.SECONDS);
        assertTrue(Start.click(tile));
    }

    private static void network(boolean on) {
        // Sets the active network the shadow ConnectivityManager reports: a connected Wi-Fi info
        // when on, null when off, which the tests below use to reach the app's offline branches.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(on ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    /** The address book's person picker is open: the user picks 张伟 there. */
    private static void pickStaff(boolean single) {
        // Defaults to user u0001 with org user id ou0001, the same user the seeded records and
        // tasks name as checker, rectifier or task owner.
        pickStaff(single, "u0001", "张伟", "ou0001");
    }

    private static void pickStaff(boolean single, String userId, String name, String orgUserId) {
        // Captured before the assert because the result and finish below must go to the picker
        // activity itself, not to whatever is on top later.
        Activity picker = Start.top();
        assertEquals("SelectStaffActivity", top());
        Intent data = new Intent();
        // Single mode returns one ContactDetailBean under the single-item key; multi mode returns
        // a one-element StaffBean list under the list key, matching the two ways the screens open
        // the picker.
        if (single) {
            ContactDetailBean bean = new ContactDetailBean();
            bean.setUserId(userId);
            bean.setRealName(name);
            bean.setBusId(orgUserId);
            data.putExtra(SelectStaffActivity.HAS_SELECT_SINGLE_ITEM, bean);
        } else {
            StaffBean staff = new StaffBean();
            staff.setUserId(userId);
            staff.setRealName(name);
            staff.setBusId(orgUserId);
            ArrayList<StaffBean> list = new ArrayList<>();
            list.add(staff);
            data.putParcelableArrayListExtra(SelectStaffActivity.HAS_SELECT_STAFF_BEAN_LIST, list);
        }
        // RESULT_OK with the data, then finish, hands the pick back to the screen that opened the
        // picker; pump follows so the test's next step sees that screen again.
        picker.setResult(Activity.RESULT_OK, data);
        picker.finish();
        Start.pump();
    }

    /** In the album screen: the user picks one photo (the album returns its path). */
    private static void pickPhoto() throws Exception {
        assertEquals("AlbumActivity", top());
        // A real temporary file is made so the returned path points at something on disk, and a
        // few bytes are written into it.
        File photo = File.createTempFile("photo", ".png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
        }
        Intent picked = new Intent();
        // The album answers with a string list under KEY_OUTPUT_IMAGE_PATH_LIST holding only this
        // one path.
        picked.putStringArrayListExtra("KEY_OUTPUT_IMAGE_PATH_LIST", new ArrayList<>(Collections.singletonList(photo.getPath())));
        Start.top().setResult(Activity.RESULT_OK, picked);
        Start.top().finish();
        Start.pump();
    }

    /** The last cell of an image grid (its add control) or its first photo, tapped. */
    private static void tapCell(String grid, boolean control) {
        // With control true the last child is tapped: a grid showing two photos and its add cell
        // has three children, so child 2; otherwise child 0. The click goes to the cell's image
        // view, not the cell.
        GridView photos = (GridView) Start.find(grid);
        photos.getChildAt(control ? photos.getChildCount() - 1 : 0).findViewById(R.id.item_common_image_imageIV).performClick();
        Start.pump();
    }

    private static String text(String target) {
        View v = Start.find(target);
        // Null when the target is missing or is not a TextView, so an assertEquals on it fails
        // with a null instead of a cast error.
        return v instanceof TextView ? ((TextView) v).getText().toString() : null;
    }

    private JSONObject row(String table, String id) {
        // Looks a row up by its id column in the named table; called after each step so the
        // assertion sees what the screens wrote.
        return backend.find(table, "id", id);
    }

    /** A check record of 张伟 (checker and rectifier); each one newer than the one before, so lists show it first. */
    private JSONObject seedRecord(String id, String type, int status, String content) throws Exception {
        // Fields are fixed: org o0001, checkType 4, u0001 as checker and rectifier, result 2,
        // deduction ss02d2, one part in unit pu01, a rectification date three days out and no
        // replies or urges. createDate is now plus one second per row already in checkDtls: the
        // first seed gets now, the second now + 1000, the third now + 2000.
        JSONObject d = new JSONObject().put("id", id).put("type", type).put("orgId", "o0001").put("checkId", "").put("checkType", "4")
                .put("checkUserId", "u0001").put("improveUserId", "u0001").put("improveUserName", "张伟").put("impOrgId", "o0001")
                .put("checkContent", content).put("checkResult", 2).put("status", status).put("improveDateFmt", day(3 * DAY))
                .put("createDate", System.currentTimeMillis() + backend.table("checkDtls").length() * 1000L)
                .put("repAndUrgeList", new JSONArray()).put("deductionId", "ss02d2")
                .put("posJsonArr", new JSONArray("[{\"projectUnitId\":\"pu01\",\"projectSubUnit\":\"pu01f2\",\"posDtl\":\"\"}]"));
        // The same object is returned so a test can add fields after seeding, as the long part
        // name test does with posNames.
        backend.table("checkDtls").put(d);
        return d;
    }

    @Test
    public void eachModeHomeShowsTheEntriesItsPermissionsAllow() throws Exception {
        // Permission list of the first member of org o0001; editing it before enter means the home
        // screens are built without the removed entry.
        JSONArray perms = backend.find("orgs", "orgId", "o0001").getJSONArray("members").getJSONObject(0).getJSONArray("tabList");
        // Walks backwards so removing an index does not shift an entry still to be checked; every
        // copy of the entry is removed.
        for (int i = perms.length() - 1; i >= 0; i--) {
            if ("check4Quality_zggz".equals(perms.getString(i))) perms.remove(i);
        }
        enter("质量");
        assertEquals("QualityCheckMainActivity", top());
        assertEquals("质量检查", text("activity_check_main_typeNameTV"));
        assertNotNull(Start.find("日常巡检"));
        // Without its permission the quality home lacks 整改跟踪 (rectification tracking) but still
        // shows 日常巡检.
        assertNull(Start.find("整改跟踪"));
        // Back on the main screen the safety home still shows tracking and statistics, so the
        // removed permission affects the quality module only.
        Start.back();
        assertTrue(Start.click("安全"));
        assertEquals("SafetyCheckMainActivity", top());
        assertNotNull(Start.find("整改跟踪"));
        assertNotNull(Start.find("分类统计"));
    }

    @Test
    public void dailyPatrolNeedsItsRoute() throws Exception {
        enter("安全");
        assertTrue(Start.click("日常巡检"));
        assertTrue(Start.click("新建"));
        assertEquals("CheckPathActivity", top());
        // Confirming with an empty route is refused with a toast and the screen stays; only a
        // typed route creates the patrol.
        assertTrue(Start.click("确定"));
        assertEquals("请输入巡检路线", toast());
        assertTrue(Start.type("activity_check_path_inputET", "1#楼-2#楼-地下车库"));
        assertTrue(Start.click("确定"));
        assertEquals("DailyInspectionActivity", top());
        // Index 0 is the patrol just created, since this test seeds no checks before it.
        JSONObject patrol = backend.table("checks").getJSONObject(0);
        assertEquals("1#楼-2#楼-地下车库", patrol.getString("path"));
        assertEquals("safe", patrol.getString("type"));
        assertNotNull(Start.find("巡检中"));
    }

    @Test
    public void aSpecialCheckIsPlannedWithEveryChoiceRequired() throws Exception {
        enter("质量");
        assertTrue(Start.click("周月检安排"));
        assertTrue(Start.click("新建"));
        assertEquals("QualityCheckArrangeActivity", top());
        // The name field starts as the weekly check name and follows the chosen type.
        assertEquals("质量周检", text("common_check_arrange_checkNameET"));
        assertTrue(Start.click("common_check_arrange_checkTypeSV"));
        assertTrue(Start.click("专项检查"));
        assertEquals("质量专项检查", text("common_check_arrange_checkNameET"));
        // Each submit reports only the first missing choice, in the order plan time, check object,
        // staff; the test fills them one at a time to see every message.
        assertTrue(Start.click("提交"));
        assertEquals("请选择计划检查时间", toast());
        assertTrue(Start.click("common_check_arrange_planTimeSV"));
        // timepicker_sure accepts whatever time the picker offers.
        assertTrue(Start.click("timepicker_sure"));
        assertTrue(Start.click("提交"));
        assertEquals("请选择检查对象", toast());
        assertTrue(Start.click("common_check_arrange_checkObjectSV"));
        assertTrue(Start.click("滨江花园一期（施工）"));
        assertTrue(Start.click("提交"));
        assertEquals("请选择参检人员", toast());
        assertTrue(Start.click("common_check_arrange_checkStaffTV"));
        pickStaff(false);
        assertTrue(Start.click("提交"));
        // Submit asks for confirmation first; determine is the dialog's confirm button, and only
        // after it is the check written.
        assertTrue(Start.click("dialog_double_button_determine"));
        assertEquals("QualityArrangementActivity", top());
        JSONObject check = backend.table("checks").getJSONObject(0);
        assertEquals("质量专项检查", check.getString("checkName"));
        // The numbers the app stores for a special check submitted this way: checkType 3 and
        // status 5.
        assertEquals(3, check.getInt("checkType"));
        assertEquals(5, check.getInt("status"));
        assertEquals("o0001", check.getString("checkOrgIds"));
        assertNotNull(Start.find("待检查"));
    }

    @Test
    public void aSafetyCheckIsSubmittedOnlyWithItsScoreSheets() throws Exception {
        enter("安全");
        assertTrue(Start.click("周月检安排"));
        assertTrue(Start.click("新建"));
        assertTrue(Start.click("common_check_arrange_planTimeSV"));
        assertTrue(Start.click("timepicker_sure"));
        assertTrue(Start.click("common_check_arrange_checkObjectSV"));
        assertTrue(Start.click("滨江花园一期（施工）"));
        assertTrue(Start.click("common_check_arrange_checkStaffTV"));
        pickStaff(false);
        assertTrue(Start.click("提交"));
        // Picked staff alone are not enough in safety mode: with no score sheet the submit is
        // refused.
        assertEquals("检查内容不能为空", toast());
        // the staff's row in the content list
        AdapterView<?> staff = (AdapterView<?>) Start.find("activity_safety_check_arrange_contentLV");
        // Taps the first staff row of the content list (position 0, id 0) to choose that person's
        // score sheets.
        staff.performItemClick(staff.getChildAt(0), 0, 0);
        Start.pump();
        assertEquals("CheckContentActivity", top());
        assertTrue(Start.click("安全管理检查评分表"));
        // Submitting the choice returns to the arrangement with the sheet attached to that person.
        assertTrue(Start.click("提交"));
        assertEquals("SafetyCheckArrangeActivity", top());
        // With the network off the confirmed submit is refused with a toast; turning it on lets
        // the same submit go through.
        network(false);
        assertTrue(Start.click("提交"));
        assertTrue(Start.click("dialog_double_button_determine"));
        assertEquals("离线状态不可提交", toast());
        network(true);
        assertTrue(Start.click("提交"));
        assertTrue(Start.click("dialog_double_button_determine"));
        JSONObject check = backend.table("checks").getJSONObject(0);
        assertEquals(5, check.getInt("status"));
        // The check's task is found by checkId: the picked user, with the chosen sheet's id ss01.
        JSONObject task = backend.find("checkTasks", "checkId", check.getString("id"));
        assertEquals("u0001", task.getString("userId"));
        assertEquals("ss01", task.getString("securityScoreId"));
    }

    @Test
    public void aDraftSavedOfflineIsUploadedFromTheOfflineList() throws Exception {
        enter("安全");
        assertTrue(Start.click("周月检安排"));
        assertTrue(Start.click("新建"));
        assertEquals("SafetyCheckArrangeActivity", top());
        assertTrue(Start.click("common_check_arrange_planTimeSV"));
        assertTrue(Start.click("timepicker_sure"));
        assertTrue(Start.click("common_check_arrange_checkObjectSV"));
        assertTrue(Start.click("滨江花园一期（施工）"));
        assertTrue(Start.click("common_check_arrange_checkStaffTV"));
        pickStaff(false);
        // Offline, 保存 keeps the draft locally: the checks table stays empty until the upload
        // below.
        network(false);
        assertTrue(Start.click("保存"));
        assertTrue(Start.click("dialog_double_button_determine"));
        assertEquals("保存成功", toast());
        Start.back();
        assertEquals("SafetyCheckMainActivity", top());
        assertTrue(Start.click("离线列表"));
        assertEquals("OfflineListActivity", top());
        assertEquals(0, backend.table("checks").length());
        assertNotNull(Start.find("周月检安排"));
        network(true);
        // Upload sends the draft; it arrives with the default name and status 0, unlike the status
        // 5 of a submitted check, and the list then shows its empty text.
        assertTrue(Start.click("上传"));
        JSONObject check = backend.table("checks").getJSONObject(0);
        assertEquals("安全周检", check.getString("checkName"));
        assertEquals(0, check.getInt("status"));
        assertNotNull(Start.find("暂无离线数据"));
    }

    @Test
    public void anOpenedArrangementShowsItsStaffPickedInThePicker() throws Exception {
        // The seeded task gives u0001 score sheet ss01 on this arrangement.
        openSafetyArrangement("9101", "[{\"orgId\":\"o0001\",\"userId\":\"u0001\",\"securityScoreId\":\"ss01\"}]");
        assertTrue(Start.click("common_check_arrange_checkStaffTV"));
        assertEquals("SelectStaffActivity", top());
        // 张伟 stands in the picker's selection bar, so picking one more keeps him
        assertNotNull(Start.find("确定(1)"));
    }

    @Test
    public void aDraftOpensWithItsStaffThatHaveNoScoreSheetYet() throws Exception {
        openSafetyArrangement("9102", "[]");
        // With checkTaskJson empty the content list still holds one row, taken from
        // checkOrgUserInJson; its label ends in #3.
        assertEquals(1, ((AdapterView<?>) Start.find("activity_safety_check_arrange_contentLV")).getCount());
        assertNotNull(Start.find("张伟#3"));
    }

    /** A safety arrangement not yet sent, of 张伟 in the construction unit with these score sheet tasks, opened from 周月检安排. */
    private void openSafetyArrangement(String number, String tasks) throws Exception {
        // Status 0 and a one-day plan from today to tomorrow; the list row's label is checkName
        // plus checkNum, which the click below relies on.
        backend.table("checks").put(new JSONObject().put("id", "ck" + number).put("type", "safe").put("orgId", "o0001").put("checkType", 1)
                .put("checkName", "安全周检").put("checkNum", "AQ" + number).put("status", 0).put("beginDateFmt", day(0)).put("endDateFmt", day(DAY))
                .put("groupLeader", "u0001").put("createUserId", "u0001").put("checkOrgIds", "o0001").put("createDate", System.currentTimeMillis())
                .put("checkOrgUserInJson", new JSONArray("[{\"orgId\":\"o0001\",\"userId\":\"u0001\"}]")).put("checkTaskJson", new JSONArray(tasks)));
        enter("安全");
        assertTrue(Start.click("周月检安排"));
        assertTrue(Start.click("安全周检AQ" + number));
        assertEquals("SafetyCheckArrangeActivity", top());
    }

    /** A safety patrol of the construction unit with this id and number, and a new record added to it from 日常巡检. */
    private void addARecordToASafetyPatrol(String id, String number) throws Exception {
        // A patrol (checkType 4, status 5) with a route; its list label is checkName plus the
        // number.
        backend.table("checks").put(new JSONObject().put("id", "ck" + id).put("type", "safe").put("orgId", "o0001").put("checkType", 4)
                .put("checkName", "安全巡检").put("checkNum", number).put("status", 5).put("path", "办公区").put("createUserId", "u0001"));
        enter("安全");
        assertTrue(Start.click("日常巡检"));
        assertTrue(Start.click("安全巡检" + number));
        // Leaves the test on the new check record screen of that patrol.
        assertTrue(Start.click("添加检查记录"));
    }

    /** On the new check record: the construction unit, another place by this name, the rectifier (pickStaff) and the date the picker offers. */
    private static void fillRecordUnitPlaceRectifierAndDate(String place) {
        // Picks the construction unit, then adds a free-text part; the first 确定 confirms the text
        // and the second closes the floor screen it returns to.
        assertTrue(Start.click("activity_add_check_record_impOrgSV"));
        assertTrue(Start.click("滨江花园一期（施工）"));
        assertTrue(Start.click("添加其他部位"));
        assertTrue(Start.type("activity_common_input_et", place));
        assertTrue(Start.click("确定"));
        assertTrue(Start.click("确定"));
        assertTrue(Start.click("activity_add_check_record_improveUserSV"));
        // The rectifier is chosen within the unit, then from the address book picker in single
        // mode.
        assertTrue(Start.click("滨江花园一期（施工）"));
        pickStaff(true);
        // The date dialog's positive button accepts its default date.
        assertTrue(Start.click("activity_add_check_record_improveDateSV"));
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Start.pump();
    }

    private void seedTask(String checkId, String taskId, String begin, String end) throws Exception {
        // A safety weekly check at status 5 running from begin to end, with u0001 of org o0001
        // listed as checked staff.
        backend.table("checks").put(new JSONObject().put("id", checkId).put("type", "safe").put("orgId", "o0001").put("checkType", 1)
                .put("checkName", "安全周检").put("checkNum", checkId).put("status", 5).put("beginDateFmt", begin).put("endDateFmt", end)
                .put("groupLeader", "u0001").put("createUserId", "u0001").put("checkOrgIds", "o0001").put("createDate", System.currentTimeMillis())
                .put("checkOrgUserInJson", new JSONArray("[{\"orgId\":\"o0001\",\"userId\":\"u0001\"}]")));
        // Its one task for u0001 on sheet ss01: status 0, nothing marked missing and no
        // deductions, so the sheet starts at full score.
        backend.table("checkTasks").put(new JSONObject().put("id", taskId).put("checkId", checkId).put("userId", "u0001").put("orgId", "o0001")
                .put("securityScoreId", "ss01").put("status", 0).put("lacks", new JSONArray()).put("dedScores", new JSONObject()));
    }

    @Test
    public void anAssignedTaskIsScoredSubmittedAndCommented() throws Exception {
        // The plan runs from yesterday to six days ahead, so today falls inside it and the submit
        // below is allowed.
        seedTask("ck9001", "ct9001", day(-DAY), day(6 * DAY));
        enter("安全");
        assertTrue(Start.click("周月检安排"));
        assertTrue(Start.click("检查任务"));
        assertTrue(Start.click("安全管理检查评分表"));
        assertEquals("TaskDetailsActivity", top());
        // Full score with no deductions: 20 of 20.
        assertEquals("得分：20/20", text("fragment_evaluate_form_totalScoreTV"));
        assertTrue(Start.click("安全生产责任制未经责任人签字确认,扣1-3分"));
        assertEquals("DeductMarksActivity", top());
        // Choosing 2 stores 2 under the item's key ss01d2, and the total drops from 20 to 18.
        assertTrue(Start.click("2"));
        assertTrue(Start.click("保存"));
        assertEquals("TaskDetailsActivity", top());
        assertEquals(2, row("checkTasks", "ct9001").getJSONObject("dedScores").getInt("ss01d2"));
        assertEquals("得分：18/20", text("fragment_evaluate_form_totalScoreTV"));
        // Marking an item missing flips its label to the one that sets it valid again.
        assertTrue(Start.click("若现场无此项，点击设置为缺项"));
        assertNotNull(Start.find("若现场有此项，点击设置为有效"));
        assertTrue(Start.click("提交"));
        assertTrue(Start.click("dialog_double_button_determine"));
        // After the confirmed submit the task's status is 2 and the screen returns to
        // QualityArrangementActivity, which safety mode also uses.
        assertEquals(2, row("checkTasks", "ct9001").getInt("status"));
        assertEquals("QualityArrangementActivity", top());
        // both pages show the submitted task: done, and its check waiting for confirmation
        assertNotNull(Start.find("任务状态：已完成"));
        assertNotNull(Start.find("待确认"));
        // Swipes to the other page of the arrangement screen, where checks are listed by name plus
        // number.
        Start.swipe("right", null);
        assertTrue(Start.click("安全周检ck9001"));
        assertEquals("SafetyCheckDetailsActivity", top());
        assertTrue(Start.click("评语"));
        // An empty comment is refused with a toast; the typed one is saved onto the check row.
        assertTrue(Start.click("提交"));
        assertEquals("请输入检查结果评语", toast());
        assertTrue(Start.type("activity_comments_inputET", "现场安全管理总体良好"));
        assertTrue(Start.click("提交"));
        assertEquals("现场安全管理总体良好", row("checks", "ck9001").getString("comment"));
    }

    @Test
    public void aQualityCheckIsCarriedOutWithItsRecordsAndCommented() throws Exception {
        seedTask("ck9010", "ct9010", day(-DAY), day(6 * DAY));
        // The seeded safety check becomes a quality weekly check before launch, so the quality
        // list shows it.
        row("checks", "ck9010").put("type", "quality").put("checkName", "质量周检");
        enter("质量");
        assertTrue(Start.click("周月检安排"));
        assertTrue(Start.click("质量周检ck9010"));
        assertEquals("QualityCheckDetailsActivity", top());
        assertTrue(Start.click("activity_quality_check_details_addRTV"));
        assertEquals("AddCheckRecordActivity", top());
        // A record with result 合格 (passed), content and a free-text part; no rectifier is picked
        // for it.
        assertTrue(Start.click("activity_add_check_record_resultSV"));
        assertTrue(Start.click("合格"));
        assertTrue(Start.type("activity_add_check_record_contentET", "砌体灰缝饱满"));
        assertTrue(Start.click("添加其他部位"));
        assertTrue(Start.type("activity_common_input_et", "2#楼砌体"));
        assertTrue(Start.click("确定"));
        assertTrue(Start.click("确定"));
        assertTrue(Start.click("提交"));
        assertEquals("QualityCheckDetailsActivity", top());
        // The new record is tied to this check through checkId.
        assertEquals("ck9010", backend.find("checkDtls", "checkContent", "砌体灰缝饱满").getString("checkId"));
        QualityTroubleRecyclerView records = (QualityTroubleRecyclerView) Start.find("activity_quality_check_details_recyclerView");
        assertEquals("砌体灰缝饱满", records.getItem(2).getCheckContent());
        assertTrue(Start.click("评语"));
        assertTrue(Start.type("activity_comments_inputET", "砌体工程质量良好"));
        assertTrue(Start.click("提交"));
        assertEquals("砌体工程质量良好", row("checks", "ck9010").getString("comment"));
    }

    /** A check changed after a second page was loaded: the list is loaded again from its first page, no check twice. */
    @Test
    public void theArrangementListReloadsFromItsFirstPageAfterACheckChanged() throws Exception {
        // Eleven checks, ck9211 to ck9221, all in range today: one more than the first page of
        // ten.
        for (int i = 11; i <= 21; i++) seedTask("ck92" + i, "ct92" + i, day(-DAY), day(6 * DAY));
        commentOnPage2AndComeBack("安全", "现场安全管理总体良好");
    }

    /** In quality mode the check screens answer the arrangement screen, which reloads the list from its first page too. */
    @Test
    public void theQualityArrangementListReloadsFromItsFirstPageAfterACheckChanged() throws Exception {
        for (int i = 11; i <= 21; i++) seedTask("ck93" + i, "ct93" + i, day(-DAY), day(6 * DAY));
        // Same setup in quality mode; each check's type is switched after seeding.
        for (int i = 11; i <= 21; i++) row("checks", "ck93" + i).put("type", "quality");
        commentOnPage2AndComeBack("质量", "质量管理总体良好");
    }

    /** Opens the arrangement list, loads its second page, comments on a check and comes back: page 1 alone is shown. */
    private void commentOnPage2AndComeBack(String module, String comment) throws Exception {
        enter(module);
        assertTrue(Start.click("周月检安排"));
        RecyclerView.Adapter<?> rows = ((ArrangementRecyclerView) Start.find("fragment_arrangement_recyclerView")).getAdapter();
        // The first page holds ten rows.
        assertEquals(10, rows.getItemCount());
        // Swipes up at most five times, stopping as soon as the eleventh row from page two has
        // loaded.
        for (int i = 0; i < 5 && rows.getItemCount() < 11; i++) Start.swipe("up", "fragment_arrangement_recyclerView");
        assertEquals(11, rows.getItemCount());
        // Opens the first row's check to comment on it.
        assertTrue(Start.click("item_arrangement_nameTV"));
        assertTrue(Start.click("评语"));
        assertTrue(Start.type("activity_comments_inputET", comment));
        assertTrue(Start.click("提交"));
        Start.back();
        assertEquals("QualityArrangementActivity", top());
        // Back on the list the count is ten again: page one was reloaded alone, where keeping both
        // pages would leave eleven and appending would repeat checks.
        assertEquals(10, rows.getItemCount());
    }

    @Test
    public void aTaskOutsideItsPlanDateCannotBeSubmitted() throws Exception {
        // A plan starting a week ahead, so today is before it.
        seedTask("ck9002", "ct9002", day(7 * DAY), day(13 * DAY));
        enter("安全");
        assertTrue(Start.click("周月检安排"));
        assertTrue(Start.click("检查任务"));
        assertTrue(Start.click("安全管理检查评分表"));
        assertTrue(Start.click("提交"));
        // The submit is refused with a toast and the task's status stays 0.
        assertEquals("未到检查日期", toast());
        assertEquals(0, row("checkTasks", "ct9002").getInt("status"));
    }

    @Test
    public void aCheckItemIsRecordedOnlineAndOffline() throws Exception {
        // Mounted storage, the fake media store and one picture give the album something to list.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        FakeMediaStore.install();
        SharedTestSupport.picture("rebar.jpg", 0xff8800, 1000);
        // A quality patrol with route 1#楼; records are added to it from 日常巡检.
        backend.table("checks").put(new JSONObject().put("id", "ck9003").put("type", "quality").put("orgId", "o0001").put("checkType", 4)
                .put("checkName", "质量巡检").put("checkNum", "001").put("status", 5).put("path", "1#楼").put("createUserId", "u0001"));
        enter("质量");
        assertTrue(Start.click("日常巡检"));
        assertTrue(Start.click("质量巡检001"));
        assertTrue(Start.click("添加检查记录"));
        assertEquals("AddCheckRecordActivity", top());
        // Empty submit: content, part and rectifier are checked in that order, each with its own
        // toast.
        assertTrue(Start.click("提交"));
        assertEquals("请填写隐患说明", toast());
        assertTrue(Start.type("activity_add_check_record_contentET", "钢筋保护层厚度不足"));
        assertTrue(Start.click("提交"));
        assertEquals("请选择检查部位", toast());
        assertTrue(Start.click("activity_add_check_record_impOrgSV"));
        assertTrue(Start.click("滨江花园一期（施工）"));
        // Tapping the building opens the floor picker; floor 2 yields the part name 1#楼2层.
        assertTrue(Start.click("1#楼"));
        assertEquals("CheckFloorActivity", top());
        assertTrue(Start.click("2"));
        assertTrue(Start.click("确定"));
        assertNotNull(Start.find("1#楼2层"));
        assertTrue(Start.click("提交"));
        assertEquals("请选择整改人", toast());
        assertTrue(Start.click("activity_add_check_record_improveUserSV"));
        assertTrue(Start.click("滨江花园一期（施工）"));
        pickStaff(true);
        assertTrue(Start.click("activity_add_check_record_improveDateSV"));
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Start.pump();
        // a photo from the album: the grid's last cell adds pictures
        GridView photos = (GridView) Start.find("activity_add_check_record_imgRV");
        photos.getChildAt(photos.getChildCount() - 1).findViewById(R.id.item_common_image_imageIV).performClick();
        Start.pump();
        assertEquals("AlbumActivity", top());
        // The album fills its list asynchronously, so the test waits until a check box exists.
        SharedTestSupport.until(() -> Start.find("cb_album_check") != null);
        assertTrue(Start.click("cb_album_check"));
        // The send label counts one selected out of at most nine.
        assertTrue(Start.click("发送(1/9)"));
        assertTrue(Start.click("提交"));
        assertEquals("DailyInspectionActivity", top());
        JSONObject record = backend.find("checkDtls", "checkContent", "钢筋保护层厚度不足");
        // The record submitted online is stored with status 10, its part name and one image.
        assertEquals(10, record.getInt("status"));
        assertEquals("1#楼2层", record.getString("posNames"));
        assertEquals(1, record.getJSONArray("images").length());

        assertTrue(Start.click("质量巡检001"));
        assertTrue(Start.click("添加检查记录"));
        // The second record is made offline; its submit keeps it locally, so the backend has no
        // row for it until upload.
        network(false);
        assertTrue(Start.click("activity_add_check_record_resultSV"));
        assertTrue(Start.click("合格"));
        assertTrue(Start.type("activity_add_check_record_contentET", "模板支设牢固"));
        assertTrue(Start.click("添加其他部位"));
        assertTrue(Start.type("activity_common_input_et", "3#楼模板"));
        assertTrue(Start.click("确定"));
        assertEquals("CheckFloorActivity", top());
        // The typed part returns to the floor screen, whose 确定 closes it.
        assertTrue(Start.click("确定"));
        assertNotNull(Start.find("3#楼模板"));
        assertTrue(Start.click("提交"));
        assertNull(backend.find("checkDtls", "checkContent", "模板支设牢固"));
        Start.back();
        assertTrue(Start.click("离线列表"));
        assertNotNull(Start.find("检查记录"));
        network(true);
        assertTrue(Start.click("上传"));
        // Uploaded from the offline list, this passed record is stored with status 30, not the 10
        // of the first record.
        assertEquals(30, backend.find("checkDtls", "checkContent", "模板支设牢固").getInt("status"));
    }

    @Test
    public void checkRecordsAreListedAndSearched() throws Exception {
        // Three records, two quality and one safety; the quality list shows only its own type.
        seedRecord("cd9001", "quality", 10, "模板拼缝不严密");
        seedRecord("cd9002", "quality", 35, "混凝土表面蜂窝麻面");
        seedRecord("cd9003", "safe", 10, "未设置漏电保护器");
        enter("质量");
        assertTrue(Start.click("检查记录"));
        assertEquals("CheckRecordListActivity", top());
        assertNotNull(Start.find("模板拼缝不严密"));
        assertNotNull(Start.find("混凝土表面蜂窝麻面"));
        assertNull(Start.find("未设置漏电保护器"));
        assertTrue(Start.click("menu_search"));
        // The search box is found by its hint text; typing and pressing enter filters to content
        // containing 蜂窝.
        assertTrue(Start.type("请输入检查人员、检查对象", "蜂窝"));
        assertTrue(Start.enter("请输入检查人员、检查对象"));
        assertNotNull(Start.find("混凝土表面蜂窝麻面"));
        assertNull(Start.find("模板拼缝不严密"));
        assertTrue(Start.click("混凝土表面蜂窝麻面"));
        assertEquals("TroubleDetailsActivity", top());
        // The seeded status 35 record shows 关闭 (closed) on its details screen.
        assertEquals("关闭", text("activity_trouble_details_stateTV"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aLongPartLineStaysInTheRecordList() throws Exception {
        // Native graphics lets the row's text view lay out with real measurement; the assertion
        // checks the end of a long part name is still in the row text and prints that text when it
        // fails.
        seedRecord("cd9004", "quality", 10, "墙体垂直度偏差").put("posNames", "1#楼2层东侧外墙第三至第五施工段与后浇带交接处的模板支撑及对拉螺栓");
        enter("质量");
        assertTrue(Start.click("检查记录"));
        assertTrue(text("item_check_record_troubleInfoATV"), text("item_check_record_troubleInfoATV").contains("对拉螺栓"));
    }

    @Test
    public void anItemIsRectifiedRecheckedUrgedAndClosed() throws Exception {
        seedRecord("cd9101", "safe", 10, "未设置漏电保护器");
        enter("安全");
        assertTrue(Start.click("整改跟踪"));
        assertTrue(Start.click("未设置漏电保护器"));
        assertEquals("TroubleDetailsActivity", top());
        // Taps the add cell of the reply photo grid and answers the album with one photo.
        tapCell("activity_trouble_details_replyImgRV", true);
        pickPhoto();
        assertTrue(Start.click("回复"));
        assertTrue(Start.type("activity_common_input_et", "已加装漏电保护器"));
        assertTrue(Start.click("确定"));
        // The reply moves the record from 10 to 15; its photo is uploaded as a files row whose id
        // is the reply image's attId.
        assertEquals(15, row("checkDtls", "cd9101").getInt("status"));
        JSONArray photos = row("checkDtls", "cd9101").getJSONArray("repAndUrgeList").getJSONObject(0).getJSONArray("replayImageList");
        assertNotNull(backend.find("files", "id", photos.getJSONObject(0).getString("attId")));
        assertEquals(1, ((GridView) Start.find("item_rectify_review_rectifyImgGV")).getCount());
        assertTrue(Start.click("复查"));
        assertTrue(Start.click("复查不通过"));
        assertTrue(Start.type("activity_common_input_et", "保护器型号不符"));
        assertTrue(Start.click("确定"));
        // A failed recheck with a reason moves it to 20.
        assertEquals(20, row("checkDtls", "cd9101").getInt("status"));
        assertTrue(Start.click("督促"));
        assertTrue(Start.type("activity_common_input_et", "请于明日前完成"));
        assertTrue(Start.click("确定"));
        assertTrue(Start.click("关闭"));
        assertTrue(Start.click("dialog_double_button_determine"));
        JSONObject record = row("checkDtls", "cd9101");
        // Closing after the urge moves it to 35; after reply, recheck, urge and close the record
        // holds three entries in repAndUrgeList.
        assertEquals(35, record.getInt("status"));
        assertEquals(3, record.getJSONArray("repAndUrgeList").length());
    }

    @Test
    public void onlyPendingOrFailedItemsAreForwardedAndRecheckPassesAll() throws Exception {
        // Seeded in this order so cd9201, created last, is the newest and listed first.
        seedRecord("cd9203", "quality", 15, "混凝土表面蜂窝麻面");
        seedRecord("cd9202", "quality", 15, "钢筋间距不符合设计要求");
        seedRecord("cd9201", "quality", 10, "模板拼缝不严密");
        enter("质量");
        assertTrue(Start.click("整改跟踪"));
        assertTrue(Start.click("转发"));
        assertTrue(Start.click("钢筋间距不符合设计要求"));
        // A status 15 item cannot be chosen for forwarding; the status 10 one can.
        assertEquals("只能转发待整改和未通过的整改项", toast());
        assertTrue(Start.click("模板拼缝不严密"));
        assertTrue(Start.click("转发给"));
        pickStaff(true, "u0002", "李娜", "ou0002");
        // Forwarding changes the record's rectifier to the picked user.
        assertEquals("u0002", row("checkDtls", "cd9201").getString("improveUserId"));
        assertTrue(Start.click("待复查"));
        assertTrue(Start.click("全部通过"));
        assertTrue(Start.click("dialog_double_button_determine"));
        // Passing all on the 待复查 (awaiting recheck) tab moves both status 15 items to 25.
        assertEquals(25, row("checkDtls", "cd9202").getInt("status"));
        assertEquals(25, row("checkDtls", "cd9203").getInt("status"));
    }

    @Test
    public void statisticsAreCountedFromTheRecords() throws Exception {
        seedRecord("cd9301", "safe", 10, "未设置漏电保护器");
        seedRecord("cd9302", "safe", 35, "箱体未设置系统接线图");
        enter("安全");
        // The tile labels hold a line break, so the text must match it exactly.
        assertTrue(Start.click("总包工程\n整改统计"));
        assertEquals("TotalWorksStatisticsActivity", top());
        assertNotNull(Start.find("滨江花园一期（施工）"));
        Start.back();
        assertTrue(Start.click("单位工程\n整改统计"));
        assertNotNull(Start.find("1#楼"));
        Start.back();
        assertTrue(Start.click("分类统计"));
        assertNotNull(Start.find("施工用电检查评分表"));
    }

    @Test
    public void aSafetyCheckItemIsDescribedByItsScoreSheetDeduction() throws Exception {
        // Leaves the test on a new record in patrol ck9011 with number 003.
        addARecordToASafetyPatrol("9011", "003");
        assertTrue(Start.click("activity_add_check_record_desSV"));
        assertEquals("TroubleDesActivity", top());
        assertTrue(Start.click("安全管理检查评分表"));
        assertTrue(Start.click("安全生产责任制"));
        assertTrue(Start.click("安全生产责任制未经责任人签字确认"));
        assertEquals("AddCheckRecordActivity", top());
        // The picked deduction item fills the content field.
        assertEquals("安全生产责任制未经责任人签字确认", text("activity_add_check_record_contentET"));
        fillRecordUnitPlaceRectifierAndDate("项目部办公区");
        assertTrue(Start.click("提交"));
        assertEquals("DailyInspectionActivity", top());
        JSONObject record = backend.find("checkDtls", "checkContent", "安全生产责任制未经责任人签字确认");
        assertEquals("safe", record.getString("type"));
        assertEquals("u0001", record.getString("improveUserId"));
        assertEquals("项目部办公区", record.getString("posNames"));
    }

    @Test
    public void aRecordSavedOfflineOpensOfflineWithItsRectifyingUnit() throws Exception {
        addARecordToASafetyPatrol("9012", "004");
        assertTrue(Start.type("activity_add_check_record_contentET", "临边防护缺失"));
        fillRecordUnitPlaceRectifierAndDate("2#楼临边");
        network(false);
        assertTrue(Start.click("提交"));
        Start.back();
        assertTrue(Start.click("离线列表"));
        // the offline list's row opens the saved record, still offline
        OfflineListRecyclerView rows = (OfflineListRecyclerView) Start.find("activity_offline_list_contentRV");
        // Calls the offline manager's item handler with the first row of the list, standing in for
        // a tap on that row.
        OfflineManager.getInstance().onItemClick(null, rows, rows.getList().get(0));
        Start.pump();
        assertEquals("AddCheckRecordActivity", top());
        assertTrue(Start.click("activity_add_check_record_improveUserSV"));
        // Reaching SelectCheckPartStaffActivity shows the reopened record still holds its
        // rectifying unit.
        assertEquals("SelectCheckPartStaffActivity", top());
    }

    @Test
    public void aPartOfACheckItemIsMarkedOnItsFloorDrawing() throws Exception {
        backend.table("checks").put(new JSONObject().put("id", "ck9004").put("type", "quality").put("orgId", "o0001").put("checkType", 4)
                .put("checkName", "质量巡检").put("checkNum", "002").put("status", 5).put("path", "1#楼").put("createUserId", "u0001"));
        enter("质量");
        assertTrue(Start.click("日常巡检"));
        assertTrue(Start.click("质量巡检002"));
        assertTrue(Start.click("添加检查记录"));
        assertTrue(Start.click("activity_add_check_record_resultSV"));
        assertTrue(Start.click("合格"));
        assertTrue(Start.type("activity_add_check_record_contentET", "楼板钢筋绑扎牢固"));
        // A photo is added to the record first so it can be attached to the part.
        tapCell("activity_add_check_record_imgRV", true);
        pickPhoto();
        assertTrue(Start.click("activity_add_check_record_impOrgSV"));
        assertTrue(Start.click("滨江花园一期（施工）"));
        assertTrue(Start.click("1#楼"));
        assertTrue(Start.click("2"));
        // the photo goes with this part
        GridView partPhotos = (GridView) Start.find("activity_check_floor_floorImgRV");
        // The control icon of the first part photo ties that photo to this part.
        partPhotos.getChildAt(0).findViewById(R.id.item_common_image_controlIV).performClick();
        assertTrue(Start.click("确定"));
        // 请标注 asks for the part to be marked on a drawing; it opens the floor picker, then the
        // annotate screen.
        assertTrue(Start.click("请标注"));
        assertEquals("SelectFloorActivity", top());
        assertTrue(Start.click("2"));
        assertEquals("AnnotateActivity", top());
        assertTrue(Start.click("activity_annotate_selectDrawingTV"));
        // The drawing is picked from the album.
        pickPhoto();
        // Selects the first photo, then taps the drawing to place its mark.
        tapCell("activity_annotate_imageRV", false);
        assertTrue(Start.click("activity_annotate_drawingIV"));
        assertTrue(Start.click("完成"));
        assertEquals("AddCheckRecordActivity", top());
        // Once marked, the prompt is gone from the record.
        assertNull(Start.find("请标注"));
        assertTrue(Start.click("提交"));
        // The stored part holds the drawing's files id, mark number 1 and the photo's position as
        // a value containing a comma.
        JSONObject pos = backend.find("checkDtls", "checkContent", "楼板钢筋绑扎牢固").getJSONArray("posJsonArr").getJSONObject(0);
        assertNotNull(backend.find("files", "id", pos.getString("graphId")));
        assertEquals("1", pos.getString("remarkNum"));
        assertTrue(pos.getJSONArray("imageList").getJSONObject(0).getString("pos").contains(","));
        // afterwards the record shows its part's drawing with the marked photo
        Start.back();
        assertTrue(Start.click("检查记录"));
        assertTrue(Start.click("楼板钢筋绑扎牢固"));
        assertTrue(Start.click("activity_trouble_details_posSV"));
        assertEquals("AnnotateActivity", top());
        // Opened from the saved record, the annotate screen offers no drawing choice.
        assertNull(Start.find("activity_annotate_selectDrawingTV"));
    }

    @Test
    public void onlyNotStartedTasksAreForwarded() throws Exception {
        seedTask("ck9005", "ct9005", day(-DAY), day(6 * DAY));
        seedTask("ck9006", "ct9006", day(-DAY), day(6 * DAY));
        // ct9006 is set to status 2, so it is listed as done.
        row("checkTasks", "ct9006").put("status", 2);
        enter("安全");
        assertTrue(Start.click("周月检安排"));
        assertTrue(Start.click("检查任务"));
        assertTrue(Start.click("转发"));
        assertTrue(Start.click("转发给"));
        // Forwarding with nothing selected, or selecting a done task, is refused with a toast.
        assertEquals("请选择要转发的任务", toast());
        assertTrue(Start.click("任务状态：已完成"));
        assertEquals("已完成状态的任务不能转发", toast());
        assertTrue(Start.click("任务状态：待检查"));
        assertTrue(Start.click("转发给"));
        pickStaff(true, "u0002", "李娜", "ou0002");
        // Only the selected task moves to u0002; the done one keeps u0001, and the forwarded task
        // leaves the list.
        assertEquals("u0002", row("checkTasks", "ct9005").getString("userId"));
        assertEquals("u0001", row("checkTasks", "ct9006").getString("userId"));
        assertNull(Start.find("任务状态：待检查"));
    }

    @Test
    public void safetyWeekChecksAreCountedByResult() throws Exception {
        seedTask("ck9007", "ct9007", day(-DAY), day(6 * DAY));
        // Two checks are done (status 10) with tasks at status 2: one deducts 2 on ss01d2, the
        // other 3 on ss01d2 and 5 on ss01d1, 8 in all.
        row("checkTasks", "ct9007").put("status", 2).put("dedScores", new JSONObject().put("ss01d2", 2));
        row("checks", "ck9007").put("status", 10);
        seedTask("ck9008", "ct9008", day(-DAY), day(6 * DAY));
        row("checkTasks", "ct9008").put("status", 2).put("dedScores", new JSONObject().put("ss01d2", 3).put("ss01d1", 5));
        row("checks", "ck9008").put("status", 10);
        // The third stays as seeded, status 5 with a pending task, and is not counted: the total
        // is 2.
        seedTask("ck9009", "ct9009", day(-DAY), day(6 * DAY));
        enter("安全");
        assertTrue(Start.click("周月\n检查统计"));
        assertEquals("SafetyWeeklyCheckStatisticsActivity", top());
        assertNotNull(Start.find("滨江花园一期（施工）"));
        StatisticsRecyclerView list = (StatisticsRecyclerView) Start.find("activity_safety_check2_statistics_recyclerView");
        // Of the two counted checks, one is rated fine and one disqualified.
        assertEquals(2, list.getItem(0).getResultTotal());
        assertEquals(1, list.getItem(0).getResultFine());
        assertEquals(1, list.getItem(0).getResultDisQualified());
    }

    @Test
    public void qualityWeekChecksAreCountedPerCheckedUnit() throws Exception {
        // A quality weekly check (checkType 1) naming o0001 in checkOrgIds counts once for that
        // unit.
        backend.table("checks").put(new JSONObject().put("id", "ck9302").put("type", "quality").put("orgId", "o0001").put("checkType", 1)
                .put("status", 5).put("checkOrgIds", "o0001"));
        enter("质量");
        assertTrue(Start.click("周月\n检查统计"));
        assertEquals("QualityWeeklyCheckStatisticsActivity", top());
        assertNotNull(Start.find("周月检查次数：1次"));
    }

    /** A single row of the offline list is uploaded when tapped (the service gets the task as it was at the tap). */
    @Test
    public void aPatrolStartedOfflineIsUploadedFromTheOfflineList() throws Exception {
        enter("安全");
        assertTrue(Start.click("日常巡检"));
        network(false);
        // Offline, 新建 opens the plain input screen and the patrol is saved locally with a toast;
        // no check row reaches the backend.
        assertTrue(Start.click("新建"));
        assertEquals("CommonInputActivity", top());
        assertTrue(Start.type("activity_common_input_et", "塔吊-脚手架"));
        assertTrue(Start.click("确定"));
        assertEquals("离线保存成功，联网后在离线列表上传", toast());
        assertEquals(0, backend.table("checks").length());
        Start.back();
        assertTrue(Start.click("离线列表"));
        assertNotNull(Start.find("日常巡检"));
        network(true);
        // Tapping the row uploads just that patrol; the stored route and type match what was typed
        // offline, and the list then shows its empty text.
        assertTrue(Start.click("日常巡检"));
        JSONObject patrol = backend.table("checks").getJSONObject(0);
        assertEquals("塔吊-脚手架", patrol.getString("path"));
        assertEquals("safe", patrol.getString("type"));
        assertNotNull(Start.find("暂无离线数据"));
    }
}
