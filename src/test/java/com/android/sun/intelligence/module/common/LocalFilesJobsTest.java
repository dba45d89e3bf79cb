/*
 * Drives the hazardous-works patrol screens end to end under Robolectric. The tests browse and
 * search records, build a new record one field at a time, and check that a check content with
 * blanks cannot be finished. Every test enters through open(), which saves a login before
 * launching, and then follows progress through top() and the latest toast. Saved records are read
 * back from the fake backend held in the backend field. clickNear() and withId() tap controls that
 * have no text of their own, and pickPhoto() answers the album screen as if a photo had been
 * picked.
 */
package com.android.sun.intelligence.module.common;

import android.os.Environment;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.android.sun.AppTestSupport;
import com.android.sun.Start;
import com.android.sun.backend.Backend;
import com.android.sun.intelligence.module.calendar.activity.MeetingInfoDetailActivity;
import com.android.sun.intelligence.utils.CacheTool;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;

import static com.android.sun.album.SharedTestSupport.enterMain;
import static com.android.sun.album.SharedTestSupport.top;
import static com.android.sun.album.SharedTestSupport.until;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Browsing the device's files by kind (Mine: 本地文件), and opening a meeting's attachment from its list. */
@RunWith(RobolectricTestRunner.class)
public class LocalFilesJobsTest {

    /**
     * Only the file's extension decides its group, so one written byte is enough. mkdirs lets the
     * first call succeed when the directory does not exist yet.
     */
    private static void file(String name) throws Exception {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS);
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
            out.write(1);
        }
    }

    /**
     * Asks the adapter to build each group view, with no recycled view, and joins their texts with
     * spaces. For example, two groups give "WORD（2） PDF（1）". trim drops the last space, and a page
     * with no groups gives an empty string.
     */
    private static String groups(ExpandableListView list) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < list.getExpandableListAdapter().getGroupCount(); i++) {
            s.append(((TextView) list.getExpandableListAdapter().getGroupView(i, false, null, list)).getText()).append(' ');
        }
        return s.toString().trim();
    }

    @Test
    public void documentsAreGroupedByKindAndAudioIsApart() throws Exception {
        enterMain();
        file("方案.doc");
        file("记录.docx");
        file("进度.pdf");
        file("会议.mp3");
        file("现场.jpg");
        assertTrue(Start.click("我的"));
        assertTrue(Start.click("本地文件"));
        assertEquals("FileManagerActivity", top());
        String docs = groups(firstList());
        // The .doc and .docx files share one WORD group. contains allows other groups to be
        // present, and the message shows the headers actually found.
        assertTrue(docs, docs.contains("WORD（2）") && docs.contains("PDF（1）"));
        assertTrue(Start.click("音频"));
        assertEquals("MP3（1）", groups(firstList()));
        // others: the picture, not the app's own files (its HTTP cache)
        assertTrue(Start.click("其它"));
        assertEquals("JPG（1）", groups(firstList()));
    }

    /**
     * The pager keeps neighbouring pages alive, so several list fragments can exist at once. The
     * one whose "index" argument equals the current page is the one on screen.
     */
    private static ExpandableListView firstList() {
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) Start.find("activity_file_manager_viewPager");
        android.support.v4.app.FragmentActivity a = (android.support.v4.app.FragmentActivity) Start.top();
        for (android.support.v4.app.Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f.getView() instanceof ExpandableListView && f.getArguments().getInt("index") == pager.getCurrentItem()) {
                return (ExpandableListView) f.getView();
            }
        }
        throw new AssertionError("no list on page " + pager.getCurrentItem());
    }

    @Test
    public void aMeetingsAttachmentIsDownloadedFromItsAttachmentList() throws Exception {
        enterMain();
        Backend b = AppTestSupport.backend();
        // The size stored below is the UTF-8 byte count, and the download is later checked against
        // it.
        byte[] content = "工程联系单".getBytes(StandardCharsets.UTF_8);
        b.table("files").put(new JSONObject().put("id", "f-meet").put("fileName", "联系单.txt").put("fileType", ".txt")
                .put("size", content.length).put("content", Base64.getEncoder().encodeToString(content)));
        // The meeting belongs to user u0001 and lists the file id as its only attachment.
        b.table("schedules").put(new JSONObject().put("id", "m-att").put("type", "2").put("name", "图纸会审")
                .put("startDate", System.currentTimeMillis()).put("userIds", new JSONArray().put("u0001"))
                .put("attachments", new JSONArray().put("f-meet")));
        MeetingInfoDetailActivity.start(Start.top(), "m-att", 0);
        until(() -> Start.find("图纸会审") != null);
        assertTrue(Start.click("id_attachment_layout"));
        assertEquals("AttachmentListActivity", top());
        assertTrue(Start.click("联系单.txt"));
        File dir = new File(CacheTool.getDownloadFilePath());
        // Polls until exactly one .txt file of the expected length is present. listFiles gives
        // null while the directory does not exist yet.
        until(() -> {
            File[] got = dir.listFiles((d, name) -> name.endsWith(".txt"));
            return got != null && got.length == 1 && got[0].length() == content.length;
        });
        assertArrayEquals(content, Files.readAllBytes(dir.listFiles((d, name) -> name.endsWith(".txt"))[0].toPath()));
    }
}
