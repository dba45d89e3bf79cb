/*
 * Drives the main screen's to-do, reminder and notice screens through Start, after setUp has
 * logged in with a fixed phone number, launched the app and waited for the main activity. Each
 * test starts from that main screen. It clicks views by their text or id and checks three things:
 * the top activity, the texts in titles and toasts, and, when an action should change data, the
 * rows in the backend tables. The helpers text and longPress wrap Start.find, and scrollTo swipes
 * the to-do list until a row appears.
 */
package com.android.sun.intelligence.module.todo;

import android.view.View;
import android.widget.TextView;

import com.android.sun.AppTestSupport;
import com.android.sun.Start;
import com.android.sun.backend.Backend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import static com.android.sun.album.SharedTestSupport.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** To-do, reminder and notice jobs, from the work tab of the main screen (user 张伟, project 滨江花园一期). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class TodoJobsTest {

    /**
     * The fake backend the app talks to; tests read its tables to check the effect of marking read
     * or deleting.
     */
    private Backend backend;

    @Before
    public void setUp() {
        backend = AppTestSupport.backend();
        // The login is stored before Start.launch, so the launch is expected to reach the main
        // screen rather than a login screen.
        AppTestSupport.loginAs("13800000001");
        Start.launch();
        Start.waitFor(4, TimeUnit.SECONDS);
        // Every test depends on starting from the main screen, so a failed launch stops them all
        // here.
        assertEquals("AppMainActivity", top());
    }

    /**
     * Gives null when nothing matches or the match is not a TextView, so an assertEquals against
     * null still reads clearly.
     */
    static String text(String target) {
        View v = Start.find(target);
        return v instanceof TextView ? ((TextView) v).getText().toString() : null;
    }

    /** A long press on the view with this text or id (or the nearest parent that takes it). */
    static boolean longPress(String target) {
        // Climbs from the found view through its parents until one accepts a long click; the loop
        // ends with false once the parent is no longer a View. The pump lets any menu or dialog
        // opened by the long click appear before the next click looks for it.
        for (View v = Start.find(target); v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.isLongClickable()) {
                boolean done = v.performLongClick();
                Start.pump();
                return done;
            }
        }
        return false;
    }

    @Test
    public void todoListOpensItemsByTypeAndRefusesACancelledOne() {
        assertTrue(Start.click("id_todo_layout"));
        assertEquals("TodoItemMainActivity", top());
        // The count in brackets is the number of to-do items the title reports.
        assertEquals("待办事项(3)", text("activity_base_title_name"));
        assertTrue(Start.click("审核施工日记"));
        assertEquals("ToDoDetailsActivity", top());
        Start.back();
        assertTrue(Start.click("[平行检验]1#楼四层钢筋平行检验整改回复"));
        assertEquals("FeedbackFormActivity", top());
        assertNotNull(Start.find("整改项：钢筋的连接方式\n问题描述：部分接头未错开"));
        Start.back();
        assertTrue(Start.click("[安全检查]3号楼脚手架隐患整改回复"));
        assertEquals("TroubleDetailsActivity", top());
        assertEquals("3号楼外脚手架连墙件缺失", text("activity_trouble_details_contentTV"));
        Start.back();
        // The cancelled item sits far down the list, so the test scrolls to it first; opening it
        // leaves the list on top and shows a toast instead.
        assertTrue(scrollTo("[验收]模板工程验收"));
        assertTrue(Start.click("[验收]模板工程验收"));
        assertEquals("TodoItemMainActivity", top());
        assertEquals("该待办事项已取消", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void todoListLoadsItsNextPageAtTheEnd() {
        assertTrue(Start.click("id_todo_layout"));
        // The row is not present before scrolling, so finding it afterwards shows that a further
        // page was loaded.
        assertNull(Start.find("[验收]桩基工程验收"));
        assertTrue(scrollTo("[验收]桩基工程验收")); // the 23rd item: only page 2 holds it
    }

    /** Swipes the to-do list up (past its end: the next page) until the item with this text shows. */
    private static boolean scrollTo(String text) {
        // At most 20 swipes, stopping as soon as the text is found; the result is false if it
        // never shows, so the caller's assertTrue fails instead of looping.
        for (int i = 0; i < 20 && Start.find(text) == null; i++) Start.swipe("up", "message_list");
        return Start.find(text) != null;
    }

    @Test
    public void todoSearchByTypeAndKeyword() {
        assertTrue(Start.click("id_todo_layout"));
        assertTrue(Start.click("header_search"));
        assertEquals("TodoItemSearchActivity", top());
        // The done tab narrows the search to finished items, and the keyword then filters them: a
        // matching done item shows, and a row without that match does not.
        assertTrue(Start.click("已办"));
        Start.type("activity_search_base_headSearchET", "检查");
        assertNotNull(Start.find("[质量检查]5月质量检查复查"));
        assertNull(Start.find("整改复查"));
    }

    @Test
    public void aSearchDoesNotReplaceTheListShownOffline() {
        assertTrue(Start.click("id_todo_layout"));
        assertTrue(Start.click("header_search"));
        Start.type("activity_search_base_headSearchET", "施工日记");
        assertNotNull(Start.find("审核施工日记"));
        Start.back();
        Start.back();
        // Network is turned off only after a search has run. The list opened offline must still be
        // the full to-do list and not the search result.
        Start.network(false);
        assertTrue(Start.click("id_todo_layout"));
        assertNotNull(Start.find("[平行检验]1#楼四层钢筋平行检验整改回复"));
    }

    @Test
    public void remindersMarkAllReadThenDeleteOne() throws Exception {
        assertTrue(Start.click("id_msg_layout"));
        assertEquals("MessageAlertMainActivity", top());
        assertEquals("消息提醒(2)", text("activity_base_title_name"));
        assertTrue(Start.click("编辑"));
        assertTrue(Start.click("全部已读"));
        // Marking all read must reach the backend, so both reminder rows are checked there.
        assertTrue(backend.find("reminds", "remindId", "r0001").getBoolean("isRead"));
        assertTrue(backend.find("reminds", "remindId", "r0002").getBoolean("isRead"));
        // Once everything is read, the unread count disappears from the title.
        assertEquals("消息提醒", text("activity_base_title_name"));
        assertTrue(longPress("晴雨表填写提醒"));
        assertTrue(Start.click("删除"));
        // The deleted reminder is gone both from the backend table and from the screen.
        assertNull(backend.find("reminds", "remindId", "r0103"));
        assertNull(Start.find("晴雨表填写提醒"));
    }

    @Test
    public void reminderOpensItsReportDetailAndIsMarkedRead() throws Exception {
        assertTrue(Start.click("id_msg_layout"));
        assertTrue(Start.click("安全检查整改提醒"));
        assertEquals("MessageAlertDetailActivity", top());
        // Opening a reminder's detail is enough to set its read flag in the backend.
        assertTrue(backend.find("reminds", "remindId", "r0001").getBoolean("isRead"));
        Start.back();
        assertTrue(Start.click("设备检测报告即将到期"));
        assertEquals("MessageReportDetailActivity", top());
        assertNotNull(Start.find("QTZ80塔吊"));
    }

    @Test
    public void reminderSearchByKeyword() {
        assertTrue(Start.click("id_msg_layout"));
        assertTrue(Start.click("header_search"));
        assertEquals("MessageAlertSearchActivity", top());
        Start.type("activity_search_base_headSearchET", "证书");
        assertNotNull(Start.find("特种作业人员证书即将到期"));
        assertNull(Start.find("晴雨表填写提醒"));
    }

    @Test
    public void noticesOpenTheDetailWithAttachmentsAndMarkRead() throws Exception {
        assertTrue(Start.click("id_notification_layout"));
        assertEquals("AnnouncementsMainActivity", top());
        assertEquals("全部通知公告(1)", text("activity_base_title_name"));
        assertTrue(Start.click("关于开展安全月活动的通知"));
        assertEquals("AnnouncementDetailActivity", top());
        // Reading a notice adds the reader's user id to that notice's readUserIds array.
        assertTrue(backend.find("notices", "noticeId", "n0001").getJSONArray("readUserIds").toString().contains("u0001"));
        Start.back();
        assertTrue(Start.click("关于开展2024年安全生产月活动的通知"));
        assertNotNull(Start.find("安全生产月活动方案.txt"));
    }

    @Test
    public void noticeSearchByKeyword() {
        assertTrue(Start.click("id_notification_layout"));
        assertTrue(Start.click("header_search"));
        Start.type("activity_search_base_headSearchET", "放假");
        assertNotNull(Start.find("端午节放假安排"));
        // Same check as assertNull: a notice without the keyword is filtered out.
        assertFalse(Start.find("关于开展安全月活动的通知") != null);
    }
}
