/*
 * Exercises the hazardous-works patrol screens end to end: browsing and searching records,
 * creating one field by field, and checking that a chosen check content with blanks cannot be
 * finished. Every test enters through open(), which logs in before launching, then checks progress
 * through top() and the latest toast. New records are read back from the fake backend held in the
 * backend field. clickNear() with withId() taps controls that have no text of their own, and
 * pickPhoto() answers the album screen as if a photo were picked.
 */
package com.android.sun.intelligence.module.dangerous;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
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

import static com.android.sun.album.SharedTestSupport.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The hazardous works patrol jobs, from the launcher with a saved login, as the start command runs them. */
@RunWith(RobolectricTestRunner.class)
public class DangerousJobsTest {

    private Backend backend;

    @Before
    public void setUp() {
        backend = AppTestSupport.backend();
    }

    /**
     * Gives null both when nothing matches the target and when the match is not a TextView.
     */
    private static String text(String target) {
        View v = Start.find(target);
        return v instanceof TextView ? ((TextView) v).getText().toString() : null;
    }

    /** Main screen, then the module's tile (on the home grid or under 更多). */
    static void open(String phone, String tile, String activity) {
        // The login is saved before launch so the launcher goes to the main screen. A tile that is
        // not on the home grid is reached through 更多 first.
        AppTestSupport.loginAs(phone);
        Start.launch();
        Start.waitFor(4, TimeUnit.SECONDS);
        if (Start.find(tile) == null) assertTrue(Start.click("更多"));
        assertTrue(Start.click(tile));
        Start.waitFor(1, TimeUnit.SECONDS);
        assertEquals(activity, top());
    }

    /**
     * Only the most recent toast is compared, so each call checks the refusal caused by this tap.
     */
    private static void finishWith(String expectedToast) {
        assertTrue(Start.click("完成"));
        assertEquals(expectedToast, ShadowToast.getTextOfLatestToast());
    }

    /**
     * Each text row is edited on its own input screen, and 确定 returns to the row with the value.
     */
    private static void input(String row, String value) {
        assertTrue(Start.click(row));
        assertEquals("CommonInputActivity", top());
        assertTrue(Start.type("activity_common_input_et", value));
        assertTrue(Start.click("确定"));
    }

    /** Browse mine and all, open a finished record and its contents. */
    @Test
    public void browseAndView() {
        open("13800000001", "危大工程", "DangerousMainActivity");
        assertNotNull(Start.find("深基坑开挖与支护工程"));
        // The same record is also reached on the pager's next page.
        assertTrue(Start.swipe("left", "activity_dangerous_main_fragment_vp"));
        assertTrue(Start.click("深基坑开挖与支护工程"));
        assertEquals("DangerousDetailActivity", top());
        assertTrue(text("item_check_record_InfoATV").contains("所属施工阶段：基坑开挖"));
        assertNotNull(Start.find("危大工程施工作业共2处"));
        assertNotNull(Start.find("坑边堆载距离不足"));
        Start.back();

        // search by the checker's name, then by a name that matches nothing
        assertTrue(Start.click("activity_dangerous_list_SearchView"));
        assertEquals("DangerousSearchActivity", top());
        assertTrue(search("张伟"));
        assertNotNull(Start.find("深基坑开挖与支护工程"));
        assertTrue(search("不存在的工程"));
        assertNull(Start.find("深基坑开挖与支护工程"));
    }

    /** Types the key into the search field and presses Enter. */
    private static boolean search(String key) {
        // Enter is pressed only when typing succeeded. The result is false if either step fails.
        return Start.type("activity_search_base_headSearchET", key) && Start.enter("activity_search_base_headSearchET");
    }

    /** A new record: each required field refused in the code's order, a draft saved, then completed and shown. */
    @Test
    public void createDraftThenComplete() throws Exception {
        open("13800000001", "危大工程", "DangerousMainActivity");
        assertTrue(Start.click("新建"));
        assertEquals("AddDangerousActivity", top());
        // Each tap of 完成 is refused with the toast for the first field that is still empty.
        // Filling the fields one by one therefore walks through the checks in order.
        finishWith("请选择危大工程名称");
        assertTrue(Start.click("activity_add_dangerous_project_name"));
        assertEquals("SelectDangerProjectActivity", top());
        assertTrue(Start.click("高大模板支撑体系工程"));
        assertEquals("AddDangerousActivity", top());
        finishWith("请选择开始时间");
        assertTrue(Start.click("activity_add_start_time"));
        assertTrue(Start.click("timepicker_sure"));
        finishWith("请选择结束时间");
        assertTrue(Start.click("activity_add_end_time"));
        assertTrue(Start.click("timepicker_sure"));
        finishWith("请填写所属施工阶段");
        input("activity_add_dangerous_phase", "主体施工");
        // An emptied area leaves the row unset, so completion is still refused for that field.
        input("activity_add_dangerous_area", "");  // emptied, the row shows 请选择
        finishWith("请填写巡查具体区域");
        input("activity_add_dangerous_area", "二层顶板");
        assertTrue(Start.click("activity_add_dangerous_content"));
        assertEquals("AddDangerContentActivity", top());
        assertTrue(Start.click("危险区域未设置警戒隔离及警示标志"));
        assertTrue(clickNear("危险区域未设置警戒隔离及警示标志", "id_image"));
        pickPhoto();
        assertNotNull(Start.find("1张"));
        assertTrue(Start.click("完成"));
        assertEquals("AddDangerousActivity", top());
        assertNotNull(Start.find("已选1项"));
        assertTrue(Start.type("activity_add_problem_edit", "支撑立杆间距偏大"));
        assertTrue(Start.click("存草稿"));
        assertEquals("DangerousMainActivity", top());
        // A draft is stored with state "0". Its check content carries state "2" and an attIds
        // value that names a stored file, which shows the photo was uploaded.
        JSONObject saved = backend.find("dangerRecords", "mainProblem", "支撑立杆间距偏大");
        assertEquals("0", saved.getString("state"));
        JSONObject content = saved.getJSONArray("checkContents").getJSONObject(0);
        assertEquals("2", content.getString("checkOutState"));
        assertNotNull(backend.find("files", "id", content.getString("attIds")));

        // the draft is listed; opened again it is completed
        assertTrue(Start.click("高大模板支撑体系工程"));
        // The listed draft opens again in the editor rather than the detail screen. Completing it
        // moves the stored state to "1".
        assertEquals("AddDangerousActivity", top());
        assertNotNull(Start.find("二层顶板"));
        assertTrue(Start.click("完成"));
        assertEquals("DangerousMainActivity", top());
        assertEquals("1", backend.find("dangerRecords", "id", saved.getString("id")).getString("state"));
        assertTrue(Start.click("高大模板支撑体系工程"));
        assertEquals("DangerousDetailActivity", top());
        assertNotNull(Start.find("危险区域未设置警戒隔离及警示标志"));
        // its picture, large
        assertTrue(clickNear("危险区域未设置警戒隔离及警示标志", "id_image"));
        assertEquals("DangerBigImageActivity", top());
    }

    /** In the album screen: the picked photo comes back (the album screen returns its path). */
    private static void pickPhoto() throws Exception {
        assertEquals("AlbumActivity", top());
        // The temporary file's path is handed back as the picked photo. The result is set before
        // finish, and pump lets the calling screen receive the path list.
        File photo = File.createTempFile("patrol", ".png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
        }
        Intent picked = new Intent();
        picked.putStringArrayListExtra("KEY_OUTPUT_IMAGE_PATH_LIST", new ArrayList<>(Collections.singletonList(photo.getPath())));
        Start.top().setResult(Activity.RESULT_OK, picked);
        Start.top().finish();
        Start.pump();
    }

    /** A tap on the view with this id in the same row (nearest parent holding one) as the text. */
    private static boolean clickNear(String text, String id) {
        // At each ancestor of the text's view, the whole subtree is searched for the id. It
        // returns false when the text is not found or no ancestor holds the id; otherwise it
        // returns the click's own result.
        for (View p = Start.find(text); p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null) {
            View near = p instanceof ViewGroup ? withId(p, id) : null;
            if (near != null) {
                boolean done = near.performClick();
                Start.pump();
                return done;
            }
        }
        return false;
    }

    private static View withId(View v, String id) {
        // Searches depth-first in child order. Views without an id are skipped, and the id name is
        // resolved in the app's package.
        if (v.getId() != View.NO_ID && v.getId() == v.getResources().getIdentifier(id, "id", "com.android.sun")) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = withId(((ViewGroup) v).getChildAt(i), id);
            if (f != null) return f;
        }
        return null;
    }

    /** A check content chosen with blanks must have them filled. */
    @Test
    public void contentBlanksRequired() {
        open("13800000001", "危大工程", "DangerousMainActivity");
        assertTrue(Start.click("新建"));
        assertTrue(Start.click("activity_add_dangerous_content"));
        // The first content chosen still has empty blanks, so 完成 is refused with the toast naming
        // item 1 and the screen stays open.
        assertTrue(Start.click("id_check_1_iv"));
        assertTrue(Start.click("完成"));
        assertEquals("请填写完整第1项巡查内容", ShadowToast.getTextOfLatestToast());
        assertEquals("AddDangerContentActivity", top());
    }
}
