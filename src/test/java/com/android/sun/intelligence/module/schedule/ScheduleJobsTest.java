package com.android.sun.intelligence.module.schedule;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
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

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import static com.android.sun.album.SharedTestSupport.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The schedule jobs from the launcher with a saved login: 宋晓燕 (13800000801) of the owner's organisation of
 * 滨江花园一期, who may see and add 大事记 and progress photos; 张伟 (13800000001) of the construction organisation,
 * who may too, his own side's 大事记 beside the project's.
 */
@RunWith(RobolectricTestRunner.class)
public class ScheduleJobsTest {

    private static final String OWNER = "13800000801", SG = "13800000001";
    private Backend backend;

    @Before
    public void setUp() {
        backend = AppTestSupport.backend();
    }

    private static String text(String target) {
        View v = Start.find(target);
        return v instanceof TextView ? ((TextView) v).getText().toString() : null;
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private static void open(String phone) {
        AppTestSupport.loginAs(phone);
        Start.launch();
        Start.waitFor(4, TimeUnit.SECONDS);
        if (Start.find("进度") == null) assertTrue(Start.click("更多"));
        assertTrue(Start.click("进度"));
        Start.waitFor(1, TimeUnit.SECONDS);
        assertEquals("ScheduleMainActivity", top());
    }

    /** The overview: newest 大事记 and the photo counts (mine/all) by type. */
    @Test
    public void overviewShownByPermission() {
        open(OWNER);
        assertEquals("[项目]1#楼主体结构封顶", text("id_new_project_memorabilia_tv"));
        assertEquals("0/2", text("id_image_unit_num_tv"));
        assertEquals("1/1", text("id_image_project_num_tv"));
        assertNull(Start.find("bottom_our_btn"));
    }

    /** A construction organisation's 大事记: its own side's and the project's, on two tabs. */
    @Test
    public void ourSideAndProjectMemorabiliaOnTwoTabs() {
        open(SG);
        assertNotNull(Start.find("id_schedule_image_progress_layout"));
        assertTrue(Start.click("我方大事记"));
        assertEquals("MemorabiliaMainActivity", top());
        assertEquals(View.VISIBLE, Start.find("activity_main_tabLayout").getVisibility());
        assertNotNull(Start.find("塔吊安装完成并通过验收"));
    }

    /** The owner's photo album, with a photo of the owner's taken today. */
    private void openPhotosWithOneOfToday() throws Exception {
        backend.table("schePhotos").put(new JSONObject().put("id", "spToday").put("attId", "spf002").put("orgId", "o0801")
                .put("projectId", "p0001").put("userId", "u0801").put("type", "4").put("description", "今日全景")
                .put("time", System.currentTimeMillis()));
        open(OWNER);
        assertTrue(Start.click("id_image_project_iv"));
    }

    /** Photos by week; one of mine of today opened large and deleted, an older one cannot be. */
    @Test
    public void browsePhotosByWeekAndDelete() throws Exception {
        openPhotosWithOneOfToday();
        assertEquals("ImageMainActivity", top());
        assertNotNull(Start.find("2024年06月10日-06月16日"));
        assertTrue(Start.click("item_image_grid_iv"));
        assertEquals("ImageDetailActivity", top());
        assertEquals("今日全景", text("activity_large_image_text_four"));
        assertTrue(Start.click("common_big_picture_controlIV"));
        assertTrue(Start.click("删除"));
        assertTrue(Start.click("确定"));
        assertEquals("删除成功", toast());
        assertNull(backend.find("schePhotos", "id", "spToday"));

        assertEquals("项目全景航拍", text("activity_large_image_text_four"));
        assertTrue(Start.click("common_big_picture_controlIV"));
        assertNotNull(Start.find("保存"));
        assertNull(Start.find("删除"));
    }

    /** A long press on a photo starts the selection; the selected photos are deleted together. */
    @Test
    public void photosSelectedAfterALongPressAreDeleted() throws Exception {
        openPhotosWithOneOfToday();
        assertNull(Start.find("删除"));
        assertTrue(Start.longClick("item_image_grid_iv"));
        assertTrue(Start.click("item_image_grid_iv"));
        assertTrue(Start.click("删除"));
        assertEquals("删除成功", toast());
        assertNull(backend.find("schePhotos", "id", "spToday"));
    }

    /** The album answers with a picture of the phone. */
    private static void pickFromAlbum() throws Exception {
        assertEquals("AlbumActivity", top());
        File photo = File.createTempFile("progress", ".png");
        ImageIO.write(new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB), "png", photo);
        Intent picked = new Intent();
        picked.putStringArrayListExtra("KEY_OUTPUT_IMAGE_PATH_LIST", new ArrayList<>(Collections.singletonList(photo.getPath())));
        Start.top().setResult(Activity.RESULT_OK, picked);
        Start.top().finish();
        Start.pump();
        assertEquals("ImageNewUpLoadActivity", top());
    }

    /** A photo picked and edited; refused without photos and without descriptions; uploaded and listed. */
    @Test
    public void uploadPhotoWithDescription() throws Exception {
        open(OWNER);
        assertTrue(Start.click("id_image_project_iv"));
        assertTrue(Start.click("image_main_menu_add"));
        pickFromAlbum();
        assertTrue(Start.click("item_common_image_imageIV"));
        assertEquals("EditImageActivity", top());
        assertTrue(Start.click("完成"));
        assertEquals("ImageNewUpLoadActivity", top());
        assertTrue(Start.click("item_common_image_controlIV"));
        assertTrue(Start.click("上传"));
        assertEquals("请添加照片", toast());

        assertTrue(Start.click("item_common_image_imageIV"));
        pickFromAlbum();
        assertTrue(Start.click("上传"));
        assertEquals("请为每张照片填写描述", toast());
        // a tap on the photo's description opens the panel over the keyboard; a tap beside it closes both
        assertTrue(Start.click("item_common_edit"));
        assertTrue(Start.type("common_id_edit", "塔吊基础浇筑完成"));
        assertTrue(Start.click("id_input_content_layout"));
        assertEquals("塔吊基础浇筑完成", text("item_common_edit"));
        assertTrue(Start.click("上传"));
        assertEquals("ImageMainActivity", top());
        assertNotNull(backend.find("schePhotos", "description", "塔吊基础浇筑完成"));
        assertTrue(Start.click("item_image_grid_iv"));
        assertEquals("塔吊基础浇筑完成", text("activity_large_image_text_four"));
    }

    /** Two photos, the second described and then deleted: the first stays, without a description. */
    @Test
    public void aDescribedPhotoThatIsDeletedLeavesTheOtherAsItWas() throws Exception {
        open(OWNER);
        assertTrue(Start.click("id_image_project_iv"));
        assertTrue(Start.click("image_main_menu_add"));
        pickFromAlbum();
        assertTrue(Start.click("item_common_image_imageIV#2"));
        pickFromAlbum();
        assertTrue(Start.click("item_common_edit#2"));
        assertTrue(Start.type("common_id_edit", "塔吊基础浇筑完成"));
        assertTrue(Start.click("id_input_content_layout"));
        assertTrue(Start.click("item_common_image_controlIV#2"));
        assertEquals("ImageNewUpLoadActivity", top());
        assertEquals("", text("item_common_edit"));
        assertNull(Start.find("item_common_edit#2"));
    }

    /** 大事记: listed, added with a date and content, edited, then deleted. */
    @Test
    public void memorabiliaAddEditDelete() {
        open(OWNER);
        assertTrue(Start.click("项目大事记"));
        assertEquals("MemorabiliaMainActivity", top());
        assertNotNull(Start.find("滨江花园一期工程正式开工"));
        assertTrue(Start.click("image_main_menu_add"));
        assertEquals("AddMemorabiliaActivity", top());
        assertTrue(Start.type("id_edit", "二号楼基础验收通过"));
        assertTrue(Start.click("完成"));
        assertEquals("MemorabiliaMainActivity", top());
        assertTrue(Start.click("二号楼基础验收通过"));
        assertEquals("AddMemorabiliaActivity", top());
        assertTrue(Start.type("id_edit", "2#楼基础验收通过"));
        assertTrue(Start.click("完成"));
        assertNotNull(Start.find("2#楼基础验收通过"));
        assertNotNull(backend.find("scheEvents", "content", "2#楼基础验收通过"));

        // an older one offers nothing; the new one can be deleted
        View mine = Start.find("2#楼基础验收通过");
        while (mine != null && !mine.isLongClickable()) mine = (View) mine.getParent();
        assertNotNull(mine);
        mine.performLongClick();
        Start.pump();
        assertTrue(Start.click("删除"));
        assertEquals("删除成功", toast());
        assertNull(backend.find("scheEvents", "content", "2#楼基础验收通过"));
    }
}
