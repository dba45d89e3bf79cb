/*
 * Robolectric tests of side-supervision records, driven through the screens as the project owner
 * and as the supervision director would use them. Each test logs in, opens the module from the
 * launcher (through 更多 when it is not on the first page), and lands on a list screen that depends
 * on the account. Forms are filled by view id or visible text. Outcomes are checked in the toasts,
 * in the lists and in the backend's sideRecords table. Two seeded records are used: one finished
 * and one waiting for the supervisor. Drafts made by saveDraft are listed under the title
 * "[unit][process]旁站监理", which later steps use to find them.
 */
package com.android.sun.intelligence.module.supervision;

import android.os.Environment;
import android.view.View;

import com.android.sun.AppTestSupport;
import com.android.sun.Start;
import com.android.sun.album.SharedTestSupport;
import com.android.sun.backend.Backend;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.concurrent.TimeUnit;

import static com.android.sun.album.SharedTestSupport.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The side-supervision (旁站监理) jobs from the launcher with a saved login: 王强 (13800000003), director of the
 * supervision organisation of 滨江花园一期, and 宋晓燕 (13800000801) of the project's owner.
 */
@RunWith(RobolectricTestRunner.class)
public class SupervisionJobsTest {

    /**
     * Login phone numbers: the owner's account sees only finished records, while the supervisor's
     * account has lists by state and can add records.
     */
    private static final String OWNER = "13800000801", JL = "13800000003";
    /**
     * List titles of the two seeded records; DONE is finished on 1#楼, while PENDING waits on 2#楼
     * and is stored as sr0002.
     */
    private static final String DONE = "[1#楼][混凝土浇筑]旁站监理", PENDING = "[2#楼][钢筋隐蔽验收]旁站监理";
    private Backend backend;

    @Before
    public void setUp() {
        backend = AppTestSupport.backend();
        // Storage is reported as mounted so that the attachment download in
        // ownerSeesFinishedRecords has a place to write.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * The expected screen is passed in because the owner and the supervisor land on different
     * activities.
     */
    private void open(String phone, String activity) throws Exception {
        SharedTestSupport.launchAs(phone);
        if (Start.find("旁站监理") == null) assertTrue(Start.click("更多"));
        assertTrue(Start.click("旁站监理"));
        Start.waitFor(1, TimeUnit.SECONDS);
        assertEquals(activity, top());
    }

    /** A new record of 滨江花园一期项目部 with the subcontractor (if one is given), unit and process, saved as a draft. */
    private static void saveDraft(String company, String unit, String process) throws Exception {
        // Fields are set in the order the form needs: the project comes first, then the optional
        // subcontractor, the unit, and the process typed on its own input screen.
        assertTrue(Start.click("image_main_menu_add"));
        assertTrue(Start.click("activity_add_project_name"));
        assertTrue(Start.click("滨江花园一期项目部"));
        if (company != null) {
            assertTrue(Start.click("activity_add_divider_company"));
            assertTrue(Start.click(company));
        }
        assertTrue(Start.click("activity_add_divider_project"));
        assertTrue(Start.click(unit));
        assertTrue(Start.click("activity_add_process_edit_select_layout"));
        assertTrue(Start.type("id_edit", process));
        // This first 确定 closes the process input; the one after 存草稿 confirms the save prompt.
        assertTrue(Start.click("确定"));
        assertTrue(Start.click("存草稿"));
        assertTrue(Start.click("确定"));
    }

    /** The owner sees the supervision organisation's finished records, filters them by unit, opens one and its attachment. */
    @Test
    public void ownerSeesFinishedRecords() throws Exception {
        open(OWNER, "OwnerSupervisionActivity");
        assertNull(Start.find(PENDING));
        assertTrue(Start.click("id_search_filter"));
        assertEquals("RecordFilterActivity", top());
        // 2#楼 narrows the list, so DONE on 1#楼 disappears; choosing 2#楼 again below clears that
        // choice, so DONE is listed again before it is opened.
        assertTrue(Start.click("2#楼"));
        assertTrue(Start.click("确定"));
        assertNull(Start.find(DONE));
        assertTrue(Start.click("id_search_filter"));
        assertTrue(Start.click("2#楼"));
        assertTrue(Start.click("确定"));

        assertTrue(Start.click(DONE));
        assertEquals("RecordDetailActivity", top());
        assertNotNull(Start.find("二层顶板混凝土浇筑，坍落度抽检合格"));
        // the first tap asks for the storage permission, the second offers the download
        assertTrue(Start.click("1#楼主体.png"));
        assertTrue(Start.click("1#楼主体.png"));
        assertNotNull(Start.find("是否下载文件？"));
        assertTrue(Start.click("确定"));
        // The download folder comes from a static call to CacheTool.getDownloadFilePath (hence the
        // null target); a file that is present but empty would fail the test.
        File dir = new File((String) AppTestSupport.call("com.android.sun.intelligence.utils.CacheTool", null, "getDownloadFilePath"));
        assertTrue(new File(dir, "1#楼主体.png").length() > 0);
    }

    /** The supervisor's lists by state; a filter with a start date and no end date is refused. */
    @Test
    public void listsByStateAndFilterRule() throws Exception {
        open(JL, "SideSupervisionActivity");
        assertNotNull(Start.find(PENDING));
        assertTrue(Start.click("已完成"));
        assertNotNull(Start.find(DONE));
        assertTrue(Start.click("id_search_filter"));
        assertEquals("RecordFilterActivity", top());
        // Only a start date is confirmed, leaving the end date empty, so the filter refuses and
        // stays open.
        assertTrue(Start.click("开始日期"));
        assertTrue(Start.click("timepicker_sure"));
        assertTrue(Start.click("确定"));
        assertEquals("请选择结束日期", toast());
        assertEquals("RecordFilterActivity", top());
    }

    /** A new record: required fields refused in order, saved as a draft, then completed from the drafts. */
    @Test
    public void createDraftThenComplete() throws Exception {
        open(JL, "SideSupervisionActivity");
        assertTrue(Start.click("image_main_menu_add"));
        assertEquals("AddRecordActivity", top());
        // Each tap of 完成 reports only the first missing field, so the toasts appear in the order
        // project, unit, key process, then situation.
        assertTrue(Start.click("完成"));
        assertEquals("请选择工程名称", toast());
        assertTrue(Start.click("activity_add_project_name"));
        assertTrue(Start.click("滨江花园一期项目部"));
        assertTrue(Start.click("完成"));
        assertEquals("请选择单位工程", toast());
        assertTrue(Start.click("activity_add_divider_project"));
        assertEquals("SideSelectUnitActivity", top());
        assertTrue(Start.click("1#楼"));
        assertTrue(Start.click("完成"));
        assertEquals("请输入旁站关键工序", toast());
        assertTrue(Start.click("activity_add_process_edit_select_layout"));
        assertEquals("SelectEditUnitActivity", top());
        assertTrue(Start.type("id_edit", "防水层施工"));
        assertTrue(Start.click("确定"));
        // Text is added to the process field after the chosen process, but the listed title still
        // shows only 防水层施工.
        assertTrue(Start.type("activity_add_process_edit", "屋面"));
        assertTrue(Start.click("完成"));
        assertEquals("请输入施工情况", toast());

        // A draft is accepted even though the situation is still missing.
        assertTrue(Start.click("存草稿"));
        assertTrue(Start.click("确定"));
        assertEquals("SideSupervisionActivity", top());
        assertTrue(Start.click("[1#楼][防水层施工]旁站监理"));
        assertEquals("AddRecordActivity", top());
        assertTrue(Start.type("activity_add_work_edit", "屋面防水卷材铺贴"));
        assertTrue(Start.type("activity_add_problem_edit", "无"));
        assertTrue(Start.click("完成"));
        assertTrue(Start.click("确定"));
        assertEquals("SideSupervisionActivity", top());
        // Once completed, the record's state is "done" and the situation is stored in
        // constructionSituation; it then leaves the list shown on this screen.
        JSONObject saved = backend.find("sideRecords", "processName", "防水层施工");
        assertEquals("done", saved.getString("state"));
        assertEquals("屋面防水卷材铺贴", saved.getString("constructionSituation"));
        assertNull(Start.find("[1#楼][防水层施工]旁站监理"));
    }

    /** A draft's subcontractor cleared with 请选择 before completing it is not submitted. */
    @Test
    public void aDraftsSubcontractorClearedIsNotSubmitted() throws Exception {
        open(JL, "SideSupervisionActivity");
        saveDraft("示例幕墙装饰工程有限公司", "1#楼", "幕墙龙骨安装");
        assertTrue(Start.click("[1#楼][幕墙龙骨安装]旁站监理"));
        assertTrue(Start.click("activity_add_divider_company"));
        // Choosing 请选择 clears the subcontractor, and the submitted record keeps an empty string,
        // not the first choice, in contractorId.
        assertTrue(Start.click("请选择"));
        assertTrue(Start.type("activity_add_work_edit", "龙骨安装"));
        assertTrue(Start.type("activity_add_problem_edit", "无"));
        assertTrue(Start.click("完成"));
        assertTrue(Start.click("确定"));
        assertEquals("", backend.find("sideRecords", "processName", "幕墙龙骨安装").getString("contractorId"));
    }

    /** A search leaves the list's cache alone: opened offline afterwards, the list shows what it showed online. */
    @Test
    public void theOfflineListIsNotReplacedByASearch() throws Exception {
        open(JL, "SideSupervisionActivity");
        assertNotNull(Start.find(PENDING));
        assertTrue(Start.click("header_search"));
        assertEquals("RecordSearchActivity", top());
        assertTrue(Start.type("activity_search_base_headSearchET", "幕墙"));
        // Backing out of the search screen and then out of the list happens before the network is
        // cut, so the list is reopened offline.
        Start.back();
        Start.back();
        Start.network(false);
        assertTrue(Start.click("旁站监理"));
        assertEquals("SideSupervisionActivity", top());
        assertNotNull(Start.find(PENDING));
    }

    /** A draft deleted from the drafts with a long press. */
    @Test
    public void deleteDraft() throws Exception {
        open(JL, "SideSupervisionActivity");
        saveDraft(null, "2#楼", "钢结构焊接");
        View draft = Start.find("[2#楼][钢结构焊接]旁站监理");
        while (draft != null && !draft.isLongClickable()) draft = (View) draft.getParent();
        assertNotNull(draft);
        draft.performLongClick();
        Start.pump();
        // 删除 comes from the long-press menu, and 确定 confirms it in the dialog that follows.
        assertTrue(Start.click("删除"));
        assertTrue(Start.click("确定"));
        assertEquals("删除成功", toast());
        assertNull(Start.find("[2#楼][钢结构焊接]旁站监理"));
    }

    /** A record waiting for the supervisor: refused without the situation, then submitted and finished. */
    @Test
    public void submitPendingRecord() throws Exception {
        open(JL, "SideSupervisionActivity");
        // The pending record opens in the same form as a new one, but it is sent with 提交 and does
        // not go through a draft.
        assertTrue(Start.click(PENDING));
        assertEquals("AddRecordActivity", top());
        assertTrue(Start.click("提交"));
        assertEquals("请输入施工情况", toast());
        assertTrue(Start.type("activity_add_work_edit", "底板钢筋间距、保护层检查合格"));
        assertTrue(Start.type("activity_add_problem_edit", "个别垫块缺失，已补齐"));
        assertTrue(Start.click("提交"));
        assertEquals("SideSupervisionActivity", top());
        // The seeded pending record is stored as sr0002; once submitted it is marked done and
        // drops out of the waiting list.
        assertEquals("done", backend.find("sideRecords", "id", "sr0002").getString("state"));
        assertNull(Start.find(PENDING));
    }
}
