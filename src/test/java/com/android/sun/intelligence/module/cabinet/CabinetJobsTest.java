package com.android.sun.intelligence.module.cabinet;

import android.view.View;
import android.widget.TextView;

import com.android.sun.AppTestSupport;
import com.android.sun.R;
import com.android.sun.Start;
import com.android.sun.backend.CabinetRoutes;
import com.android.sun.intelligence.module.calendar.CalendarJobsTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The file cabinet, from the launcher with a saved login: the "资料库" tile -> a library. */
@RunWith(RobolectricTestRunner.class)
public class CabinetJobsTest {

    @Before
    public void setUp() {
        CalendarJobsTest.register(AppTestSupport.backend(), new CabinetRoutes());
        AppTestSupport.loginAs("13800000001");
        Start.launch();
        Start.waitFor(4, TimeUnit.SECONDS);
        assertTrue(Start.click("资料库"));
        assertEquals("DataMainActivity", Start.top().getClass().getSimpleName());
    }

    private static String text(int id) {
        return ((TextView) Start.top().findViewById(id)).getText().toString();
    }

    @Test
    public void aFolderIsBrowsedAndAFileDetailOpens() {
        assertTrue(Start.click("管理资料"));
        assertEquals("DataListActivity", Start.top().getClass().getSimpleName());
        assertTrue(Start.click("施工方案"));
        assertNotNull(Start.find("施工组织设计.txt"));
        assertTrue(Start.click("基坑"));
        assertNull(Start.find("施工组织设计.txt"));
        View name = Start.find("基坑支护方案.txt");
        View item = (View) name.getParent();
        while (item.findViewById(R.id.item_data_content_file_detailView) == null) item = (View) item.getParent();
        assertTrue(item.findViewById(R.id.item_data_content_file_arrowIV).performClick());
        assertTrue(item.findViewById(R.id.item_data_content_file_detailView).performClick());
        Start.pump();
        assertEquals("CabinetFileDetailActivity", Start.top().getClass().getSimpleName());
        assertEquals("基坑支护方案.txt", text(R.id.id_name));
        assertEquals("施工方案/基坑", text(R.id.id_file_path));
        assertEquals("滨江花园一期项目部", text(R.id.id_start_company_name));
    }
}
