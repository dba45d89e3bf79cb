package com.android.sun.intelligence.module.parallel;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.android.sun.AppTestSupport;
import com.android.sun.Start;
import com.android.sun.album.SharedTestSupport;
import com.android.sun.backend.Backend;
import com.android.sun.intelligence.module.annotate.AnnotateDrawingView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import static com.android.sun.album.SharedTestSupport.top;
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

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private void open(String phone) throws Exception {
        SharedTestSupport.launchAs(phone);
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
        JSONObject p = backend.find("parallels", "relateFileId", "ar0001");
        assertEquals("REFORM", p.getString("state"));
        assertEquals(1, p.getJSONArray("changeItems").length());
        return p;
    }

    /**
     * Start, fill and send (not a draft: a long press deletes nothing); the contractor replies; the supervisor's
     * recheck fails it with a photo marked on a drawing, shown again in the item's history.
     */
    @Test
    public void checkReplyAndRecheck() throws Exception {
        JSONObject p = startFromRecordAndSend();
        Start.back();
        assertEquals("ParallelMainActivity", top());
        assertNotNull(Start.find("待整改"));
        longClick(LOT);
        assertNull(Start.find("dialog_double_button_determine"));

        open(SG);
        assertTrue(Start.click(LOT));
        assertEquals("FeedbackFormActivity", top());
        assertNotNull(Start.find("整改项：钢筋的连接方式\n问题描述：部分接头未错开"));
        assertTrue(Start.click("回复"));
        assertEquals("请输入回复内容", toast());
        assertTrue(Start.type("activity_feedback_form_replyET", "已按规范重新绑扎"));
        assertTrue(clickIn("activity_feedback_form_replyLayout", null));
        pickPhoto();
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
        assertTrue(Start.click("不合格"));
        assertTrue(Start.type("activity_check_record_detail_problemDesET", "仍有接头未错开"));
        assertTrue(clickIn("common_live_photo_addImageRV", null));
        pickPhoto();
        // the photo marked on a drawing: refused until a drawing and a photo are chosen
        assertTrue(Start.click("activity_check_record_detail_drawingLayout"));
        assertEquals("AnnotateActivity", top());
        assertTrue(Start.click("activity_annotate_drawingIV"));
        assertEquals("请先选择图纸", toast());
        assertTrue(Start.click("选择图纸"));
        pickPhoto();
        AnnotateDrawingView drawing = (AnnotateDrawingView) Start.find("activity_annotate_drawingIV");
        tap(drawing, 30, 40);
        assertEquals("请先选择要标注的照片", toast());
        assertTrue(clickIn("activity_annotate_imageRV", null));
        tap(drawing, 30, 40);
        float[] mark = drawing.getMarkPositions().get(0);
        assertEquals(30f, mark[0], 1f);
        assertEquals(40f, mark[1], 1f);
        assertTrue(Start.click("完成"));
        assertEquals("ReviewResultActivity", top());
        assertNotNull(Start.find("common_drawing_location_iconLayout"));
        assertTrue(Start.click("确定"));
        assertTrue(Start.click("提交复查"));
        JSONObject item = backend.find("parallels", "id", p.getString("id")).getJSONArray("changeItems").getJSONObject(0);
        assertEquals("REFORM", backend.find("parallels", "id", p.getString("id")).getString("state"));
        JSONObject located = backend.find("parallelPicAddress", "id", item.getString("dwgLocation"));
        assertNotNull(backend.find("files", "id", located.getString("picBaseId")));
        assertEquals(1, located.getJSONArray("picAddressArray").length());

        // the history of the item: the check and the failed recheck, whose drawing shows the mark
        assertTrue(clickIn("activity_parallel_record_checkContentView", "钢筋的连接方式"));
        assertEquals("HistoryRecordActivity", top());
        assertNotNull(Start.find("检查内容：无\n问题描述：部分接头未错开"));
        assertTrue(Start.click("item_history_record_drawingLocationLayout"));  // newest first
        assertEquals("AnnotateActivity", top());
        assertNull(Start.find("activity_annotate_selectDrawingTV"));
        drawing = (AnnotateDrawingView) Start.find("activity_annotate_drawingIV");
        mark = drawing.getMarkPositions().get(0);
        assertEquals(30f, mark[0], 1f);
        assertEquals(40f, mark[1], 1f);
    }

    /** In the album screen: the picked photo comes back (the album screen returns its path). */
    private static void pickPhoto() throws Exception {
        assertEquals("AlbumActivity", top());
        File photo = File.createTempFile("photo", ".png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
        }
        Intent picked = new Intent();
        picked.putStringArrayListExtra("KEY_OUTPUT_IMAGE_PATH_LIST", new ArrayList<>(Collections.singletonList(photo.getPath())));
        Start.top().setResult(Activity.RESULT_OK, picked);
        Start.top().finish();
        Start.pump();
    }

    /** A finger down and up at (x, y) of the view. */
    private static void tap(View v, float x, float y) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        Start.pump();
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

        // sent with every checked item passed: listed as finished
        assertTrue(Start.click("发起"));
        assertTrue(Start.click("1#楼三层钢筋"));
        check("受力钢筋的品种、级别、规格和数量", true, null);
        assertTrue(Start.click("提交"));
        assertEquals("CHECK_PASS", backend.find("parallels", "relateFileId", "ar0001").getString("state"));
        Start.back();
        assertTrue(Start.click("已完成"));
        assertNotNull(Start.find(LOT));
        // the acceptance record counts the test sent from it
        assertTrue(Start.click("发起"));
        assertNotNull(Start.find("已验收1次"));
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
        // the heading's choices, refused in the order the form checks them
        assertTrue(Start.click("提交"));
        assertEquals("请选择工程名称", toast());
        assertTrue(Start.click("activity_new_parallel_test_lotNameTV"));
        assertEquals("请先选择工程名称", toast());
        assertTrue(Start.click("activity_new_parallel_test_projectTV"));
        assertTrue(Start.click("滨江花园一期项目部"));
        assertTrue(Start.click("提交"));
        assertEquals("请选择施工单位", toast());
        assertTrue(Start.click("activity_new_parallel_test_constructTV"));
        Start.find("activity_simple_list_choice_listView").requestLayout();
        Start.pump();
        assertTrue(Start.click("示例建设集团有限公司"));
        assertTrue(Start.click("提交"));
        assertEquals("请选择检验批名称", toast());
        assertTrue(Start.click("activity_new_parallel_test_partTV"));
        assertEquals("请先选择检验批名称", toast());
        assertTrue(Start.click("activity_new_parallel_test_lotNameTV"));
        assertTrue(Start.click("1#楼三层钢筋"));
        assertTrue(Start.click("提交"));
        assertEquals("请选择检验批部位", toast());
        // a form sent directly takes its part from the batch parts
        assertTrue(Start.click("activity_new_parallel_test_partTV"));
        assertEquals("SelectParallelPlaceActivity", top());
        assertTrue(Start.click("部位名称2"));
        assertNotNull(Start.find("部位名称2"));
        assertTrue(Start.click("提交"));
        assertEquals("请至少检查一项", toast());
    }

    /** On a new form, the empty 其他整改项 group's add button opens the input for the item's name. */
    @Test
    public void theAddButtonOfTheOtherItemsOpensTheNameInput() throws Exception {
        open(JL);
        assertTrue(Start.click("发起"));
        assertTrue(Start.click("1#楼三层钢筋"));
        assertTrue(Start.click("+ 添加其他整改项"));
        assertEquals("CommonInputActivity", top());
    }

    /** Opened offline (nothing loaded yet), the list is pulled to refresh once the network is back. */
    @Test
    public void aListOpenedOfflineIsPulledToRefreshOnline() throws Exception {
        SharedTestSupport.launchAs(JL);
        if (Start.find("平行检验") == null) assertTrue(Start.click("更多"));
        Start.network(false);
        assertTrue(Start.click("平行检验"));
        Start.network(true);
        assertTrue(Start.swipe("down", "id_parallel_list"));
        assertEquals("ParallelMainActivity", top());
    }

    /** Recreated by a turn of the phone, the screen still filters the list that it shows. */
    @Test
    public void aFilterAfterTheScreenIsRecreatedFiltersTheShownList() throws Exception {
        open(SG);
        java.util.List<?> stack = ReflectionHelpers.getStaticField(Start.class, "stack");
        ActivityController<?> screen = ReflectionHelpers.getField(stack.get(stack.size() - 1), "controller");
        screen.recreate();
        Start.pump();
        assertNotNull(Start.find("1#楼四层钢筋（4层梁板）"));
        assertTrue(Start.click("筛选"));
        assertTrue(clickIn("fragment_base_filter_stateRV", "待复查"));
        assertTrue(Start.click("fragment_base_filter_determineTV"));
        assertNull(Start.find("1#楼四层钢筋（4层梁板）"));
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
