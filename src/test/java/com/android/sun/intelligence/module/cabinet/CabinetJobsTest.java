/*
 * Exercises the file cabinet from its library tiles under Robolectric, with the cabinet routes
 * added to the shared backend before login and launch. Tests browse folders, filter by
 * organisation, search, view file details and run real downloads through the app's download
 * service. Progress is tracked by polling the Realm download record for each file id. The files
 * saved under CacheTool's cabinet paths are then checked byte for byte. setUp leaves every test on
 * DataMainActivity, and the helpers assume the row or view they look for is on screen.
 */
package com.android.sun.intelligence.module.cabinet;

import android.app.Dialog;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.sun.AppTestSupport;
import com.android.sun.R;
import com.android.sun.Start;
import com.android.sun.backend.CabinetRoutes;
import com.android.sun.intelligence.module.calendar.CalendarJobsTest;
import com.android.sun.intelligence.module.download.DownloadManager;
import com.android.sun.intelligence.module.download.bean.DownLoadRealmObject;
import com.android.sun.intelligence.orm.DBHelper;
import com.android.sun.intelligence.utils.CacheTool;
import com.android.sun.intelligence.view.DownloadProgressDialog;

import io.realm.Realm;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import static com.android.sun.album.SharedTestSupport.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** The file cabinet, from the launcher with a saved login: the "资料库" tile -> a library. */
@RunWith(RobolectricTestRunner.class)
public class CabinetJobsTest {

    @Before
    public void setUp() throws Exception {
        // Mounted external storage is needed for the download tests to get a save folder.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);   // a phone's storage
        // FileProvider keeps the storage roots of the first test (a new storage folder each test)
        Field roots = FileProvider.class.getDeclaredField("sCache");
        // sCache is a private static map, so reflection is used to clear it before each test.
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        // Registers the cabinet routes on the shared backend through the calendar test's helper
        // before the app starts calling them.
        CalendarJobsTest.register(AppTestSupport.backend(), new CabinetRoutes());
        AppTestSupport.loginAs("13800000001");
        Start.launch();
        Start.waitFor(4, TimeUnit.SECONDS);
        assertTrue(Start.click("资料库"));
        assertEquals("DataMainActivity", top());
    }

    private static String text(int id) {
        return ((TextView) Start.top().findViewById(id)).getText().toString();
    }

    /** The list row (file or folder) that shows this name. */
    private static View row(String name) {
        View item = Start.find(name);
        assertNotNull(name, item);
        // Climbs from the matched text view to the ancestor that sits directly in the list, which
        // is the row holding the arrow, detail and download views.
        while (!(item.getParent() instanceof android.support.v7.widget.RecyclerView
                || item.getParent() instanceof android.widget.ListView)) {
            item = (View) item.getParent();
        }
        return item;
    }

    private static void tap(View v) {
        // performClick returns true only when a click listener ran, so this also asserts that the
        // view is tappable.
        assertTrue(v.performClick());
        Start.pump();
    }

    /** The download record the app keeps for a file, or null. */
    private static DownLoadRealmObject record(String fileId) {
        // Looks the record up in the module Realm by file id; callers poll it, so a null result
        // means the download has not been recorded yet.
        Realm realm = DBHelper.getInstance(Start.top()).getModuleRealm();
        return DownLoadRealmObject.findBeanById(realm, fileId);
    }

    /** Lets the app's time pass (its download progress polls) until the condition holds, at most 20 s. */
    private static void until(Callable<Boolean> condition) throws Exception {
        // The 20000 ms deadline is wall-clock time; each round sleeps 20 ms and then lets the app
        // run 100 ms so that background downloads and the progress polls can move.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) fail("timed out");
            Thread.sleep(20);
            Start.waitFor(100, TimeUnit.MILLISECONDS);
        }
    }

    private static void openManageFolder(String... path) {
        assertTrue(Start.click("管理资料"));
        assertEquals("DataListActivity", top());
        // Folders are tapped in order, each one inside the previous one.
        for (String folder : path) assertTrue(Start.click(folder));
    }

    @Test
    public void theFourLibrariesListTheirOwnFolders() {
        // Each pair is a library tile and a folder that must appear only in that library.
        String[][] libraries = {{"我的资料", "我方资料"}, {"管理资料", "施工方案"}, {"汇总资料", "单位工程汇总"}, {"档案资料", "竣工档案"}};
        for (String[] library : libraries) {
            assertTrue(Start.click(library[0]));
            assertEquals("DataListActivity", top());
            assertNotNull(library[1], Start.find(library[1]));
            for (String[] other : libraries) {
                // Reference comparison skips the library's own pair; every other library's folder
                // must be absent.
                if (other != library) assertNull(other[1], Start.find(other[1]));
            }
            Start.back();
        }
    }

    @Test
    public void aFolderIsBrowsedBackByItsBreadcrumbAndAFileDetailOpens() {
        openManageFolder("施工方案");
        assertNotNull(Start.find("施工组织设计.txt"));
        assertTrue(Start.click("基坑"));
        assertNull(Start.find("施工组织设计.txt"));
        View item = row("基坑支护方案.txt");
        // The arrow opens the row's action views, and only then is the detail view tapped.
        tap(item.findViewById(R.id.item_data_content_file_arrowIV));
        tap(item.findViewById(R.id.item_data_content_file_detailView));
        assertEquals("CabinetFileDetailActivity", top());
        assertEquals("基坑支护方案.txt", text(R.id.id_name));
        // The path shown is relative to the library and lists the parent folders, without the file
        // name.
        assertEquals("施工方案/基坑", text(R.id.id_file_path));
        assertEquals("滨江花园一期项目部", text(R.id.id_start_company_name));

        Start.back();
        assertTrue(Start.click("施工方案"));   // the breadcrumb: 管理资料 > 施工方案 > 基坑
        assertNotNull(Start.find("施工组织设计.txt"));
        assertNull(Start.find("基坑支护方案.txt"));
    }

    @Test
    public void theFilterKeepsTheFilesOfOneProjectOrganisation() {
        openManageFolder("施工方案");
        assertNotNull(Start.find("图纸会审记录"));
        assertTrue(Start.click("activity_data_list_filterIV"));
        assertNotNull(Start.find("监理单位"));
        // Choosing the supervision organisation keeps its file, hides the other organisation's
        // record, and removes that organisation's name from the list.
        assertTrue(Start.click("滨江花园一期（监理）"));
        assertNotNull(Start.find("施工组织设计.txt"));
        assertNull(Start.find("图纸会审记录"));
        assertNull(Start.find("滨江花园一期项目部"));

        assertTrue(Start.click("activity_data_list_filterIV"));
        // Select-all clears the filter, so the hidden record comes back.
        assertTrue(Start.click("id_select_all"));
        assertNotNull(Start.find("图纸会审记录"));
    }

    @Test
    public void aSearchByFileNameIsKeptInTheHistory() {
        assertTrue(Start.click("管理资料"));
        assertTrue(Start.click("activity_data_list_searchView"));
        assertEquals("CabinetItemSearchActivity", top());
        // The text goes into the field found by its hint, and only names containing it remain.
        assertTrue(Start.type("按文件名称搜索", "支护"));
        assertNotNull(Start.find("基坑支护方案.txt"));
        assertNull(Start.find("施工组织设计.txt"));

        Start.back();
        assertTrue(Start.click("activity_data_list_searchView"));
        // Tapping the saved history entry runs the same search again.
        assertTrue(Start.click("支护"));
        assertNotNull(Start.find("基坑支护方案.txt"));
    }

    @Test
    public void aSearchAfterTappingAFileSearchesItsFolder() {
        openManageFolder("施工方案");
        assertTrue(Start.click("施工组织设计.txt"));
        // The mobile-data prompt is cancelled so that no download starts before the search is
        // opened.
        assertTrue(Start.click("dialog_double_button_cancel"));
        assertTrue(Start.click("activity_data_list_searchView"));
        assertEquals("CabinetItemSearchActivity", top());
        // The search opens scoped to the folder of the tapped file, which is folder cd0001 here.
        assertEquals("cd0001", Start.top().getIntent().getStringExtra("EXTRA_DIR_ID"));
    }

    @Test
    public void aFileIsDownloadedWithProgressThenOpenedFromItsLocalCopy() throws Exception {
        openManageFolder("施工方案", "基坑");
        assertTrue(Start.click("基坑支护方案.txt"));
        assertTrue(Start.click("dialog_double_button_determine"));   // downloading on mobile data: go on
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof DownloadProgressDialog);
        // The null check comes first because the record only appears once the download service has
        // stored it.
        until(() -> record("cf0001") != null && record("cf0001").getDownloadStatus() == 5);
        // An extra 200 ms lets the progress dialog close after the status changes.
        Start.waitFor(200, TimeUnit.MILLISECONDS);
        assertFalse(progress.isShowing());
        // Files are saved under the cabinet path for their folder id, here cd0002 for 基坑, using
        // the file's own name.
        File local = new File(CacheTool.getCabinetsSavePath("cd0002"), "基坑支护方案.txt");
        assertEquals("基坑支护采用钻孔灌注桩。", new String(Files.readAllBytes(local.toPath()), StandardCharsets.UTF_8));

        // next time the local copy opens at once, without a download
        assertTrue(Start.click("基坑支护方案.txt"));
        // No new dialog was created, so the latest dialog is still the earlier progress dialog.
        assertTrue(ShadowDialog.getLatestDialog() == progress);
        assertEquals(View.VISIBLE, row("基坑支护方案.txt").findViewById(R.id.item_data_content_file_downloadHintTV).getVisibility());

        // its download button tells that it is in the download list already
        View item = row("基坑支护方案.txt");
        tap(item.findViewById(R.id.item_data_content_file_arrowIV));
        // The row is found again after the arrow tap before its download view is used.
        tap(row("基坑支护方案.txt").findViewById(R.id.item_data_content_file_downloadView));
        assertEquals("该文件已在下载列表", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aMultiFileRecordListsItsFilesAndTheirDetail() {
        openManageFolder("施工方案");
        assertTrue(Start.click("图纸会审记录"));
        assertEquals("MultipleFileActivity", top());
        assertNotNull(Start.find("会审纪要.txt"));
        View item = row("设计答复.txt");
        tap(item.findViewById(R.id.item_data_content_file_arrowIV));
        tap(row("设计答复.txt").findViewById(R.id.item_data_content_file_detailView));
        assertEquals("CabinetFileDetailActivity", top());
        assertEquals("设计答复.txt", text(R.id.id_name));
        // The multi-file record's files report the record's folder as their path.
        assertEquals("施工方案", text(R.id.id_file_path));
    }

    @Test
    public void theDownloadsListPausesResumesAndDeletesTheSelected() throws Exception {
        openManageFolder("施工方案", "基坑");
        assertTrue(Start.click("基坑支护方案.txt"));
        assertTrue(Start.click("dialog_double_button_determine"));   // downloaded (the download service runs)
        // Status 5 is the value that the first test already linked to a finished, readable file.
        until(() -> record("cf0001").getDownloadStatus() == 5);
        Start.waitFor(200, TimeUnit.MILLISECONDS);
        assertTrue(Start.click("施工方案"));
        assertTrue(Start.click("施工组织设计.txt"));
        assertTrue(Start.click("dialog_double_button_cancel"));   // not on mobile data: left waiting
        // Cancelling the mobile-data prompt still creates a record, left at status 1.
        assertEquals(1, record("cf0002").getDownloadStatus());

        assertTrue(Start.click("下载"));
        assertEquals("DownLoadListActivity", top());
        // The hint dialog may or may not show, so it is dismissed only when present.
        if (Start.find("dialog_double_button_determine") != null) Start.click("dialog_double_button_determine");   // a one-time hint
        assertEquals("正在下载 (1)", text(R.id.id_downloading_category_text));
        assertEquals("下载完成 (1)", text(R.id.id_downloaded_category_text));

        // Each tap on the progress circle toggles the download: the first tap sets status 6 and
        // the second lets it run on to 5.
        tap(row("施工组织设计.txt").findViewById(R.id.id_circle_progress));
        assertEquals(6, record("cf0002").getDownloadStatus());
        tap(row("施工组织设计.txt").findViewById(R.id.id_circle_progress));
        until(() -> record("cf0002").getDownloadStatus() == 5);
        assertEquals("下载完成 (2)", text(R.id.id_downloaded_category_text));

        assertTrue(Start.click("id_edit"));
        View deleteTab = Start.top().findViewById(R.id.id_bottom_bar_down);
        tap(tabOf((ViewGroup) deleteTab, "删除"));
        // Delete with nothing selected shows a toast and leaves every record in place.
        assertEquals("未选中删除文件", ShadowToast.getTextOfLatestToast());

        File local = new File(CacheTool.getCabinetsSavePath("cd0002"), "基坑支护方案.txt");
        assertTrue(local.exists());
        tap(row("基坑支护方案.txt").findViewById(R.id.ic_checkbox_icon));
        assertEquals("已选择(1)", text(R.id.title_name));
        tap(tabOf((ViewGroup) deleteTab, "删除"));
        assertTrue(Start.click("dialog_double_button_determine"));
        assertNull(record("cf0001"));
        assertFalse(local.exists());
        assertNull(Start.find("基坑支护方案.txt"));
        // Only the selected file loses its record, its local copy and its row; the other finished
        // download keeps status 5.
        assertEquals(5, record("cf0002").getDownloadStatus());
    }

    @Test
    public void aLargeDownloadIsPausedWithPauseAllAndResumedFromItsRow() throws Exception {
        openManageFolder("施工方案");
        tap(row("基坑监测日报汇总.txt").findViewById(R.id.item_data_content_file_arrowIV));
        tap(row("基坑监测日报汇总.txt").findViewById(R.id.item_data_content_file_downloadView));
        assertTrue(Start.click("dialog_double_button_determine"));   // downloading on mobile data: go on
        // Clicks can run while the download is still in progress because status 2 comes before
        // completion.
        until(() -> record("cf0005") != null && record("cf0005").getDownloadStatus() == 2);   // the first MB is in
        assertTrue(Start.click("下载"));
        if (Start.find("dialog_double_button_determine") != null) Start.click("dialog_double_button_determine");   // a one-time hint
        assertTrue(Start.click("全部暂停下载"));
        assertEquals(6, record("cf0005").getDownloadStatus());
        assertEquals("全部恢复下载", text(R.id.id_all_pause));
        // The private executor is read by reflection so that the test can wait until no download
        // thread is running.
        Field executor = DownloadManager.class.getDeclaredField("mExecutor");
        executor.setAccessible(true);
        ThreadPoolExecutor downloads = (ThreadPoolExecutor) executor.get(DownloadManager.getInstance());
        until(() -> downloads.getActiveCount() == 0);   // the download stopped at its next read
        File local = new File(CacheTool.getCabinetsSavePath("cd0001"), "基坑监测日报汇总.txt");
        // One line is 61 UTF-8 bytes (18 CJK characters at 3 bytes each, plus 6 ASCII characters
        // and the newline), so the file is 65000 × 61 = 3,965,000 bytes.
        long total = 65000L * "监测点J1~J12水平位移、沉降均在预警值以内。\n".getBytes(StandardCharsets.UTF_8).length;
        // A shorter file proves that the pause stopped the transfer part way through.
        assertTrue(local.length() < total);

        tap(row("基坑监测日报汇总.txt").findViewById(R.id.id_circle_progress));
        until(() -> record("cf0005").getDownloadStatus() == 5);
        // After resuming, the file reaches exactly the full size, and its last line must end
        // intact, with no bytes lost or repeated at the pause point.
        assertEquals(total, local.length());
        assertTrue(new String(Files.readAllBytes(local.toPath()), StandardCharsets.UTF_8).endsWith("沉降均在预警值以内。\n"));
    }

    /**
     * Depth-first search for the label's TextView inside the bottom bar; returns null when nothing
     * matches.
     */
    private static View tabOf(ViewGroup bar, String label) {
        for (int i = 0; i < bar.getChildCount(); i++) {
            View c = bar.getChildAt(i);
            if (c instanceof TextView && label.equals(((TextView) c).getText().toString())) {
                // When the label itself has no click listener, its parent is returned as the tab,
                // because tap asserts that a listener ran.
                return c.hasOnClickListeners() ? c : (View) c.getParent();
            }
            if (c instanceof ViewGroup) {
                View found = tabOf((ViewGroup) c, label);
                if (found != null) return found;
            }
        }
        return null;
    }
}
