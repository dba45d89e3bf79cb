/*
 * Robolectric tests of the address book, run against the in-memory backend from AppTestSupport.
 * Most jobs log in as 13800000001 through contactsTab, open the contacts tab and walk the screens
 * with Start.click and Start.type. What is shown is checked by gathering TextView texts by their
 * resource entry name. Some tests write backend tables mid-test to stand for changes on the
 * server, and has reads tables to confirm what the app wrote. rows and tapRow build every adapter
 * row through getView, so rows scrolled off screen count too.
 */
package com.android.sun.intelligence.module.addressbook;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.android.sun.AppTestSupport;
import com.android.sun.Start;
import com.android.sun.backend.Backend;
import com.android.sun.intelligence.module.addressbook.views.sortList.SideBar;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static com.android.sun.album.SharedTestSupport.top;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The address book's jobs, each from the launcher with 张伟 logged in, as the start command runs them. */
@RunWith(RobolectricTestRunner.class)
public class AddressBookJobsTest {

    /**
     * This is the backend that AppTestSupport.backend returns, fetched again before each test; has
     * and the mid-test inserts both go through it.
     */
    private Backend backend;

    @Before
    public void setUp() {
        backend = AppTestSupport.backend();
    }

    // ------------------------------------------------------------------ helpers

    /** Logged in as 张伟, the main screen's contacts tab. */
    private static void contactsTab() {
        AppTestSupport.loginAs("13800000001");
        Start.launch();
        Start.waitFor(4, TimeUnit.SECONDS);
        assertEquals("AppMainActivity", top());
        // The tab is found by its title text, searching the tab layout's subtree, and clicked.
        assertTrue(tap(Start.find("activity_app_main_tabLayout"), "通讯录"));
        Start.pump();
    }

    private static boolean tap(View v, String title) {
        // The text must match exactly; the result is whatever performClick returns.
        if (v instanceof TextView && title.equals(((TextView) v).getText().toString())) return v.performClick();
        // The search is depth-first and stops at the first match; it returns false when no
        // TextView in the subtree has the title.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (tap(((ViewGroup) v).getChildAt(i), title)) return true;
        }
        return false;
    }

    /** Texts of the shown TextViews with this id entry name on the top activity, in order. */
    private static List<String> texts(String idName) {
        List<String> out = new ArrayList<>();
        // The walk starts at the decor view and keeps only shown views, so hidden pages and views
        // out of sight add nothing.
        collect(Start.top().getWindow().getDecorView(), idName, out, true);
        return out;
    }

    private static void collect(View v, String idName, List<String> out, boolean shownOnly) {
        // isShown is false for a view whose parent chain does not reach a window, as with rows
        // built by getView. Those walks pass shownOnly false and test only the view's own
        // visibility. A hidden ViewGroup returns here, so none of its children are collected
        // either.
        if (shownOnly ? !v.isShown() : v.getVisibility() != View.VISIBLE) return;
        // Views with no id are skipped before getResourceEntryName, which would throw for NO_ID.
        if (v instanceof TextView && v.getId() != View.NO_ID
                && idName.equals(v.getResources().getResourceEntryName(v.getId()))) {
            out.add(((TextView) v).getText().toString());
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            collect(((ViewGroup) v).getChildAt(i), idName, out, shownOnly);
        }
    }

    /** Typing into the address book search: its database search runs on a worker thread, which the typing settles. */
    private static void search(String text) {
        Start.type("activity_search_base_headSearchET", text);
    }

    /** The shown list of the top activity (the first one found). */
    private static ListView list() {
        // A one-element array serves as a holder the recursion can write into.
        ListView[] found = new ListView[1];
        find(Start.top().getWindow().getDecorView(), found);
        return found[0];
    }

    private static void find(View v, ListView[] found) {
        // Once a ListView is found the rest of the walk stops, so the first shown one in
        // depth-first order wins; the result is null when none is shown.
        if (found[0] != null || !v.isShown()) return;
        if (v instanceof ListView) found[0] = (ListView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) find(((ViewGroup) v).getChildAt(i), found);
    }

    /** Texts of the views with this id in every row of the list, scrolled or not. */
    private static List<String> rows(String idName) {
        ListView list = list();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // A null convertView makes the adapter inflate a fresh row for each position,
            // including those scrolled away. These rows are detached, hence shownOnly false on the
            // next line.
            View row = list.getAdapter().getView(i, null, list);
            if (row != null) collect(row, idName, out, false);
        }
        return out;
    }

    /** A tap on the list row showing this text: the list scrolls to it first. */
    private static boolean tapRow(String text) {
        ListView list = list();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            List<String> texts = new ArrayList<>();
            View row = list.getAdapter().getView(i, null, list);
            if (row != null) collect(row, "origanizaiton_name", texts, false);
            if (texts.contains(text)) {
                // The row is first matched through a detached copy; setSelection then scrolls it
                // into the list's children. The children are searched by shown text because child
                // indexes do not equal adapter positions.
                list.setSelection(i);
                Start.pump();
                for (int k = 0; k < list.getChildCount(); k++) {
                    List<String> shown = new ArrayList<>();
                    collect(list.getChildAt(k), "origanizaiton_name", shown, true);
                    if (shown.contains(text)) {
                        // The click goes to the attached child, and its performClick result is
                        // returned after the app is pumped.
                        boolean done = list.getChildAt(k).performClick();
                        Start.pump();
                        return done;
                    }
                }
            }
        }
        // Reached when no row's name matches, or when a matching row was not found among the
        // children after scrolling.
        return false;
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Both fields are compared as strings through optString, which gives "" for a missing field,
     * so a missing field matches only an empty value.
     */
    private boolean has(String table, String field1, String v1, String field2, String v2) {
        JSONArray t = backend.table(table);
        for (int i = 0; i < t.length(); i++) {
            JSONObject o = t.optJSONObject(i);
            if (v1.equals(o.optString(field1)) && v2.equals(o.optString(field2))) return true;
        }
        return false;
    }

    // ------------------------------------------------------------------ jobs

    /** The contacts tab lists new contacts, VIPs, external contacts, group chats, the company and the projects. */
    @Test
    public void contactsTabListsCategories() {
        contactsTab();
        List<String> names = rows("origanizaiton_name");
        assertTrue(names.toString(), names.containsAll(Arrays.asList("新的联系人", "重要联系人", "外部联系人", "群聊",
                "示例建设集团有限公司", "示例市滨江花园一期工程", "示例市第二中学教学楼工程")));
        // Start.find is given the label text here, so 项目通讯录 must appear somewhere on the screen.
        assertNotNull(Start.find("项目通讯录"));
    }

    /** Pulling the contacts list down reloads the address book from the server. */
    @Test
    public void pullToRefresh() throws Exception {
        contactsTab();
        // The department is added on the server after the list has loaded, so it can only appear
        // through a reload.
        backend.table("departments").put(new JSONObject().put("id", "d0003").put("entId", "e0001").put("name", "质量部")
                .put("userIds", new JSONArray().put("u0104")));
        ListView list = list();
        // The distances are scaled by density so the pull is 200 dp on any screen; at density 1.5
        // the finger moves 300 px.
        float density = list.getResources().getDisplayMetrics().density;
        long t = android.os.SystemClock.uptimeMillis();
        // The pull is a press, two moves and a release at 50 ms steps, going straight down from y
        // = 20.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 20, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 20 + 100 * density, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 20 + 200 * density, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 100, 20 + 200 * density, 0));
        Start.pump();
        // Opening the company shows its departments from the reloaded data.
        assertTrue(Start.click("示例建设集团有限公司"));
        assertTrue(rows("origanizaiton_name").contains("质量部"));
    }

    /** Company -> department: the staff sorted by pinyin with the letter side bar. */
    @Test
    public void departmentWithPinyinSideBar() {
        contactsTab();
        assertTrue(Start.click("示例建设集团有限公司"));
        assertEquals("OrganizationActivity", top());
        assertEquals(Arrays.asList("工程部", "安全部"), texts("origanizaiton_name"));
        assertTrue(Start.click("工程部"));
        // The staff are ordered by pinyin: Chen, Deng, Gao, Huang, Li, Liu, Ma, Zhang. rows is
        // used so staff below the fold count.
        assertEquals(Arrays.asList("陈静", "邓辉", "高峰", "黄磊", "李娜", "刘洋", "马晓丽", "张伟"), rows("origanizaiton_name"));
        assertEquals(View.VISIBLE, Start.find("sidrbar").getVisibility());
        // SideBar.letters is a static field read directly: ☆ first, # last, and between them only
        // the initials the staff above have.
        assertArrayEquals(new String[]{"☆", "C", "D", "G", "H", "L", "M", "Z", "#"}, SideBar.letters);
        assertTrue(rows("member_count").contains("共8人"));
    }

    /** A project shows its organisations headed by type, an organisation its members with their posts. */
    @Test
    public void projectOrganisations() {
        contactsTab();
        // tapRow scrolls to the project first, since the row may lie below the visible part of the
        // list.
        assertTrue(tapRow("示例市滨江花园一期工程"));
        assertTrue(rows("origanizaiton_name").containsAll(Arrays.asList("滨江花园一期监理部", "滨江花园一期项目部")));
        List<String> heads = texts("address_company_list_title_sort");
        // indexOf gives -1 for a missing heading, so the check fails if 监理单位 is absent or if 施工单位
        // is missing or comes first.
        assertTrue(heads.toString(), heads.indexOf("监理单位") >= 0 && heads.indexOf("监理单位") < heads.indexOf("施工单位"));
        assertTrue(tapRow("滨江花园一期项目部"));
        // Only the shown rows are read, and the members come in this order.
        assertEquals(Arrays.asList("张伟", "李娜"), texts("origanizaiton_name"));
        assertTrue(texts("origanizaiton_position").contains("项目经理"));
    }

    /** Add a VIP through the staff picker, then remove one on the person card. */
    @Test
    public void addAndRemoveVip() {
        contactsTab();
        assertTrue(Start.click("重要联系人"));
        assertEquals(Arrays.asList("赵敏"), texts("origanizaiton_name"));
        assertTrue(Start.click("添加"));
        assertEquals("SelectStaffActivity", top());
        assertTrue(Start.click("company_item"));
        assertTrue(Start.click("工程部"));
        assertTrue(Start.click("陈静"));
        // The confirm label counts the people picked so far.
        assertTrue(Start.click("确定(1)"));
        assertEquals("OrganizationActivity", top());
        assertEquals("添加成功", toast());
        // The vips table spells its field touserId, while the contact tables below use toUserId.
        assertTrue(has("vips", "userId", "u0001", "touserId", "u0101"));
        assertTrue(texts("origanizaiton_name").contains("陈静"));

        assertTrue(Start.click("赵敏"));
        assertEquals("PersonalCardActivity", top());
        assertTrue(Start.click("origanizaiton_personal_isImport"));
        assertEquals("已取消重要联系人", toast());
        // Cancelling on 赵敏's card removes that VIP row from the server.
        assertFalse(has("vips", "userId", "u0001", "touserId", "u0004"));
    }

    /** The person card: details, copy the phone number, send a message. */
    @Test
    public void personCard() {
        contactsTab();
        Start.click("示例建设集团有限公司");
        Start.click("工程部");
        assertTrue(Start.click("李娜"));
        assertEquals("PersonalCardActivity", top());
        assertEquals("李娜", ((TextView) Start.find("personal_name")).getText().toString());
        assertEquals("13800000002", ((TextView) Start.find("person_phone")).getText().toString());
        // Tapping the phone number offers 复制, and the test then reads the application's clipboard.
        assertTrue(Start.click("person_phone"));
        assertTrue(Start.click("复制"));
        ClipboardManager cm = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("13800000002", cm.getPrimaryClip().getItemAt(0).getText().toString());
        assertTrue(Start.click("发送消息"));
        assertEquals("SingleChatActivity", top());
    }

    /** A request that came after the new contacts were listed: agreeing on the card of its sender offers to add them. */
    @Test
    public void agreeToARequestThatCameAfterTheList() throws Exception {
        contactsTab();
        Start.click("新的联系人");
        assertTrue(Start.click("添加"));
        // The request is written after the new contacts have been listed, while the add screen is
        // open; the list never sees it.
        backend.table("contactApplies").put(new JSONObject().put("id", "ap0003").put("userId", "u0204").put("toUserId", "u0001")
                .put("source", "2").put("daysAgo", 0).put("status", 0));
        assertTrue(Start.click("add_person_search"));
        Start.type("activity_search_base_headSearchET", "13800000204");
        assertTrue(Start.click("钱芳"));
        assertEquals("PersonalCardActivity", top());
        assertTrue(Start.click("同意"));
        assertTrue(Start.click("添加"));
        // Agreeing and then 添加 sends a request of the user's own to the sender, which has finds.
        assertTrue(has("contactApplies", "userId", "u0001", "toUserId", "u0204"));
    }

    /** New contacts: accept a request; a request older than 15 days can't be accepted, ask them instead. */
    @Test
    public void acceptContactRequest() {
        contactsTab();
        assertTrue(Start.click("新的联系人"));
        assertEquals("NewContactActivity", top());
        assertTrue(texts("item_contact_contactName").containsAll(Arrays.asList("周婷", "孙磊")));
        // One of the two listed requests is old enough to show 已过期 instead of an agree button.
        assertTrue(texts("agree_tv").contains("已过期"));
        assertTrue(Start.click("同意"));
        assertEquals("已添加到外部联系人", toast());
        // Accepting records the relation with the requester, u0202, as userId.
        assertTrue(has("contactRelations", "userId", "u0202", "toUserId", "u0001"));

        assertTrue(Start.click("孙磊"));
        assertEquals("PersonalCardActivity", top());
        assertTrue(Start.click("同意"));
        // Agreeing on the expired request's card shows this notice instead; 添加 then sends a fresh
        // request, and no relation is written.
        assertNotNull(Start.find("申请已过期，请主动添加对方为好友"));
        assertTrue(Start.click("添加"));
        assertTrue(has("contactApplies", "userId", "u0001", "toUserId", "u0201"));
        assertFalse(has("contactRelations", "userId", "u0201", "toUserId", "u0001"));
    }

    /** A request that came while away heads the list on return: its row shows 同意, not the look of the row it took over. */
    @Test
    public void newRequestOnReturnShowsAgree() throws Exception {
        contactsTab();
        Start.click("新的联系人");
        // Before leaving, the list holds two requests: the expired one, then one that can be
        // agreed to.
        assertEquals(Arrays.asList("已过期", "同意"), texts("agree_tv"));
        assertTrue(Start.click("添加"));
        backend.table("contactApplies").put(new JSONObject().put("id", "ap0003").put("userId", "u0204").put("toUserId", "u0001")
                .put("source", "2").put("daysAgo", 0).put("status", 0));
        Start.back();
        assertEquals("NewContactActivity", top());
        // After return the new request heads the list. Its label is 同意 even though its row is in
        // the place that showed 已过期, so a reused row must not carry over the old label.
        assertEquals(Arrays.asList("钱芳", "孙磊", "周婷"), texts("item_contact_contactName"));
        assertEquals(Arrays.asList("同意", "已过期", "同意"), texts("agree_tv"));
    }

    /** Add a contact by mobile number: the request reaches the other side's new contacts; no such number. */
    @Test
    public void addContactByMobile() {
        contactsTab();
        Start.click("新的联系人");
        assertTrue(Start.click("添加"));
        assertEquals("AddPersonActivity", top());
        assertTrue(Start.click("add_person_search"));
        assertEquals("SearchAddPersonActivity", top());
        Start.type("activity_search_base_headSearchET", "13899999999");
        // A number with no user shows the empty text.
        assertNotNull(Start.find("没有找到相关结果"));
        Start.type("activity_search_base_headSearchET", "13800000204");
        assertTrue(Start.click("钱芳"));
        assertEquals("PersonalCardActivity", top());
        assertTrue(Start.click("添加为联系人"));
        assertEquals("已发送添加请求", toast());
        assertTrue(has("contactApplies", "userId", "u0001", "toUserId", "u0204"));

        // Logging in as the person asked, the test checks the request under their new contacts;
        // the clicks along the way are not asserted.
        AppTestSupport.loginAs("13800000204");
        Start.launch();
        Start.waitFor(4, TimeUnit.SECONDS);
        tap(Start.find("activity_app_main_tabLayout"), "通讯录");
        Start.pump();
        Start.click("新的联系人");
        assertTrue(texts("item_contact_contactName").contains("张伟"));
    }

    /** A lookup by mobile that the server fails leaves no earlier result on screen: the empty view shows. */
    @Test
    public void failedLookupByMobileClearsTheResults() throws Exception {
        contactsTab();
        Start.click("新的联系人");
        Start.click("添加");
        Start.click("add_person_search");
        Start.type("activity_search_base_headSearchET", "13800000204");
        assertNotNull(Start.find("钱芳"));
        // The added user row has only a mobile number; looking it up is the failing request this
        // test needs.
        backend.table("users").put(new JSONObject().put("mobile", "13800000999"));
        Start.type("activity_search_base_headSearchET", "13800000999");
        // The earlier match must be gone once the failed lookup returns.
        assertNull(Start.find("钱芳"));
        assertNotNull(Start.find("没有找到相关结果"));
    }

    /** Search the address book by pinyin initials, open the card. */
    @Test
    public void searchAddressBook() {
        contactsTab();
        assertTrue(Start.click("header_search"));
        assertEquals("AddressBookSearchActivity", top());
        // The search takes pinyin initials: LN matches 李娜 only.
        search("LN");
        assertEquals(Arrays.asList("李娜"), texts("origanizaiton_name"));
        assertTrue(Start.click("李娜"));
        assertEquals("PersonalCardActivity", top());
        assertEquals("李娜", ((TextView) Start.find("personal_name")).getText().toString());
    }

    /** My group chats: system and own groups, search, remove one from the address book. */
    @Test
    public void groupChats() {
        contactsTab();
        assertTrue(Start.click("群聊"));
        assertEquals("AddressGroupChatActivity", top());
        assertTrue(texts("origanizaiton_group_chat_name").contains("滨江花园一期项目群"));
        // The second page of the pager lists the groups of the user's own.
        Start.swipe("left", "activity_address_group_chat_list_viewPager");
        assertTrue(texts("origanizaiton_group_chat_name").containsAll(Arrays.asList("安全检查小组", "周例会")));
        View row = Start.find("周例会");
        while (row != null && !row.isLongClickable()) row = row.getParent() instanceof View ? (View) row.getParent() : null;
        assertNotNull(row);
        row.performLongClick();
        Start.pump();
        assertTrue(Start.click("删除"));
        assertEquals("删除成功", toast());
        // The group's contractUsers must no longer name the user.
        assertFalse(backend.find("groups", "id", "g0003").optJSONArray("contractUsers").toString().contains("zhangwei"));
        assertFalse(texts("origanizaiton_group_chat_name").contains("周例会"));
        // After the removal the own-groups page counts one group.
        assertTrue(texts("member_count").contains("共1个群聊"));
    }

    /** The staff picker: picking oneself in its search is refused. */
    @Test
    public void staffPickerRefusesSelf() {
        contactsTab();
        Start.click("重要联系人");
        Start.click("添加");
        assertEquals("SelectStaffActivity", top());
        assertTrue(Start.click("header_search"));
        search("张伟");
        assertTrue(tapRow("张伟"));
        // Choosing oneself in the picker's search is refused with this toast.
        assertEquals("不可选择本人", toast());
    }

    /** The group-chat picker (as 发起群聊 opens it): 项目通讯录 lists the projects, a project its organisations. */
    @Test
    public void pickerProjectAddressBook() {
        contactsTab();
        Activity main = Start.top();
        // These extras start the picker in the same group-chat mode that 发起群聊 uses.
        main.startActivityForResult(new Intent().setClassName(main, "com.android.sun.intelligence.module.addressbook.activity.SelectStaffActivity")
                .putExtra("is_can_select_self", false).putExtra("IS_SELECT_GROUP_CHAT", true).putExtra("IS_SELECT_TO_CREATE_GROUP_CHAT", true), 1);
        Start.pump();
        assertTrue(Start.click("项目通讯录"));
        assertTrue(texts("origanizaiton_name").containsAll(Arrays.asList("示例市滨江花园一期工程", "示例市第二中学教学楼工程")));
        assertTrue(Start.click("示例市滨江花园一期工程"));
        assertTrue(texts("origanizaiton_name").containsAll(Arrays.asList("滨江花园一期监理部", "滨江花园一期项目部")));
    }

    /** The single-select picker of a project (as the supervision record opens it) leaves oneself out. */
    @Test
    public void singleSelectInProject() {
        contactsTab();
        Activity main = Start.top();
        // Single-select mode is limited to organisation o0001, with self excluded, so only 李娜 is
        // listed.
        Intent pick = new Intent().setClassName(main, "com.android.sun.intelligence.module.addressbook.activity.SelectStaffActivity")
                .putExtra("is_single_select", true).putExtra("PARENT_ORG_ID", "o0001").putExtra("is_can_select_self", false);
        main.startActivityForResult(pick, 7);
        Start.pump();
        assertEquals("SelectStaffActivity", top());
        assertEquals(Arrays.asList("李娜"), texts("origanizaiton_name"));
        assertTrue(Start.click("李娜"));
        // In single-select mode one tap returns at once, and the main screen is back on top.
        assertEquals("AppMainActivity", top());
        assertNull(Start.find("李娜"));
    }
}
