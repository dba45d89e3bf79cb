package com.android.sun.intelligence.module.chat;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.android.sun.AppTestSupport;
import com.android.sun.Start;
import com.android.sun.backend.Backend;
import com.android.sun.backend.ChatRoutes;

import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smackx.jiveproperties.JivePropertiesManager;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static com.android.sun.album.SharedTestSupport.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The chat jobs, from the launcher with 张伟 logged in on the app; the other users are ChatPeer connections to the
 * chat server (prosody with stubs/xmpp). App classes are reached by name (AppTestSupport.call), so this compiles
 * whether or not the chat part is in the build.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatJobsTest {
    private static final String CHAT = "com.android.sun.intelligence.module.chat.";
    private Backend backend;
    private final List<ChatPeer> peers = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        ChatPeer.server();
        backend = AppTestSupport.backend();
        // until the lead registers ChatRoutes in Backend.create() (first, so that it sees account changes)
        Field f = Backend.class.getDeclaredField("routes");
        f.setAccessible(true);
        @SuppressWarnings("unchecked") List<Object> routes = (List<Object>) f.get(backend);
        boolean has = false;
        for (Object r : routes) has |= r instanceof ChatRoutes;
        if (!has) {
            routes.add(0, new ChatRoutes());
            backend.reset();
        }
    }

    @After
    public void tearDown() {
        for (ChatPeer p : peers) p.close();
        // the app's chat connection would outlive the test (the next test's login would see it leave as a kick-off)
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.android.sun.loginout"));
        AppTestSupport.settle();
    }

    private ChatPeer peer(String userName) throws Exception {
        ChatPeer p = new ChatPeer(userName);
        peers.add(p);
        return p;
    }

    // ------------------------------------------------------------------ helpers

    /** 张伟 on the main screen, logged in to the chat server, on the messages tab. */
    private static void messagesTab() throws Exception {
        AppTestSupport.loginAs("13800000001");
        Start.launch();
        Start.waitFor(4, TimeUnit.SECONDS);
        assertEquals("AppMainActivity", top());
        assertTrue("chat login", until(() -> String.valueOf(sp("getOpenFireConnStatus")).contains("login success")));
        assertTrue(tap(Start.find("activity_app_main_tabLayout"), "消息"));
        Start.pump();
    }

    private static Object sp(String method, Object... args) throws Exception {
        Object sp = AppTestSupport.call("com.android.sun.intelligence.utils.SPAgreement", null, "getInstance",
                RuntimeEnvironment.getApplication());
        return AppTestSupport.call(null, sp, method, args);
    }

    interface Check {
        boolean ok() throws Exception;
    }

    /** Lets the app run (its clock and its chat connection) until the check holds, at most 15 s. */
    private static boolean until(Check check) throws Exception {
        for (int i = 0; i < 75; i++) {
            if (check.ok()) return true;
            Thread.sleep(100);
            Start.waitFor(100, TimeUnit.MILLISECONDS);
        }
        return check.ok();
    }

    private static boolean shown(String text) {
        return Start.top() != null && Start.find(text) != null;
    }

    private static boolean tap(View v, String title) {
        if (v instanceof TextView && title.equals(((TextView) v).getText().toString())) return v.performClick();
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (tap(((ViewGroup) v).getChildAt(i), title)) return true;
        }
        return false;
    }

    /** Types into the chat's input and presses send. */
    private static void say(String text) {
        assertTrue(Start.type("activity_chat_content", text));
        assertTrue(Start.click("activity_chat_send"));
    }

    /** The app's stored message (ChatBean) with this content, or null. */
    private static Object chatBean(String content) throws Exception {
        Object realm = AppTestSupport.call("com.android.sun.intelligence.MyApplication", null, "getInstance");
        realm = AppTestSupport.call(null, realm, "getRealm");
        Object query = AppTestSupport.call(null, realm, "where", Class.forName(CHAT + "bean.ChatBean"));
        query = AppTestSupport.call(null, query, "equalTo", "content", content);
        return AppTestSupport.call(null, query, "findFirst");
    }

    /** The app's stored message with this content in one conversation, or null. */
    private static Object chatBean(String content, String chatId) throws Exception {
        Object realm = AppTestSupport.call("com.android.sun.intelligence.MyApplication", null, "getInstance");
        realm = AppTestSupport.call(null, realm, "getRealm");
        Object query = AppTestSupport.call(null, realm, "where", Class.forName(CHAT + "bean.ChatBean"));
        query = AppTestSupport.call(null, query, "equalTo", "content", content);
        query = AppTestSupport.call(null, query, "equalTo", "chatId", chatId);
        return AppTestSupport.call(null, query, "findFirst");
    }

    private static int state(Object chatBean) throws Exception {
        return (Integer) AppTestSupport.call(null, chatBean, "getState");
    }

    // ------------------------------------------------------------------ jobs

    /**
     * Single chat: a message from 李娜 shows in the conversation list with an unread badge and a notification;
     * opening it clears the badge; a reply with an emoji reaches her and the server's ack marks it sent.
     */
    @Test
    public void singleChatReceiveAndReply() throws Exception {
        messagesTab();
        ChatPeer lina = peer("lina");
        lina.send("zhangwei", "chat", "txt", "张工，图纸到了吗？");
        assertTrue(until(() -> shown("张工，图纸到了吗？")));
        assertTrue(shown("1"));
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        assertFalse(shadowOf(nm).getAllNotifications().isEmpty());

        assertTrue(Start.click("张工，图纸到了吗？"));
        assertTrue(until(() -> "SingleChatActivity".equals(top())));
        say("到了):_105 ");
        Message got = lina.await("chat", "到了):_105 ");
        assertNotNull(got);
        assertEquals("txt", JivePropertiesManager.getProperty(got, "bodyType"));
        assertNotNull(JivePropertiesManager.getProperty(got, "timeStamp"));
        assertTrue("sent", until(() -> state(chatBean("到了):_105 ")) == 1));

        // an empty message is not sent
        int before = lina.received.size();
        AppTestSupport.call(null, Start.top(), "clickSendBtn", (Object) null);
        Thread.sleep(300);
        Start.pump();
        assertEquals(before, lina.received.size());
    }

    /** Another login of 张伟 elsewhere kicks the app off: a dialog tells him and leads to the login screen. */
    @Test
    public void anotherLoginOfTheSameUserKicksTheAppOff() throws Exception {
        messagesTab();
        new ChatPeer("zhangwei").close();
        assertTrue(until(() -> shown("您的账号在另一台设备登录，请重新登录。若不是您本人操作，请尽快修改密码")));
        assertTrue(Start.click("确定"));
        assertEquals("LoginActivity", top());
    }

    /** Kicked off while the phone has no network: the logout call fails, yet the dialog still leads to the login screen. */
    @Test
    public void aKickOffWhoseLogoutCallFailsStillLeadsToTheLoginScreen() throws Exception {
        messagesTab();
        Start.network(false);
        new ChatPeer("zhangwei").close();
        assertTrue(until(() -> shown("您的账号在另一台设备登录，请重新登录。若不是您本人操作，请尽快修改密码")));
        assertTrue(Start.click("确定"));
        assertEquals("LoginActivity", top());
    }

    /** Messages sent while 张伟 was away arrive at his next login (XEP-0013 offline retrieval). */
    @Test
    public void offlineMessagesAtLogin() throws Exception {
        ChatPeer wang = peer("wangqiang");
        wang.send("zhangwei", "chat", "txt", "离线时发来的消息");
        Thread.sleep(300);
        messagesTab();
        assertTrue(until(() -> shown("离线时发来的消息")));
    }

    /**
     * Group chat: created from the staff picker's result, it shows in the list; a message reaches both members with
     * the groupId, a member's @mention arrives, a rename reaches the members as an event.
     */
    @Test
    public void groupChatCreateSendRename() throws Exception {
        messagesTab();
        ChatPeer lina = peer("lina"), zhao = peer("zhaomin");
        // the list emptied (the company group removed), the group is created from the empty view's 发起群聊
        assertTrue(until(() -> shown("示例建设全员群")));
        assertTrue(pressLong(Start.find("示例建设全员群")));
        Start.pump();
        assertTrue(Start.click("移除"));
        assertTrue(until(() -> shown("发起群聊")));
        Activity main = Start.top();
        Object fragment = messageFragment(main);
        Intent picked = new Intent().putStringArrayListExtra("has_select_staff_list",
                new ArrayList<>(java.util.Arrays.asList("lina", "zhaomin")));
        fragment.getClass().getMethod("onActivityResult", int.class, int.class, Intent.class)
                .invoke(fragment, 1, Activity.RESULT_OK, picked);
        Start.pump();
        assertNotNull(lina.await("groupChat", null));
        JSONObject group = lastGroup();
        assertEquals("张伟、李娜、赵敏", group.getString("name"));
        assertTrue(until(() -> shown("张伟、李娜、赵敏")));

        assertTrue(Start.click("张伟、李娜、赵敏"));
        assertTrue(until(() -> "GroupChatActivity".equals(top())));
        say("下午三点开会");
        Message m = zhao.await("groupChat", "下午三点开会");
        assertNotNull(m);
        assertEquals(group.getString("id"), JivePropertiesManager.getProperty(m, "groupId"));
        assertNotNull(lina.await("groupChat", "下午三点开会"));

        // @mention: typing "@" opens the member picker
        Start.type("activity_chat_content", "@");
        assertTrue(until(() -> "AtGroupMemberActivity".equals(top()) && shown("李娜")));
        assertTrue(Start.click("李娜"));
        assertTrue(until(() -> "GroupChatActivity".equals(top())));
        assertTrue(Start.click("activity_chat_send"));
        Message at = null;
        for (int i = 0; i < 100 && at == null; i++) {
            for (Message r : lina.received) if ("txtAt".equals(JivePropertiesManager.getProperty(r, "bodyType"))) at = r;
            Thread.sleep(50);
        }
        assertNotNull(at);
        assertEquals("lina", new JSONObject(at.getBody()).getString("memberIdList"));

        lina.send(group.getString("id"), "groupChat", "txtAt",
                "{\"content\":\"@张伟 收到\",\"memberIdList\":\"zhangwei\"}");
        assertTrue(until(() -> chatBean("@张伟 收到") != null));

        // rename, as GroupChatInfoActivity sends it
        Start.back();
        assertTrue(until(() -> "AppMainActivity".equals(top())));
        Intent info = new Intent(RuntimeEnvironment.getApplication(), Class.forName(CHAT + "activity.GroupChatInfoActivity"))
                .putExtra("EXTRA_CHAT_ID", group.getString("id"));
        Start.top().startActivity(info);
        Start.pump();
        assertTrue(until(() -> shown("张伟、李娜、赵敏") && "GroupChatInfoActivity".equals(top())));
        java.lang.reflect.Method result = Start.top().getClass().getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
        result.setAccessible(true);
        result.invoke(Start.top(), 100, Activity.RESULT_OK, new Intent().putExtra("RESULT", "周例会群"));
        assertTrue(until(() -> "周例会群".equals(lastGroup().getString("name"))));
        assertNotNull(zhao.await("groupChat", null));
        assertTrue(until(() -> shown("周例会群")));
        // a name with an "&" is saved whole
        result.invoke(Start.top(), 100, Activity.RESULT_OK, new Intent().putExtra("RESULT", "土建&安装组"));
        assertTrue(until(() -> "土建&安装组".equals(lastGroup().getString("name"))));
    }

    /** A backspace right after an inserted @mention removes it, so the message then sent mentions nobody. */
    @Test
    public void backspaceAfterAnAtMentionRemovesIt() throws Exception {
        messagesTab();
        ChatPeer lina = peer("lina");
        assertTrue(until(() -> shown("示例建设全员群")));
        assertTrue(Start.click("示例建设全员群"));
        assertTrue(until(() -> "GroupChatActivity".equals(top())));
        Start.type("activity_chat_content", "@");
        assertTrue(until(() -> "AtGroupMemberActivity".equals(top()) && shown("李娜")));
        assertTrue(Start.click("李娜"));
        assertTrue(until(() -> "GroupChatActivity".equals(top())));
        EditText content = (EditText) Start.find("activity_chat_content");
        assertEquals("@李娜 ", content.getText().toString());
        content.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        Start.pump();
        assertEquals("", content.getText().toString());
        say("明天开会");
        Message m = lina.await("groupChat", "明天开会");
        assertNotNull(m);
        assertEquals("txt", JivePropertiesManager.getProperty(m, "bodyType"));
    }

    /** Read receipts: a read-back message shows 未读 until 李娜 reads it, then 已读, also on its detail screen. */
    @Test
    public void readReceipt() throws Exception {
        messagesTab();
        ChatPeer lina = peer("lina");
        openChat("lina");
        Start.pump();
        assertTrue(until(() -> "SingleChatActivity".equals(top())));
        menu("menu_chat_read_back");
        Start.type("activity_chat_content", "[回执]请确认收到图纸");
        assertTrue(Start.click("activity_chat_send"));
        Message m = lina.await("chat", "请确认收到图纸");
        assertNotNull(m);
        assertEquals("1", JivePropertiesManager.getProperty(m, "readBack"));
        assertTrue(until(() -> shown("未读")));

        Message read = new Message("admin@msgread.im-server.example", Message.Type.chat);
        read.setBody(m.getStanzaId());
        JivePropertiesManager.addProperty(read, "msgType", "msgReaded");
        lina.connection.sendStanza(read);
        assertTrue(until(() -> shown("已读")));
        assertTrue(Start.click("已读"));
        assertTrue(until(() -> "SingleReceiptDetailActivity".equals(top()) && shown("李娜")));
    }

    /** Subscription messages (publicChat) show in the list and on their own screen. */
    @Test
    public void subscriptionMessages() throws Exception {
        messagesTab();
        ChatPeer account = peer("zhaomin");
        account.send("zhangwei", "publicChat", "pubChatJson",
                "{\"id\":\"s001\",\"name\":\"安全周报\",\"content\":\"本周安全检查情况\",\"desc\":\"共检查12处\",\"url\":\"\"}");
        assertTrue(until(() -> shown("本周安全检查情况")));
        assertTrue(Start.click("本周安全检查情况"));
        assertTrue(until(() -> "SubscribeMsgActivity".equals(top()) && shown("安全周报") && shown("共检查12处")));
    }

    /** Long-press rules: a message older than two minutes can't be withdrawn; a file over the limit isn't sent. */
    @Test
    public void withdrawTimeLimitAndFileSizeLimit() throws Exception {
        Class<?> withdraw = Class.forName(CHAT + "bean.WithdrawBean");
        Object bean = Class.forName(CHAT + "bean.ChatBean").newInstance();
        AppTestSupport.call(null, bean, "setTimeStamp", System.currentTimeMillis() - 60 * 1000L);
        assertFalse((Boolean) withdraw.getMethod("isOverTime", bean.getClass()).invoke(null, bean));
        AppTestSupport.call(null, bean, "setTimeStamp", System.currentTimeMillis() - 121 * 1000L);
        assertTrue((Boolean) withdraw.getMethod("isOverTime", bean.getClass()).invoke(null, bean));

        messagesTab();
        openChat("lina");
        Start.pump();
        File big = File.createTempFile("big", ".zip");
        try (RandomAccessFile f = new RandomAccessFile(big, "rw")) {
            f.setLength(31L * 1024 * 1024);
        }
        // the phone's file picker answers 更多 -> 文件 with it
        assertTrue(Start.pick(big));
        assertTrue(Start.click("activity_chat_bottomMore"));
        assertTrue(Start.click("文件"));
        assertEquals("发送的文件不能大于20M", ShadowToast.getTextOfLatestToast());
        assertNull(chatBeanWithFile());
        big.delete();
    }

    /** An empty file sent in a chat is marked failed, not left sending. */
    @Test
    public void anEmptyFileSentIsMarkedFailed() throws Exception {
        messagesTab();
        openChat("lina");
        File empty = File.createTempFile("empty", ".txt");
        assertTrue(Start.pick(empty));
        assertTrue(Start.click("activity_chat_bottomMore"));
        assertTrue(Start.click("文件"));
        assertTrue(until(() -> Integer.valueOf(-1).equals(AppTestSupport.call(null, chatBeanWithFile(), "getState"))));
        empty.delete();
    }

    /** The customer-service chat screen on its stand-in. */
    @Test
    public void customerServiceChat() throws Exception {
        messagesTab();
        Class.forName(CHAT + "activity.ServiceChatActivity").getMethod("startActivity", Context.class, String.class)
                .invoke(null, Start.top(), "10333-0");
        Start.pump();
        assertEquals("ServiceChatActivity", top());
        Start.type("activity_service_chat_contentET", "如何修改密码？");
        assertTrue(Start.click("activity_service_chat_sendBtn"));
        assertTrue(shown("如何修改密码？"));
        assertTrue(shown("在线客服暂时无法接入，请稍后再试或拨打客服热线。"));
    }

    /**
     * Long-press on a message: copy, pin (a top message to the peer), collect (kept by the backend), forward to
     * another chat, delete; on one's own message, withdraw (the peer gets the repeal).
     */
    @Test
    public void longPressActions() throws Exception {
        messagesTab();
        ChatPeer lina = peer("lina"), zhao = peer("zhaomin");
        zhao.send("zhangwei", "chat", "txt", "赵敏在");
        lina.send("zhangwei", "chat", "txt", "明天验收");
        assertTrue(until(() -> shown("明天验收") && shown("赵敏在")));
        assertTrue(Start.click("明天验收"));
        assertTrue(until(() -> "SingleChatActivity".equals(top()) && shown("明天验收")));

        longPress("明天验收", "复制");
        android.content.ClipboardManager cb = (android.content.ClipboardManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("明天验收", cb.getPrimaryClip().getItemAt(0).getText().toString());

        longPress("明天验收", "置顶");
        Message top = lina.await("chat", null);
        assertTrue(until(() -> lina.await("chat", null) != null && shown("1条置顶消息")));
        assertNotNull(top);

        longPress("明天验收", "收藏");
        assertTrue(Start.click("dialog_double_button_determine"));
        assertTrue(until(() -> backend.find("collects", "body", "明天验收") != null));
        assertEquals("lina", backend.find("collects", "body", "明天验收").getString("fromUser"));

        longPress("明天验收", "转发");
        assertTrue(until(() -> "ForwardingMainActivity".equals(top()) && shown("赵敏")));
        assertTrue(Start.click("赵敏"));
        assertTrue(Start.click("dialog_double_button_determine"));
        assertNotNull(zhao.await("chat", "明天验收"));
        assertTrue(until(() -> !"ForwardingMainActivity".equals(top())));

        openChat("lina");
        say("我来安排");
        assertNotNull(lina.await("chat", "我来安排"));
        assertTrue(until(() -> state(chatBean("我来安排")) == 1));
        longPress("我来安排", "撤回");
        Message repeal = null;
        for (int i = 0; i < 100 && repeal == null; i++) {
            for (Message m : lina.received) if ("repeal".equals(JivePropertiesManager.getProperty(m, "bodyType"))) repeal = m;
            Thread.sleep(50);
        }
        assertNotNull(repeal);
        assertTrue(repeal.getBody().contains("张伟撤回了一条消息"));
        assertTrue(until(() -> shown("你撤回了一条消息  重新编辑")));

        longPress("明天验收", "删除");
        assertTrue(Start.click("dialog_double_button_determine"));
        assertTrue(until(() -> chatBean("明天验收", "lina") == null));
        assertNotNull(chatBean("明天验收", "zhaomin"));
    }

    /** Group management on the group's info screen: add and remove members, mute, save to contacts, leave. */
    @Test
    public void groupManagement() throws Exception {
        messagesTab();
        ChatPeer lina = peer("lina"), zhao = peer("zhaomin");
        Object fragment = messageFragment(Start.top());
        fragment.getClass().getMethod("onActivityResult", int.class, int.class, Intent.class).invoke(fragment, 1,
                Activity.RESULT_OK, new Intent().putStringArrayListExtra("has_select_staff_list",
                        new ArrayList<>(java.util.Arrays.asList("lina"))));
        Start.pump();
        assertNotNull(lina.await("groupChat", null));
        String gid = lastGroup().getString("id");
        assertTrue(until(() -> shown("张伟、李娜")));
        Class.forName(CHAT + "activity.GroupChatActivity").getMethod("startActivity", Context.class, String.class)
                .invoke(null, Start.top(), gid);
        Start.pump();
        menu("menu_chat_info");
        assertTrue(until(() -> "GroupChatInfoActivity".equals(top()) && shown("全部群成员(2)")));

        // the staff picker's answer
        java.lang.reflect.Method result = Start.top().getClass().getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
        result.setAccessible(true);
        result.invoke(Start.top(), 102, Activity.RESULT_OK, new Intent().putStringArrayListExtra("has_select_staff_list",
                new ArrayList<>(java.util.Arrays.asList("zhaomin"))));
        assertTrue(until(() -> lastGroup().getJSONArray("members").toString().contains("zhaomin")));
        assertNotNull(zhao.await("groupChat", null));
        assertTrue(until(() -> shown("全部群成员(3)")));

        // remove 赵敏: the members screen in delete mode
        AppTestSupport.call(null, Start.top(), "clickGroupMember", true);
        Start.pump();
        assertTrue(until(() -> "AddOrRemoveGroupMembersActivity".equals(top()) && shown("赵敏")));
        assertTrue(Start.click("赵敏"));
        assertTrue(Start.click("tv_confirm"));
        assertTrue(until(() -> !lastGroup().getJSONArray("members").toString().contains("zhaomin")));
        assertTrue(until(() -> "GroupChatInfoActivity".equals(top())));

        assertTrue(Start.click("activity_chat_info_notDisturbTV"));
        assertTrue(until(() -> lastGroup().optJSONArray("notRemindUsers").toString().contains("zhangwei")));
        assertTrue(Start.click("activity_chat_info_joinAddressBookTV"));
        assertTrue(until(() -> lastGroup().optJSONArray("contractUsers").toString().contains("zhangwei")));

        assertTrue(Start.click("activity_chat_info_exitGroupTV"));
        assertTrue(Start.click("dialog_double_button_determine"));
        assertTrue(until(() -> !lastGroup().getJSONArray("members").toString().contains("zhangwei")));
        // the group chat closes and its conversation leaves the list
        assertTrue(until(() -> "AppMainActivity".equals(top()) && !shown("张伟、李娜")));
    }

    /** Logs 张伟 in, opens the main screen and gives the app's InfoUtils. */
    private static Object infoUtilsAfterLogin() throws Exception {
        AppTestSupport.loginAs("13800000001");
        Start.launch();
        Start.waitFor(4, TimeUnit.SECONDS);
        return AppTestSupport.call(CHAT + "util.InfoUtils", null, "getInstance", RuntimeEnvironment.getApplication());
    }

    /** An InfoUtils.CallBack that adds what this getter gives of each answer to names. */
    private static Object collecting(String getter, List<Object> names) throws Exception {
        Class<?> type = Class.forName(CHAT + "util.InfoUtils$CallBack");
        return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, m, args) ->
                "onSuccess".equals(m.getName()) ? names.add(AppTestSupport.call(null, args[0], getter)) : null);
    }

    /**
     * Two look-ups of one group whose answers both come before the app handles either (as a new group's row and its
     * message notice did): each gets the group, so no row keeps the group's id for its name.
     */
    @Test
    public void overlappingLookUpsOfAGroupEachGetIt() throws Exception {
        Object infoUtils = infoUtilsAfterLogin();
        List<Object> names = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            Object callBack = collecting("getGroupName", names);
            // fresh data, so each asks group/getGroupInfo.do
            AppTestSupport.call(null, infoUtils, "displayGroupInfo", "g0100", callBack, true);
        }
        // the answers come on OkHttp's threads while the main looper stands
        for (int i = 0; i < 100 && shadowOf(Looper.getMainLooper()).isIdle(); i++) Thread.sleep(20);
        Thread.sleep(500);
        Start.pump();
        assertEquals(java.util.Arrays.asList("示例建设全员群", "示例建设全员群"), names);
    }

    /** A person's look-up whose callback asks for the same person again: the second asker gets the person too. */
    @Test
    public void aPersonAskedForAgainWhileTheAnswerIsDeliveredGetsIt() throws Exception {
        Object infoUtils = infoUtilsAfterLogin();
        List<Object> names = new ArrayList<>();
        Object again = collecting("getRealName", names);
        Class<?> type = Class.forName(CHAT + "util.InfoUtils$CallBack");
        Object first = Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, m, args) -> {
            if ("onSuccess".equals(m.getName())) {
                names.add(AppTestSupport.call(null, args[0], "getRealName"));
                AppTestSupport.call(null, infoUtils, "displayUserInfo", "lina", false, again);
            }
            return null;
        });
        AppTestSupport.call(null, infoUtils, "displayUserInfo", "lina", true, first);
        Start.pump();
        assertEquals(java.util.Arrays.asList("李娜", "李娜"), names);
    }

    /** A person's look-up with no callback, then one with a callback: the second still gets the person. */
    @Test
    public void aLookUpWithNoCallBackLeavesThePersonFreeToLoad() throws Exception {
        Object infoUtils = infoUtilsAfterLogin();
        List<Object> names = new ArrayList<>();
        Object callBack = collecting("getRealName", names);
        AppTestSupport.call(null, infoUtils, "displayUserInfo", "lina", true, null);
        Start.pump();
        AppTestSupport.call(null, infoUtils, "displayUserInfo", "lina", true, callBack);
        Start.pump();
        assertEquals(java.util.Collections.singletonList("李娜"), names);
    }

    /** The conversation list: pin a chat to the top, remove a chat from the list. */
    @Test
    public void conversationListPinAndRemove() throws Exception {
        messagesTab();
        ChatPeer lina = peer("lina"), zhao = peer("zhaomin");
        lina.send("zhangwei", "chat", "txt", "李娜的消息");
        assertTrue(until(() -> shown("李娜的消息")));
        zhao.send("zhangwei", "chat", "txt", "赵敏的消息");
        assertTrue(until(() -> shown("赵敏的消息")));
        assertTrue(pressLong(Start.find("李娜的消息")));
        Start.pump();
        assertTrue(Start.show(), Start.click("置顶"));
        assertTrue(String.valueOf(texts("item_message_content")), until(() -> texts("item_message_content").get(0).equals("李娜的消息")));
        assertTrue(pressLong(Start.find("赵敏的消息")));
        Start.pump();
        assertTrue(Start.click("移除"));
        assertTrue(until(() -> !shown("赵敏的消息")));
    }

    /** Search: chat records and group chats by keyword. */
    @Test
    public void searchRecordsAndGroups() throws Exception {
        messagesTab();
        ChatPeer lina = peer("lina");
        lina.send("zhangwei", "chat", "txt", "三号楼图纸已上传");
        assertTrue(until(() -> shown("三号楼图纸已上传")));
        Start.top().startActivity(new Intent(RuntimeEnvironment.getApplication(), Class.forName(CHAT + "activity.SearchActivity")));
        Start.pump();
        Start.type("activity_search_base_headSearchET", "图纸");
        Start.pump();
        assertTrue(until(() -> shown("聊天记录")));
    }

    /** Sending media: a camera photo, an album photo, a file, a voice recording and a business card reach the peer. */
    @Test
    public void sendPhotoFileVoiceAndCard() throws Exception {
        messagesTab();
        ChatPeer lina = peer("lina");
        openChat("lina");
        java.lang.reflect.Method result = Class.forName("com.android.sun.intelligence.base.activity.BaseChatActivity")
                .getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
        result.setAccessible(true);

        File photo = File.createTempFile("photo", ".png");
        android.graphics.Bitmap bmp = android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(photo)) {
            bmp.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        result.invoke(Start.top(), 999, Activity.RESULT_OK, new Intent().putExtra("saved_picture_path", photo.getAbsolutePath()));
        assertTrue(until(() -> bodyTypeReceived(lina, "image")));

        Class<?> albumImage = Class.forName("com.android.sun.album.entity.AlbumImage");
        ArrayList<android.os.Parcelable> picked = new ArrayList<>();
        picked.add((android.os.Parcelable) albumImage.getConstructor(String.class, long.class)
                .newInstance(photo.getAbsolutePath(), System.currentTimeMillis()));
        int images = 0;
        for (Message m : lina.received) if ("image".equals(JivePropertiesManager.getProperty(m, "bodyType"))) images++;
        final int before = images;
        result.invoke(Start.top(), 1000, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("KEY_OUTPUT_IMAGE_BEAN_LIST", picked));
        assertTrue(until(() -> {
            int n = 0;
            for (Message m : lina.received) if ("image".equals(JivePropertiesManager.getProperty(m, "bodyType"))) n++;
            return n > before;
        }));

        File doc = File.createTempFile("验收记录", ".txt");
        java.nio.file.Files.write(doc.toPath(), "验收记录".getBytes("UTF-8"));
        assertTrue(Start.pick(doc));
        assertTrue(Start.click("activity_chat_bottomMore"));
        assertTrue(Start.click("文件"));
        assertTrue(until(() -> bodyTypeReceived(lina, "file")));

        File voice = File.createTempFile("voice", ".amr");
        java.nio.file.Files.write(voice.toPath(), new byte[2048]);
        Start.top().getClass().getMethod("onFinishedRecord", String.class, String.class, int.class)
                .invoke(Start.top(), "rec" + System.nanoTime(), voice.getAbsolutePath(), 3);
        assertTrue(until(() -> bodyTypeReceived(lina, "audio")));

        // a card: the contacts are in the module database once the contacts tab has loaded them (back may first close
        // what is still open over the chat)
        for (int i = 0; i < 3 && !"AppMainActivity".equals(top()); i++) Start.back();
        assertTrue(tap(Start.find("activity_app_main_tabLayout"), "通讯录"));
        Start.pump();
        openChat("lina");
        result.invoke(Start.top(), 1004, Activity.RESULT_OK, new Intent().putExtra("has_select_single_item", "zhaomin"));
        assertTrue(until(() -> bodyTypeReceived(lina, "busCard")));
    }

    /** A photo from 拍摄: the first two shutter taps ask for storage and location, the third takes it; 完成 sends it. */
    @Test
    public void cameraPhotoFromChat() throws Exception {
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        com.android.sun.album.FakeMediaStore.install();
        messagesTab();
        ChatPeer lina = peer("lina");
        openChat("lina");
        assertTrue(Start.click("activity_chat_bottomMore"));
        assertTrue(Start.click("拍摄"));
        assertEquals("TakePictureActivity", top());
        for (int i = 0; i < 3; i++) {
            Thread.sleep(1100); // the shutter takes no second tap within a second of the wall clock
            assertTrue(Start.click("take_picture"));
        }
        assertEquals("EditImageActivity", top());
        assertTrue(Start.click("完成"));
        assertTrue(until(() -> bodyTypeReceived(lina, "image")));
    }

    private static boolean bodyTypeReceived(ChatPeer p, String bodyType) {
        for (Message m : p.received) if (bodyType.equals(JivePropertiesManager.getProperty(m, "bodyType"))) return true;
        return false;
    }

    /** Long-presses the message shown with this text and chooses the menu item. */
    private static void longPress(String text, String item) {
        assertTrue(text, pressLong(Start.find(text)));
        Start.pump();
        assertTrue(item + "\n" + Start.show(), Start.click(item));
        Start.pump();
    }

    /** A long press on the view or, when it takes none, on the nearest parent that does (a list row). */
    private static boolean pressLong(View v) {
        for (; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.isLongClickable() && v.performLongClick()) return true;
        }
        return false;
    }

    /** Texts of the shown TextViews with this id entry name on the top activity, in order. */
    private static List<String> texts(String idName) {
        List<String> out = new ArrayList<>();
        collect(Start.top().getWindow().getDecorView(), idName, out);
        return out;
    }

    private static void collect(View v, String idName, List<String> out) {
        if (!v.isShown()) return;
        if (v instanceof TextView && v.getId() != View.NO_ID
                && idName.equals(v.getResources().getResourceEntryName(v.getId()))) {
            out.add(((TextView) v).getText().toString());
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            collect(((ViewGroup) v).getChildAt(i), idName, out);
        }
    }

    private static void openChat(String userName) throws Exception {
        Class.forName(CHAT + "activity.SingleChatActivity").getMethod("startActivity", Context.class, String.class)
                .invoke(null, Start.top(), userName);
        Start.pump();
    }

    /** Chooses an item of the top activity's options menu (by its id name). */
    private static void menu(String idName) {
        Activity a = Start.top();
        int id = a.getResources().getIdentifier(idName, "id", a.getPackageName());
        a.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(id));
        Start.pump();
    }

    private static Object chatBeanWithFile() throws Exception {
        Object realm = AppTestSupport.call("com.android.sun.intelligence.MyApplication", null, "getInstance");
        realm = AppTestSupport.call(null, realm, "getRealm");
        Object query = AppTestSupport.call(null, realm, "where", Class.forName(CHAT + "bean.ChatBean"));
        query = AppTestSupport.call(null, query, "equalTo", "bodyType", "file");
        return AppTestSupport.call(null, query, "findFirst");
    }

    private static Object messageFragment(Activity main) throws Exception {
        Object fm = AppTestSupport.call(null, main, "getSupportFragmentManager");
        for (Object f : (List<?>) AppTestSupport.call(null, fm, "getFragments")) {
            if (f.getClass().getSimpleName().equals("MessageFragment")) return f;
        }
        throw new AssertionError("no MessageFragment");
    }

    private JSONObject lastGroup() throws Exception {
        synchronized (backend) {
            org.json.JSONArray g = backend.table("groups");
            return g.getJSONObject(g.length() - 1);
        }
    }
}
