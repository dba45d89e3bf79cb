package com.android.sun.intelligence.module.common;

import android.content.Intent;
import android.os.Environment;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.android.sun.Start;
import com.android.sun.album.FakeMediaStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

import static com.android.sun.album.SharedTestSupport.enterMain;
import static com.android.sun.album.SharedTestSupport.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Browsing the device's files by kind in the file manager. */
@RunWith(RobolectricTestRunner.class)
public class LocalFilesJobsTest {

    private static void file(String name) throws Exception {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS);
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
            out.write(1);
        }
    }

    private static String groups(ExpandableListView list) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < list.getExpandableListAdapter().getGroupCount(); i++) {
            s.append(((TextView) list.getExpandableListAdapter().getGroupView(i, false, null, list)).getText()).append(' ');
        }
        return s.toString().trim();
    }

    @Test
    public void documentsAreGroupedByKindAndAudioIsApart() throws Exception {
        FakeMediaStore.install();
        file("方案.doc");
        file("记录.docx");
        file("进度.pdf");
        file("会议.mp3");
        enterMain().startActivity(new Intent(Start.top(), FileManagerActivity.class));
        Start.pump();
        assertEquals("FileManagerActivity", top());
        String docs = groups(firstList());
        assertTrue(docs, docs.contains("WORD（2）") && docs.contains("PDF（1）"));
        assertTrue(Start.click("音频"));
        assertEquals("MP3（1）", groups(firstList()));
    }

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
}
