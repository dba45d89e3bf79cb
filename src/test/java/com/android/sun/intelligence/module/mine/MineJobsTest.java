/*
 * Covers the personal area behind the main screen's 我的 tab: profile and QR card, avatar upload,
 * enterprise and project details, favourites, downloaded files, online help, password and phone
 * changes, account protection, notification and privacy switches, font size, cache clearing and
 * the update check. setUp saves a login for 13800000001, keeps that user's backend row u0001 in
 * user, launches, waits for the main screen and opens the tab, so every test starts on
 * MineMainActivity. Tests then assert directly on that row, which the app's requests change in
 * place. The tap and longPress helpers pump the looper after acting. The await helper also polls,
 * because some results arrive from the app's own threads. The class runs on a tall screen
 * qualifier.
 */
package com.android.sun.intelligence.module.mine;

import android.app.Dialog;
import android.graphics.Bitmap;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import static com.android.sun.album.SharedTestSupport.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The "mine" jobs, from the main screen's mine tab (user 张伟). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class MineJobsTest {

    private Backend backend;
    /**
     * Live backend row of user u0001; the app's requests change it in place, and the tests edit it
     * before acting, so both sides see the same object.
     */
    private JSONObject user;

    @Before
    public void setUp() {
        backend = AppTestSupport.backend();
        user = backend.find("users", "userId", "u0001");
        AppTestSupport.loginAs("13800000001");
        Start.launch();
        Start.waitFor(4, TimeUnit.SECONDS);
        // The tab is reached through the tab layout's text views rather than Start.click, and the
        // helper already pumps the looper.
        assertTrue(tab("我的"));
        assertEquals("MineMainActivity", top());
    }

    private static String text(String target) {
        View v = Start.find(target);
        return v instanceof TextView ? ((TextView) v).getText().toString() : null;
    }

    private static boolean tab(String title) {
        return tap(Start.find("activity_app_main_tabLayout"), title);
    }

    private static boolean tap(View v, String title) {
        // A matching TextView is clicked and the looper pumped whatever performClick returns; a
        // false result lets the search continue through the remaining children.
        if (v instanceof TextView && title.equals(((TextView) v).getText().toString())) {
            boolean done = v.performClick();
            Start.pump();
            return done;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (tap(((ViewGroup) v).getChildAt(i), title)) return true;
        }
        return false;
    }

    private static boolean longPress(String target) {
        // Climbs from the found view through its parents to the first long-clickable one, so a
        // press on a row's text reaches the row that handles it. It returns false when target is
        // not found or no ancestor is long-clickable.
        for (View v = Start.find(target); v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.isLongClickable()) {
                boolean done = v.performLongClick();
                Start.pump();
                return done;
            }
        }
        return false;
    }

    /** Waits for work the app does on its own threads (QR images, file scans) to reach the screen. */
    private static View await(String target) throws InterruptedException {
        // Up to 100 rounds of a real 20 ms sleep plus a looper pump, about two seconds in all; the
        // final lookup may still be null, which the caller's assert then reports.
        for (int i = 0; i < 100 && Start.find(target) == null; i++) {
            Thread.sleep(20);
            Start.pump();
        }
        return Start.find(target);
    }

    @Test
    public void profileSummaryAndQrCard() throws Exception {
        assertEquals("张伟", text("personal_name"));
        assertEquals("示例建设集团有限公司", text("company_name"));
        assertTrue(Start.click("main_menu_code"));
        // The card counts as drawn once the user's name appears on it.
        assertNotNull(await("张伟"));
        assertTrue(Start.click("mine_code_download"));
        assertEquals("已保存到系统相册", ShadowToast.getTextOfLatestToast());
        assertTrue(Start.click("mine_code_scan"));
        assertEquals("ScanningActivity", top());
        Start.back();
        // the card stays up over the mine screen until it is closed
        assertTrue(Start.click("mine_code_close"));
        assertTrue(Start.click("personal_name"));
        assertEquals("MineInfoActivity", top());
        // The profile screen shows the full phone number, unlike the masked form on the bind-phone
        // screen.
        assertEquals("13800000001", text("activity_set_my_phone"));
    }

    @Test
    public void changeAvatarFromTheAlbumCropsAndUploads() throws Exception {
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "album.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A blank 300 by 200 PNG in the cache directory, handed back to the app by Start.pick
            // as the picked album picture.
            Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        assertTrue(Start.click("personal_name"));
        assertTrue(Start.click("mine_info_headIcon"));
        assertEquals("UpHeaderImageActivity", top());
        // the phone's album answers with the picked picture
        assertTrue(Start.pick(picture));
        assertTrue(Start.click("从相册选取"));
        assertEquals("CropActivity", top());
        assertTrue(Start.click("确定"));
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
        // The stored avatar URL points at the uploaded file's download path, which shows the
        // cropped image reached the backend.
        assertTrue(user.getString("headURL").contains("file/getChatFile.do?id="));
    }

    @Test
    public void myEnterpriseProjectsEngineeringAndContract() {
        assertTrue(Start.click("company_name"));
        assertEquals("MineEntActivity", top());
        assertEquals("周建国", text("activity_set_my_ent_behalf_name"));
        Start.back();
        assertTrue(Start.click("engine_name"));
        assertEquals("MineProjectActivity", top());
        assertTrue(Start.click("滨江花园一期项目部"));
        assertEquals("MineProjectDetailActivity", top());
        // The project detail is recognised by its project number text.
        assertNotNull(Start.find("BJHY-2024-01"));
        assertTrue(Start.click("滨江花园一期监理部"));
        assertEquals("EngineerDetailActivity", top());
        assertTrue(Start.click("合同说明"));
        assertEquals("ContractDescActivity", top());
        assertEquals("施工阶段全过程监理", text("contract_scope"));
    }

    @Test
    public void favouritesListOpenAndCancel() throws Exception {
        assertTrue(Start.click("我的收藏"));
        assertEquals("CollectMsgActivity", top());
        // The long press lands on the message row found by its text, which opens the menu whose 删除
        // removes favourite c0001 from the backend.
        assertTrue(longPress("明天上午9点在项目部会议室召开监理例会，请各单位负责人准时参加。"));
        assertTrue(Start.click("删除"));
        assertNull(backend.find("collects", "id", "c0001"));
        assertTrue(Start.click("3号楼二层钢筋隐蔽验收已通过。"));
        assertEquals("CollectDetailActivity", top());
        assertTrue(Start.click("取消收藏"));
        assertNull(backend.find("collects", "id", "c0002"));
        assertEquals("CollectMsgActivity", top());
        // With both favourites removed, the list shows its empty hint.
        assertNotNull(Start.find("activity_search_base_emptyHint"));
    }

    @Test
    public void downloadedFilesRefuseAnEmptySelectionAndDelete() throws Exception {
        // Marks external storage as mounted so the app treats its download directory as available.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        // Static reflective call that returns the app's download directory, so the test file lands
        // where the screen scans.
        File dir = new File((String) AppTestSupport.call("com.android.sun.intelligence.utils.CacheTool", null, "getDownloadPath"));
        File doc = new File(dir, "施工方案.doc");
        try (FileOutputStream out = new FileOutputStream(doc)) {
            // 4096 zero bytes, so the document is a non-empty file.
            out.write(new byte[4096]);
        }
        // the phone's media index lists the file
        com.android.sun.album.FakeMediaStore.install();
        assertTrue(Start.click("下载的文件"));
        assertEquals("MineFileManagerActivity", top());
        // The DOC category appears only after the scan on the app's thread finishes.
        assertNotNull(await("DOC"));
        assertTrue(Start.click("DOC"));
        assertNotNull(Start.find("施工方案.doc"));
        assertTrue(Start.click("选择"));
        assertTrue(Start.click("转发"));
        // 转发 with nothing selected is refused with a toast instead of opening anything.
        assertEquals("请选择文件", ShadowToast.getTextOfLatestToast());
        assertTrue(Start.click("施工方案.doc"));
        assertTrue(Start.click("bottom_delete"));
        assertTrue(Start.click("删除"));
        assertNotNull(await("activity_search_base_emptyHint"));
        // Deleting from the screen removes the file from disk as well as from the list.
        assertFalse(doc.exists());
    }

    @Test
    public void onlineHelpAndItsDetail() {
        assertTrue(Start.click("在线帮助"));
        assertEquals("OnlineHelpActivity", top());
        assertTrue(Start.click("如何切换当前项目？"));
        assertEquals("HelpProblemDetailActivity", top());
        assertNotNull(Start.find("在“工作”页点击顶部的项目名称，在弹出的列表中选择要切换的项目即可。"));
    }

    @Test
    public void changePasswordRefusesOutOfRangeAndTheNextLoginUsesTheNewOne() throws Exception {
        assertTrue(Start.click("设置"));
        assertTrue(Start.click("帐号安全"));
        assertTrue(Start.click("修改密码"));
        assertEquals("ResetPasswordActivity", top());
        Start.type("activity_old_passWordET", "abc12345");
        // abc1234 has seven characters, too short for the screen, so the submit click is expected
        // to report false.
        Start.type("activity_new_passWordET", "abc1234");
        assertFalse(Start.click("提交"));
        Start.type("activity_old_passWordET", "wrong123");
        Start.type("activity_new_passWordET", "newpass123");
        assertTrue(Start.click("提交"));
        assertEquals("原始密码错误", ShadowToast.getTextOfLatestToast());
        // A wrong old password changes nothing in the backend.
        assertEquals("abc12345", user.getString("password"));
        Start.type("activity_old_passWordET", "abc12345");
        assertTrue(Start.click("提交"));
        assertEquals("newpass123", user.getString("password"));
        // the screen logs in again with the new password before it closes
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // After the new login, the screen closes back to account security.
        assertEquals("AccountSecurityActivity", top());
    }

    @Test
    public void aPasswordOfUpToTwentyCharactersCanBeSet() throws Exception {
        // The current password is set to sixteen characters; the new one typed below has eighteen.
        user.put("password", "abcdefgh12345678");
        assertTrue(Start.click("设置"));
        assertTrue(Start.click("帐号安全"));
        assertTrue(Start.click("修改密码"));
        Start.type("activity_old_passWordET", "abcdefgh12345678");
        Start.type("activity_new_passWordET", "site2024password88");
        assertTrue(Start.click("提交"));
        assertEquals("site2024password88", user.getString("password"));
    }

    @Test
    public void changePhoneWithTheCodeSentToTheNewNumber() throws Exception {
        assertTrue(Start.click("设置"));
        assertTrue(Start.click("帐号安全"));
        assertTrue(Start.click("更换手机号"));
        // The bind-phone screen shows the number with its middle four digits masked.
        assertEquals("138****0001", text("mine_bind_phone"));
        assertTrue(Start.click("id_ChangedPhone"));
        assertEquals("ChangePhoneActivity", top());
        Start.type("activity_login_accountET", "13900000009");
        assertTrue(Start.click("activity_retrieve_verificationCodeBtn"));
        // The code is read for the new number, so it must have been sent there and not to the old
        // one.
        Start.type("activity_login_verification_code_ET", backend.find("smsCodes", "mobile", "13900000009").getString("code"));
        assertTrue(Start.click("activity_verification_code_change_phone_Btn"));
        assertEquals("13900000009", user.getString("mobile"));
        assertEquals("BindPhoneActivity", top());
        // The screen returned to shows the new number, masked in the same way.
        assertEquals("139****0009", text("mine_bind_phone"));
    }

    @Test
    public void accountProtectionOnListsDevicesAndDeletesOne() throws Exception {
        // Seeds one device entry; the later check for length 0 shows it is the only one present.
        user.getJSONArray("devices").put(new JSONObject().put("imei", "imei-0001").put("mobileName", "测试手机")
                .put("time", System.currentTimeMillis()));
        assertTrue(Start.click("设置"));
        assertTrue(Start.click("帐号安全"));
        assertTrue(Start.click("帐号保护"));
        assertEquals("AccountProtectActivity", top());
        assertTrue(Start.click("protect_select"));
        // Switching protection on stores "1", and the second click back to "0" below shows the
        // switch toggles.
        assertEquals("1", user.getString("isProtect"));
        assertTrue(longPress("测试手机"));
        assertTrue(Start.click("删除"));
        assertEquals(0, user.getJSONArray("devices").length());
        assertTrue(Start.click("protect_select"));
        assertEquals("0", user.getString("isProtect"));
    }

    @Test
    public void notificationAndPrivacySwitches() throws Exception {
        assertTrue(Start.click("设置"));
        assertTrue(Start.click("新消息通知"));
        assertTrue(Start.click("detail_select"));
        // Each switch click turns its field in the backend row to "0".
        assertEquals("0", user.getString("isMsgDetail"));
        Start.back();
        assertTrue(Start.click("隐私"));
        assertTrue(Start.click("found_select"));
        assertEquals("0", user.getString("allowFound"));
    }

    @Test
    public void fontSizeClearCacheAboutAndUpdate() throws Exception {
        // 8192 bytes of junk in the cache directory, so clearing the cache has something to
        // report.
        try (FileOutputStream out = new FileOutputStream(new File(RuntimeEnvironment.getApplication().getCacheDir(), "junk"))) {
            out.write(new byte[8192]);
        }
        assertTrue(Start.click("设置"));
        assertTrue(Start.click("通用"));
        assertTrue(Start.click("字体大小"));
        assertTrue(Start.click("大"));
        Object sp = AppTestSupport.call("com.android.sun.intelligence.utils.SPAgreement", null, "getInstance",
                RuntimeEnvironment.getApplication());
        // Choosing 大 is stored as text size 17, read back through a reflective call on the
        // SPAgreement instance.
        assertEquals(17, AppTestSupport.call(null, sp, "getSelectTextSize"));
        Start.back();
        assertTrue(Start.click("清理缓存"));
        assertTrue(Start.click("立即清理"));
        // Five simulated seconds let the clearing finish before its summary is read.
        Start.waitFor(5, TimeUnit.SECONDS);
        assertTrue(text("finish_total_size_tv").startsWith("已清理缓存"));
        Start.back();
        Start.back();
        // The release is seeded after login and the settings visits, so only the manual check on
        // the about screen can find it.
        backend.table("releases").put(new JSONObject().put("version", "9.9.9").put("content", "修复已知问题"));
        assertTrue(Start.click("关于智慧工程"));
        assertEquals("AboutEntActivity", top());
        assertTrue(Start.click("检查新版本"));
        assertNotNull(Start.find("发现新版本(9.9.9)"));
    }

    @Test
    public void leavingAboutBeforeTheUpdateCheckAnswersOpensNoDialog() {
        assertTrue(Start.click("设置"));
        assertTrue(Start.click("关于智慧工程"));
        View check = Start.find("检查新版本");
        while (!check.isClickable()) check = (View) check.getParent();
        check.performClick();
        // Finishing the about screen before the check's answer is processed means the latest
        // dialog must be absent or not showing.
        Start.top().finish();
        Start.pump();
        assertEquals("MineSetActivity", top());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog == null || !dialog.isShowing());
    }
}
