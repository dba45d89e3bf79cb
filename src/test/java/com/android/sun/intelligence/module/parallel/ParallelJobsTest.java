package com.android.sun.intelligence.module.parallel;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.android.sun.AppTestSupport;
import com.android.sun.Start;
import com.android.sun.backend.Backend;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The parallel test jobs, from the launcher with a saved login, as the start command runs them: the supervisor
 * (王强, 13800000003) checks, the contractor (张伟, 13800000001) replies, the supervisor rechecks.
 */
@RunWith(RobolectricTestRunner.class)
public class ParallelJobsTest {

    private static final String JL = "13800000003", SG = "13800000001";
    /** How a test of the seeded acceptance record is listed: its inspection lot and part. */
    private static final String LOT = "1#楼三层钢筋（3层梁板）";
    private Backend backend;

    @Before
    public void setUp() {
        backend = AppTestSupport.backend();
    }

    private static String top() {
        return Start.top() == null ? "" : Start.top().getClass().getSimpleName();
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private void open(String phone) throws Exception {
        AppTestSupport.loginAs(phone);
        Start.launch();
        Start.waitFor(4, TimeUnit.SECONDS);
        if ("LoginActivity".equals(top())) {
            // 王强's account is protected: a new device is verified by SMS code
            assertTrue(Start.type("activity_login_passwordET", "abc12345"));
            assertTrue(Start.click("登录"));
            assertTrue(Start.type("activity_login_verification_code_ET", backend.find("smsCodes", "mobile", phone).getString("code")));
            assertTrue(Start.click("确定"));
            Start.waitFor(4, TimeUnit.SECONDS);
        }
        if (Start.find("平行检验") == null) assertTrue(Start.click("更多"));
        assertTrue(Start.click("平行检验"));
        Start.waitFor(1, TimeUnit.SECONDS);
        assertEquals("ParallelMainActivity", top());
    }

    /** A check item of the form: result, and for a failed one the problem. */
    private static void check(String item, boolean pass, String problem) {
        assertTrue(Start.click(item));
        assertEquals("CheckRecordDetailActivity", top());
        assertTrue(Start.click(pass ? "合格" : "不合格"));
        if (problem != null) assertTrue(Start.type("activity_check_record_detail_problemDesET", problem));
        assertTrue(Start.click("确定"));
        assertEquals("NewParallelTestActivity", top());
    }

    /** From an acceptance record: the form comes filled from it; sent with one item failed. */
    private JSONObject startFromRecordAndSend() throws Exception {
        open(JL);
        assertTrue(Start.click("发起"));
        assertEquals("InitiateParallelActivity", top());
        assertTrue(Start.click("1#楼三层钢筋"));
        assertEquals("NewParallelTestActivity", top());
        assertNotNull(Start.find("1#楼三层钢筋"));
        assertTrue(Start.click("提交"));
        assertEquals("请至少检查一项", toast());
        check("受力钢筋的品种、级别、规格和数量", true, null);
        check("钢筋的连接方式", false, "部分接头未错开");
        assertTrue(Start.click("提交"));
        assertEquals("ParallelRecordActivity", top());
        JSONObject p = backend.find("parallels", "createUserId", "u0003");
        assertEquals("REFORM", p.getString("state"));
        assertEquals(1, p.getJSONArray("changeItems").length());
        return p;
    }

    /** Start, fill and send; the contractor replies; the supervisor rechecks and the test passes. */
    @Test
    public void checkReplyAndRecheck() throws Exception {
        JSONObject p = startFromRecordAndSend();
        Start.back();
        assertEquals("ParallelMainActivity", top());
        assertNotNull(Start.find("待整改"));

        open(SG);
        assertTrue(Start.click(LOT));
        assertEquals("FeedbackFormActivity", top());
        assertNotNull(Start.find("整改项：钢筋的连接方式\n问题描述：部分接头未错开"));
        assertTrue(Start.click("回复"));
        assertEquals("请输入回复内容", toast());
        assertTrue(Start.type("activity_feedback_form_replyET", "已按规范重新绑扎"));
        // a photo from the album (the album screen returns the picked path)
        assertTrue(clickIn("activity_feedback_form_replyLayout", null));
        assertEquals("AlbumActivity", top());
        File photo = File.createTempFile("reply", ".png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
        }
        Intent picked = new Intent();
        picked.putStringArrayListExtra("KEY_OUTPUT_IMAGE_PATH_LIST", new ArrayList<>(Collections.singletonList(photo.getPath())));
        Start.top().setResult(Activity.RESULT_OK, picked);
        Start.top().finish();
        Start.pump();
        assertTrue(Start.click("回复"));
        assertEquals("RECHECK", backend.find("parallels", "id", p.getString("id")).getString("state"));
        assertNotNull(Start.find("回复内容：已按规范重新绑扎"));
        JSONObject reply = backend.find("parallels", "id", p.getString("id")).getJSONArray("replies").getJSONObject(0);
        assertNotNull(backend.find("files", "id", reply.getString("attIds")));
        // the reply's photo, large
        assertTrue(clickIn("activity_feedback_form_replyRV", null));
        assertEquals("LargeImageActivity", top());
        Start.back();

        open(JL);
        assertNotNull(Start.find("待复查"));
        assertTrue(Start.click(LOT));
        assertEquals("ParallelRecordActivity", top());
        assertTrue(Start.click("提交复查"));
        assertEquals("请完成所有整改项的复查", toast());
        assertTrue(clickIn("activity_parallel_record_reviewRV", "钢筋的连接方式"));
        assertEquals("ReviewResultActivity", top());
        assertTrue(Start.click("合格"));
        assertTrue(Start.click("确定"));
        assertTrue(Start.click("提交复查"));
        assertEquals("REVIEW_PASS", backend.find("parallels", "id", p.getString("id")).getString("state"));

        // the history of the item: the check and the recheck
        assertTrue(clickIn("activity_parallel_record_checkContentView", "钢筋的连接方式"));
        assertEquals("HistoryRecordActivity", top());
        assertNotNull(Start.find("检查内容：无\n问题描述：部分接头未错开"));
    }

    /** A draft is listed, filtered by state, and only a draft can be deleted (long press). */
    @Test
    public void draftFilterAndDelete() throws Exception {
        open(JL);
        assertTrue(Start.click("发起"));
        assertTrue(Start.click("1#楼三层钢筋"));
        check("受力钢筋的品种、级别、规格和数量", true, null);
        assertTrue(Start.click("存草稿"));
        assertEquals("ParallelMainActivity", top());
        JSONObject draft = backend.find("parallels", "state", "DRAFT");
        assertNotNull(draft);
        assertNotNull(Start.find("草稿"));

        assertTrue(Start.click("筛选"));
        assertTrue(clickIn("fragment_base_filter_stateRV", "待整改"));
        assertTrue(Start.click("fragment_base_filter_determineTV"));
        assertNull(Start.find(LOT));
        assertTrue(Start.click("筛选"));
        assertTrue(clickIn("fragment_base_filter_stateRV", "草稿"));
        assertTrue(Start.click("fragment_base_filter_determineTV"));
        assertNotNull(Start.find(LOT));

        // reopened, the draft keeps what was checked
        assertTrue(Start.click(LOT));
        assertEquals("NewParallelTestActivity", top());
        assertNotNull(Start.find("(1/2)"));
        Start.back();

        // a long press on the draft, then confirm: deleted on the server and from the list
        assertTrue(longClick(LOT));
        assertTrue(Start.click("dialog_double_button_determine"));
        assertNull(backend.find("parallels", "id", draft.getString("id")));
        assertNull(Start.find(LOT));
    }

    /** From a record table (directly), choices are refused in the order the filter checks them. */
    @Test
    public void initiateFromFormFilters() throws Exception {
        open(JL);
        assertTrue(Start.click("发起"));
        assertTrue(Start.click("直接发起"));
        assertTrue(Start.click("筛选"));
        assertTrue(Start.click("id_select_table_2_select_value_tv"));
        assertEquals("请先选择统表目录", toast());
        assertTrue(Start.click("id_select_table_1_select_value_tv"));
        assertTrue(clickIn("id_new_filter_1_RV", "建筑工程"));
        assertTrue(Start.click("id_select_table_3_select_value_tv"));
        assertEquals("请先选择单位工程类型", toast());
        assertTrue(Start.click("id_select_table_4_select_value_tv"));
        assertEquals("请先选择分部", toast());
        assertTrue(Start.click("fragment_new_parallel_filter_determineTV"));
        assertTrue(Start.click("钢筋安装工程检验批平行检验记录表"));
        assertEquals("NewParallelTestActivity", top());
        assertTrue(Start.click("提交"));
        assertEquals("请选择工程名称", toast());
    }

    /** A tap on the text inside the view with this id (a list or panel), as Start's click does. */
    private static boolean clickIn(String containerId, String text) {
        View found = findText(Start.find(containerId), text);
        boolean done = false;
        for (View p = found; p != null && !done; p = p.getParent() instanceof View ? (View) p.getParent() : null) {
            if (p.isClickable() || p.hasOnClickListeners()) {
                done = p.performClick();
                break;
            }
            if (p.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) p.getParent();
                int position = list.getPositionForView(p);
                done = list.performItemClick(p, position, list.getItemIdAtPosition(position));
            }
        }
        Start.pump();
        return done;
    }

    private static boolean longClick(String text) {
        View found = Start.find(text);
        for (View p = found; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null) {
            if (p.isLongClickable()) {
                boolean done = p.performLongClick();
                Start.pump();
                return done;
            }
        }
        return false;
    }

    /** The view with this text under v, or (text null) its first image of a photo grid. */
    private static View findText(View v, String text) {
        if (v == null || !v.isShown()) return null;
        if (text == null ? "item_common_image_imageIV".equals(idName(v))
                : v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = findText(((ViewGroup) v).getChildAt(i), text);
            if (f != null) return f;
        }
        return null;
    }

    private static String idName(View v) {
        try {
            return v.getId() == View.NO_ID ? null : v.getResources().getResourceEntryName(v.getId());
        } catch (Exception e) {
            return null;
        }
    }
}
