/*
 * Turns incoming XMPP stanzas from Smack into Realm records and Android notifications, then tells
 * the java.util.Observable observers that stored data changed. handlePacket hands each live chat
 * stanza to a four-thread pool, where resolveOnlineMsg runs resolveMessage inside one Realm
 * transaction. Stanzas carrying the offline extension are skipped there; resolveOfflineMsg fetches
 * them in bulk, commits them in batches and acknowledges them in one receipt. resolveMessage
 * switches on the message type to build conversation rows (MessageBean) and chat rows (ChatBean),
 * apply receipts, run commands or show system notices. Every step reads the current message
 * through the shared msgParseUtils, so setMessage must come first, and one preference timestamp
 * limits sound and vibration to one per two seconds.
 */
package com.android.sun.im.smack;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import com.android.sun.R;
import com.android.sun.intelligence.MyApplication;
import com.android.sun.intelligence.base.activity.BaseChatActivity;
import com.android.sun.intelligence.module.addressbook.activity.NewContactActivity;
import com.android.sun.intelligence.module.addressbook.activity.OrganizationMainActivity;
import com.android.sun.intelligence.module.addressbook.bean.PersonCardBean;
import com.android.sun.intelligence.module.attendance.activity.WorkAttendanceActivity;
import com.android.sun.intelligence.module.chat.activity.GroupChatActivity;
import com.android.sun.intelligence.module.chat.activity.SingleChatActivity;
import com.android.sun.intelligence.module.chat.bean.AudioBean;
import com.android.sun.intelligence.module.chat.bean.BusCardBean;
import com.android.sun.intelligence.module.chat.bean.ChatBean;
import com.android.sun.intelligence.module.chat.bean.FileBean;
import com.android.sun.intelligence.module.chat.bean.GroupEventBean;
import com.android.sun.intelligence.module.chat.bean.GroupInfoBean;
import com.android.sun.intelligence.module.chat.bean.ImageBean;
import com.android.sun.intelligence.module.chat.bean.ShareBean;
import com.android.sun.intelligence.module.chat.bean.TopBean;
import com.android.sun.intelligence.module.chat.bean.WithdrawBean;
import com.android.sun.intelligence.module.chat.enumerate.BodyType;
import com.android.sun.intelligence.module.chat.enumerate.MessageType;
import com.android.sun.intelligence.module.chat.enumerate.MsgState;
import com.android.sun.intelligence.module.chat.util.InfoUtils;
import com.android.sun.intelligence.module.chat.util.MessageParseUtils;
import com.android.sun.intelligence.module.chat.util.NotificationUtils;
import com.android.sun.intelligence.module.chat.util.ParseRule;
import com.android.sun.intelligence.module.chat.util.PublicChatJsonParseUtils;
import com.android.sun.intelligence.module.chat.view.gif.EmojiHelper;
import com.android.sun.intelligence.module.main.bean.MessageBean;
import com.android.sun.intelligence.module.todo.activity.MessageAlertMainActivity;
import com.android.sun.intelligence.module.todo.activity.TodoItemMainActivity;
import com.android.sun.intelligence.net.Agreement;
import com.android.sun.intelligence.utils.JSONUtils;
import com.android.sun.intelligence.utils.ListUtils;
import com.android.sun.intelligence.utils.SPAgreement;
import com.android.sun.intelligence.utils.ToastManager;
import com.google.gson.Gson;

import io.realm.Realm;
import io.realm.Sort;

import java.util.Iterator;
import java.util.List;
import java.util.Observable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.packet.Stanza;
import org.jivesoftware.smackx.offline.OfflineMessageManager;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 接收到新消息的观察者
 */

public class IMReceivedMsgObservable extends Observable implements ParseRule {
    private static final String TAG = "message";

    /**
     * Single shared instance, created lazily by getInstance and never replaced afterwards.
     */
    private static IMReceivedMsgObservable observable;

    /**
     * %s is the file id and %d the minpic flag; resolveChatContent passes 0 for full images and
     * files and 1 for thumbnails, so id "abc" with flag 1 gives
     * "...file/getChatFile.do?id=abc&minpic=1".
     */
    public static final String FILE_URL = Agreement.getImsInterf() + "file/getChatFile.do?id=%s&minpic=%d";
    /**
     * Notification ids given to NotificationUtils.setId: chat messages and uncategorised notices
     * use 100, and each kind of system notice has its own id from 101 up.
     */
    public static final int ID_DEFAULT = 100;
    public static final int ID_ADD_USER = 101;
    public static final int ID_TASK_NOTICE = 102;
    public static final int ID_REMIND_NOTICE = 103;
    public static final int ID_ADD_USER_RESULT = 104;
    /**
     * 考勤
     */
    public static final int ID_ATTENDACE = 105;
    /**
     * 系统维护
     */
    public static final int ID_MAIN_TAIN = 106;

    /**
     * 两次提醒之间的最小间隔
     */
    private static final long DEFAULT_REMIND_DURATION = 2 * 1000;
    /**
     * resolveOfflineMsg passes each message's zero-based position as the index, and
     * resolveOnlineMsg passes -1. Only position 0, the first offline message, reminds
     * unconditionally, so offline positions 1 and up never ring or vibrate.
     */
    private static final int INDEX_OFFLINE_REMIND = 0;
    private static final int INDEX_ONLINE = -1;
    /**
     * Preference key holding the millisecond time of the last sound or vibration. Both
     * showSysNotice and setRemind read and write it, so chat and system notices share one
     * throttle.
     */
    private static final String KEY_LAST_REMIND_TIME = "KEY_LAST_REMIND_TIME";
    private Bitmap largeIconBitmap;

    /**
     * Only the first call's context matters; later calls return the existing instance and ignore
     * their argument.
     */
    public static IMReceivedMsgObservable getInstance(Context context) {
        if (observable == null) {
            synchronized (IMReceivedMsgObservable.class) {
                observable = new IMReceivedMsgObservable(context);
            }
        }
        return observable;
    }

    private MyApplication context;

    /**
     * Message count the server reports at the start of resolveOfflineMsg, used to decide when the
     * final batch is committed.
     */
    private int offlineMsgNum;

    private IMReceivedMsgObservable(Context context) {
        // The application context is kept so the singleton does not hold an Activity; the cast
        // requires the application class to be MyApplication, or construction throws
        // ClassCastException.
        this.context = (MyApplication) context.getApplicationContext();
        // Online messages are parsed on these four worker threads, so up to four can be processed
        // at the same time and observers are notified from a worker thread.
        executorService = Executors.newFixedThreadPool(4);
    }

    private ExecutorService executorService;

    /**
     * Shared parser whose getters (type, body type, from, to, group id, timestamp) all read the
     * message last passed to setMessage in resolveMessage.
     */
    private MessageParseUtils msgParseUtils = MessageParseUtils.getInstance();
    /**
     * Bound to the main looper; showSendFailureToast posts through it so toasts raised on worker
     * or connection threads appear on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    /**
     * Entry point for every stanza the connection delivers; null is ignored, and stanzas other
     * than Message and Presence are dropped after setChanged.
     */
    void handlePacket(final Stanza stanza, String loginResource) {
        if (stanza == null) {
            return;
        }

        setChanged();

        if (stanza instanceof org.jivesoftware.smack.packet.Message) {
            final org.jivesoftware.smack.packet.Message message = (org.jivesoftware.smack.packet.Message) stanza;
            if (stanza.getExtension("offline", "http://jabber.org/protocol/offline") != null) {
                // 离线消息由 resolveOfflineMsg 统一处理
                return;
            } else {
                // Each live message is parsed on the pool and then broadcast to observers.
                // setChanged is called again because notifyObservers clears the changed flag, so
                // an earlier notification may already have reset it.
                executorService.execute(new Runnable() {
                    @Override
                    public void run() {
                        resolveOnlineMsg(message);
                        setChanged();
                        notifyObservers();
                    }
                });
            }
        } else if (stanza instanceof Presence) {
            Presence presence = (Presence) stanza;
            String resource = SPAgreement.getInstance(context).getImServiceResource();
            // An unavailable presence from a non-empty address that does not end with this app's
            // IM resource triggers the kicked-off broadcast. With resource "android",
            // "user@host/pc" broadcasts and "user@host/android" does not.
            if (presence.getType() == Presence.Type.unavailable && !TextUtils.isEmpty(presence.getFrom()) && !presence.getFrom().endsWith(resource)){
                Intent intent = new Intent("ACTION_WAS_KICKED_OFF");
                context.sendBroadcast(intent);
            }
            Log.i("im", "-------->>>>>" + presence.getType() + "---------->>>" + presence.getFrom() + "-----resource------>" + resource);
        }

    }

    /**
     * Wraps one live message in its own transaction. If parsing throws, the transaction is
     * cancelled so none of that message's writes persist; the isInTransaction check stops the
     * finally block from committing after a cancel, and the Realm is closed on every path.
     */
    private void resolveOnlineMsg(org.jivesoftware.smack.packet.Message message) {
        Realm realm = MyApplication.getInstance().getRealm();
        realm.beginTransaction();
        try {
            resolveMessage(realm, message, INDEX_ONLINE);
        } catch (Exception e) {
            e.printStackTrace();
            realm.cancelTransaction();
        } finally {
            if (realm.isInTransaction()) {
                realm.commitTransaction();
            }
            MyApplication.getInstance().closeRealm(realm);
        }
    }

    /**
     * Drains the server's offline queue through OfflineMessageManager and needs a connected
     * XMPPConnection. Messages are parsed into a shared Realm, their stanza ids are acknowledged
     * together and the server copies are then deleted; a Smack error skips the receipt and the
     * deletion.
     */
    void resolveOfflineMsg(XMPPConnection connection) {
        OfflineMessageManager offlineMessageManager = new OfflineMessageManager(
                connection);
        Realm realm = MyApplication.getInstance().getRealm();
        try {
            StringBuilder receiptIds = new StringBuilder();
            offlineMsgNum = offlineMessageManager.getMessageCount();
            if (offlineMsgNum > 0) {
                Log.e(TAG, "离线消息数量: " + offlineMsgNum);
                List<org.jivesoftware.smack.packet.Message> messageList = offlineMessageManager.getMessages();

                // count is both the index passed to resolveMessage, so only the first message
                // reminds, and the running total that drives batch commits.
                int count = 0;
                org.jivesoftware.smack.packet.Message message;
                for (Iterator<org.jivesoftware.smack.packet.Message> iterator = messageList.iterator(); iterator.hasNext(); ) {
                    message = iterator.next();
                    Log.e(TAG, "收到离线消息:\n " + message.toXML().toString());
                    // A new transaction is opened after each batch commit, so later messages keep
                    // writing into an open transaction.
                    if (!realm.isInTransaction()) {
                        realm.beginTransaction();
                    }
                    resolveMessage(realm, message, count);
                    count++;
                    // count has already been incremented. A commit happens when count is a
                    // multiple of 3 above 3, or when at most one message remains. With 10 messages
                    // the commits come after messages 6, 9 and 10, so messages 1 to 6 land in the
                    // first batch. Each commit is followed by an observer notification so the UI
                    // refreshes in steps.
                    if (count % 3 == 0 && count > 3
                            || offlineMsgNum - count <= 1) {
                        realm.commitTransaction();
                        setChanged();
                        notifyObservers();
                    }
                    // Builds a comma-separated id list with a trailing comma, such as "a1,b2,",
                    // which is sent once as a MESSAGE_RECEIVE receipt after the loop.
                    receiptIds.append(message.getStanzaId());
                    receiptIds.append(",");
                }
                ReceiptHelper.getInstance(context).sendReceiveReceipt(connection, receiptIds.toString(), MessageType.MESSAGE_RECEIVE.getMessageType());
                offlineMessageManager.deleteMessages();
            }
        } catch (SmackException.NoResponseException e) {
            e.printStackTrace();
        } catch (SmackException.NotConnectedException e) {
            e.printStackTrace();
        } catch (XMPPException.XMPPErrorException e) {
            e.printStackTrace();
        } finally {
            MyApplication.getInstance().closeRealm(realm);
            try {
                connection.sendStanza(new Presence(Presence.Type.available));
            } catch (SmackException.NotConnectedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The caller must hold an open transaction on realm. setMessage comes first because every
     * later msgParseUtils getter reads that message. A null message, a null type or an empty type
     * is ignored. index tells online (-1) from offline, which decides whether per-message receipts
     * are sent and how reminders are throttled.
     */
    private void resolveMessage(Realm realm, org.jivesoftware.smack.packet.Message message, int index) {
        if (message == null || message.getType() == null) return;
        Log.i("****result****", System.currentTimeMillis() + ":" + message.toXML());
        msgParseUtils.setMessage(message);
        String msgType = msgParseUtils.getMsgType();
        if (TextUtils.isEmpty(msgType)) {
            return;
        }
        boolean isOnline = index == INDEX_ONLINE;
        String bodyType = msgParseUtils.getBodyType();
        switch (MessageType.getMessageType(msgType)) {
            // There is no break after CHAT, so single chats run the GROUP_CHAT code too; only the
            // log line differs.
            case CHAT:
                if (isOnline)
                Log.e(TAG, "收到单聊消息:\n " + message.toXML().toString());
            case GROUP_CHAT:
                // Messages judged not worth storing, such as a pin for a message that is not
                // stored locally, are still acknowledged so the server will not resend them.
                if (!isNeedResolve(realm, message)){
                    sendReceipt(message, isOnline);
                    return;
                }
                // May return null when no conversation id can be derived. The chat row is still
                // stored, but no conversation row is updated and no notification is sent.
                MessageBean msgListBean = resolveMsgBean(realm, message,msgType, bodyType);
                if (msgParseUtils.isGroupChat(msgType) && isOnline)
                Log.e(TAG, "收到群聊消息:\n " + message.toXML().toString());
                resolveChatMessage(realm, message, msgListBean, msgType, bodyType, isOnline);
                if (msgListBean != null) {
                    // The type is set before sendNotification because that method chooses the
                    // single or group path from getMsgType.
                    msgListBean.setMsgType(msgType);
                    sendNotification(msgListBean, index);
                    realm.insertOrUpdate(msgListBean);
                }
                break;
            case PUBLIC_CHAT:
                if (isOnline)
                Log.e(TAG, "收到订阅号消息:\n " + message.toXML().toString());
                PublicChatJsonParseUtils.getInstance().parsePublicChatJson(realm, message);
                sendReceipt(message, isOnline);
                break;
            // Read and send receipts never call sendReceipt; resolveReadReceipt queues its own
            // acknowledgement.
            case MESSAGE_READ_SUCCESS:
                resolveReadReceipt(realm, message);
                break;
            case MESSAGE_SEND:
                try {
                    resolveSendMsgReceipt(realm, message);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case COMMAND:
                try {
                    if (isOnline)
                    Log.e(TAG, "收到系统命令:\n " + message.toXML().toString());
                    resolveCommand(message);
                    sendReceipt(message, isOnline);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case SYS_NOTICE:
                try {
                    if (isOnline)
                    Log.e(TAG, "收到系统通知:\n " + message.toXML().toString());
                    resolveSysNotice(realm, message, index, isOnline);
                    sendReceipt(message, isOnline);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            // Handled like a system notice except that no receipt is queued.
            case SYS_MAIN_TAIN:
                try {
                    if (isOnline)
                        Log.e(TAG, "收到维护通知:\n " + message.toXML().toString());
                    resolveSysNotice(realm, message, index, isOnline);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Decides whether a chat message should be stored. An empty body type returns false, and any
     * type other than TOP returns true. For TOP the body is parsed as a TopBean: "cancel" returns
     * true straight away, while "top" first unpins older pins in the same chat. Unless the type is
     * "cancel", the result is true only when the referenced message exists locally.
     */
    private boolean isNeedResolve(Realm realm, org.jivesoftware.smack.packet.Message message) {
        String bodyType = msgParseUtils.getBodyType();
        if (TextUtils.isEmpty(bodyType)){
            return false;
        }
        BodyType type = BodyType.getBodyType(bodyType);
        if (type != BodyType.TOP){
            return true;
        }
        Gson gson = new Gson();
        TopBean topBean = gson.fromJson(message.getBody(), TopBean.class);
        if ("cancel".equals(topBean.getType())){
            return true;
        }else if ("top".equals(topBean.getType())){
            // A group pin is keyed by group id; otherwise the recipient id is used.
            String chatId = msgParseUtils.getGroupId();
            if (TextUtils.isEmpty(chatId)) {
                chatId = msgParseUtils.getTo();
            }
            // The list is sorted oldest pin first and all but the two newest are reset to 0. With
            // 5 pinned rows, count is 3 and rows 0 to 2 are cleared, leaving two earlier pins next
            // to the new one. With two or fewer, count is zero or negative and nothing changes.
            List<ChatBean> topChatBeanList = ChatBean.findTopChatList(realm,chatId).findAll().sort("stickTopTime",Sort.ASCENDING);
            int count = ListUtils.getCount(topChatBeanList) - 2;
            for (int i = 0; i < count; i++){
                ChatBean chatBean = topChatBeanList.get(i);
                if (chatBean != null){
                    chatBean.setStickTopTime(0);
                }
            }
        }
       ChatBean bean = ChatBean.findBeanById(realm,topBean.getMsgId());
        return bean != null;
    }

    //--------------------------------------  系统命令 ---------------------------------------------
    private synchronized void resolveCommand(org.jivesoftware.smack.packet.Message message) throws JSONException {
        String body = message.getBody();
        if (TextUtils.isEmpty(body)) {
            return;
        }
        JSONObject jsonObject = new JSONObject(body);
        String name = JSONUtils.getJsonString(jsonObject, "name");
        JSONObject param = JSONUtils.getJsonObject(jsonObject, "param");
        switch (name) {
            case "uploadHttpLog":
                //上传日志
                String time = JSONUtils.getJsonString(param, "date");
                MessageParseUtils.httpUploadLog(context, time);
                break;
        }
    }

    // ===========================================  系统通知 =================================================
    private synchronized void resolveSysNotice(Realm realm, org.jivesoftware.smack.packet.Message message, int index, boolean isOnline) throws JSONException {
        String body = message.getBody();
        if (TextUtils.isEmpty(body)) {
            return;
        }
        JSONObject json = new JSONObject(body);
        String type = JSONUtils.getJsonString(json, "type");
        if (TextUtils.isEmpty(type)) {
            return;
        } else if (type.equals("userAddApp")) {
            resolveUserAdd(realm, json, index);
            return;
        } else if (type.equals("task")) {
            resolveTaskOrRemind(realm, json, true, index);
            return;
        } else if (type.equals("remind")) {
            resolveTaskOrRemind(realm, json, false, index);
            return;
        } else if (type.equals("userAddResult")) {
            resolveUserAddResult(realm, json, index);
            return;
        }else if (type.equals("attendence")){
            String content = JSONUtils.getJsonString(json, "content");
            String title = JSONUtils.getJsonString(json, "name");
            showSysNotice(realm,title,content,title,ID_ATTENDACE, WorkAttendanceActivity.class,index);
        }else if (type.equals("sysMaintain")){
            String content = JSONUtils.getJsonString(json, "content");
            String title = JSONUtils.getJsonString(json, "title");
            showSysNotice(realm,title,content, title, ID_MAIN_TAIN, null, index);
            Intent intent = new Intent("ACTION_SHOW_REMIND_SYS");
            intent.putExtra("EXTRA_REMIND_TITLE", title);
            intent.putExtra("EXTRA_REMIND_CONTENT", content);
            context.sendBroadcast(intent);
        }else {
            String content = JSONUtils.getJsonString(json, "content");
            String title = JSONUtils.getJsonString(json, "name");
            showSysNotice(realm,title,content, title, ID_DEFAULT, null, index);
        }
    }

    /**
     * An empty orgId drops the notice. Tasks set the organisation's to-be-done flag and reminders
     * set its remind flag; both broadcast ACTION_MESSAGE_REMIND and show a notification tagged
     * with the organisation id.
     */
    private void resolveTaskOrRemind(Realm realm, JSONObject json, boolean isTask, int remindIndex) {
        String orgId = JSONUtils.getJsonValue(json, "orgId");
        if (TextUtils.isEmpty(orgId)) {
            return;
        }

        String title = JSONUtils.getJsonString(json, "name");
        String content = JSONUtils.getJsonString(json, "content");

        SPAgreement instance = SPAgreement.getInstance(context);
        if (isTask){
            instance.setToBeDoneTag(orgId, true);
            Intent intent = new Intent("ACTION_MESSAGE_REMIND");
            context.sendBroadcast(intent);
            showRemindNotice(realm,title,content,orgId,json,remindIndex);
        }else {
            instance.setRemindTag(orgId, true);
            Intent intent = new Intent("ACTION_MESSAGE_REMIND");
            context.sendBroadcast(intent);
            showSysNotice(realm,title,content,orgId, ID_REMIND_NOTICE, MessageAlertMainActivity.class,remindIndex);
        }
    }

    /**
     * Task notices use ID_TASK_NOTICE and open the to-do screen; the json argument is not read.
     */
    private void showRemindNotice(Realm realm, String title, String content, String id, JSONObject json, int remindIndex) {
        showSysNotice(realm,title,content, id, ID_TASK_NOTICE, TodoItemMainActivity.class,remindIndex);
    }

    /**
     * A handled friend-request result clears the request badge state. The title falls back to
     * toUserId when the name is empty, and that user id is also the tag.
     */
    private void resolveUserAddResult(Realm realm, JSONObject json, int index) {
        // 在通讯录tab上说明处理了新好友验证消息 ------>删除好友验证红点
        SPAgreement.getInstance(context).saveDealRequest(true);
        String content = JSONUtils.getJsonString(json, "content");
        String name = JSONUtils.getJsonString(json, "name");
        String userId = JSONUtils.getJsonString(json, "toUserId");
        showSysNotice(realm,TextUtils.isEmpty(name) ? userId : name,content,userId,ID_ADD_USER_RESULT, OrganizationMainActivity.class,index);
    }

    /**
     * Same as the result handler, but it sets the pending-request state and identifies the
     * requester by fromUserId.
     */
    private void resolveUserAdd(Realm realm, JSONObject json, int index) {
        // 在通讯录tab上说明有新好友验证消息 ------>显示好友验证红点
        SPAgreement.getInstance(context).saveAddRequestState(true);
        String content = JSONUtils.getJsonString(json, "content");
        String name = JSONUtils.getJsonString(json, "name");
        String userId = JSONUtils.getJsonString(json, "fromUserId");

        showSysNotice(realm,TextUtils.isEmpty(name) ? userId : name,content,userId,ID_ADD_USER, NewContactActivity.class,index);
    }

    /**
     * Online notices ring only when at least 2000 ms have passed since the stored time; offline
     * ones ring only at position 0. With a stored time of 10,000, a notice at 11,500 is silent
     * (1,500 < 2,000), while one at 12,100 rings and stores 12,100. The badge count comes from the
     * unread total in realm.
     */
    private void showSysNotice(Realm realm,String title, String content, String tag, int id, Class<?> targetClass, int remindIndex) {
        SPAgreement instance = SPAgreement.getInstance(MyApplication.getInstance());
        boolean showRemind = false;
        if ((remindIndex == INDEX_ONLINE && System.currentTimeMillis() - instance.getLong(KEY_LAST_REMIND_TIME) >= DEFAULT_REMIND_DURATION)
                || remindIndex == INDEX_OFFLINE_REMIND) {
            showRemind = true;
        }
        if (showRemind) {
            instance.putLong(KEY_LAST_REMIND_TIME, System.currentTimeMillis());
        }
        NotificationUtils.getInstance()
                .setTitle(title)
                .setContent(content)
                .setId(id)
                .setTag(tag)
                .setClass(targetClass)
                .setShowRemind(showRemind)
                .setUnReadNum(MessageParseUtils.getUnReadNum(realm))
                .send("CHANNEL_ID_ALERT");
    }

    /**
     * 处理已读回执
     */
    private void resolveReadReceipt(Realm realm, org.jivesoftware.smack.packet.Message message) {
        // The body is the id of the message that was read. A matching ChatBean is marked
        // READ_RECEIPT and its read count goes up by one per receipt, so several readers of a
        // group message add up. The changes persist when the caller commits.
        Log.e(TAG, "收到已读回执:\n " + message.toXML().toString());
        String messageId = message.getBody();

        ChatBean bean = realm.where(ChatBean.class)
                .equalTo("messageId", messageId)
                .findFirst();

        if (bean != null) {
            bean.setState(MsgState.READ_RECEIPT.getState());
            bean.setReadNum(bean.getReadNum() + 1);
        }

        //只要收到，就回复回执
        ReceiptHelper.getInstance(context).addReceipt(messageId);
    }

    /**
     * Body JSON carries "id", a comma-separated list of sent message ids, and "code". getString
     * throws when "id" is missing, and resolveMessage catches that. Java's split drops trailing
     * empties, so "a,b," gives two ids, "a,,b" yields an empty entry that is skipped, and ","
     * gives an empty array, which returns early.
     */
    private void resolveSendMsgReceipt(Realm realm, org.jivesoftware.smack.packet.Message message) throws JSONException {
        Log.e(TAG, "收到发送回执:\n " + message.toXML().toString());
        String body = message.getBody();
        if (TextUtils.isEmpty(body)) {
            return;
        }
        JSONObject jsonObject = new JSONObject(body);
        String ids = jsonObject.getString("id");
        if (TextUtils.isEmpty(ids)){
            return;
        }
        String[] arr = ids.split(",");
        if (arr.length == 0) {
            return;
        }
        for (String id : arr) {
            if (TextUtils.isEmpty(id)) {
                continue;
            }

            // ReceiptHelper updates the sent ChatBean from the success flag and returns it, or
            // null when it is not found, in which case that id is skipped.
            ChatBean chatBean = ReceiptHelper.getInstance(context).dealSendReceipt(realm, id, JSONUtils.isSuccess(jsonObject));
            if (chatBean == null) {
                continue;
            }
            if (chatBean.isReadBack()) {
                chatBean.setSendNum(msgParseUtils.getSendNum());
            }
            // State and chat id are read after dealSendReceipt so the conversation row gets the
            // updated state.
            String msgAllId = chatBean.getChatId();
            int newState = chatBean.getState();
            long timeStamp = msgParseUtils.getTimeStamp();

            // 重置聊天界面的时间
            chatBean.setTimeStamp(timeStamp);
            // 重置置顶数据的时间
            updateStickTopTime(realm, chatBean, timeStamp);

            // An empty chat id shows the failure toast, when code is not success, and stops at
            // once, leaving any remaining ids unprocessed.
            if (TextUtils.isEmpty(msgAllId)) {
                showSendFailureToast(jsonObject);
                return;
            }
            MessageBean resultBean = realm.where(MessageBean.class).equalTo("id", msgAllId).findFirst();
            if (resultBean != null) {
                resultBean.setState(newState);
                resultBean.setSendTime(timeStamp);
            }
        }
        // After the loop the toast is raised at most once for the whole receipt.
        showSendFailureToast(jsonObject);
    }

    /**
     * Success codes return silently. Otherwise the server's info text is shown through the
     * main-thread handler, because this runs on pool or connection threads. getInt throws when
     * "code" is missing.
     */
    private void showSendFailureToast(final JSONObject jsonObject) throws JSONException {
        if (jsonObject.getInt("code") == JSONUtils.RESULT_CODE_SUCCESS){
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                ToastManager.showShort(context, JSONUtils.getJsonInfo(jsonObject));
            }
        });

    }

    /**
     * For a chat row carrying a pin instruction, finds the referenced message. "cancel" sets its
     * stickTopTime to 0 and "top" sets it to timeStamp, which is the order isNeedResolve sorts by.
     * Nothing happens when the instruction or its target is missing.
     */
    public void updateStickTopTime(Realm realm, ChatBean chatBean, long timeStamp) {
        if (chatBean == null || chatBean.getTopBean() == null){
            return;
        }
        TopBean topBean = chatBean.getTopBean();
        ChatBean bean = ChatBean.findBeanById(realm,topBean.getMsgId());
        if (bean == null){
            return;
        }
        if (topBean.getType().equals("cancel")){
            bean.setStickTopTime(0);
        }else if (topBean.getType().equals("top")){
            bean.setStickTopTime(timeStamp);
        }
    }

    // ================================= 个人信息端消息 ================================================

    /**
     * 创建 messageBean
     */
    private synchronized MessageBean resolveMsgBean(Realm realm, org.jivesoftware.smack.packet.Message message, String messageType, String bodyType) {
        // An empty conversation id returns null, so no conversation row is written. createObject
        // needs the caller's open transaction and the id as primary key.
        String id= msgParseUtils.getMsgListBeanId(context, messageType);
        if (TextUtils.isEmpty(id)){
            return null;
        }
        MessageBean currentBean = MessageBean.findBeanById(realm, id);
        MessageBean originBean = null;

        // 如果是新消息，则创建，否则更新本地已有的消息
        if (currentBean == null) {
            currentBean = realm.createObject(MessageBean.class, id);
        } else {
            // Looks up the same stored row again so its unread count is read before
            // updateUnReadNum changes it.
            originBean = queryLocalBean(currentBean.getId(), realm);
        }
        currentBean.setContent(MessageParseUtils.resolveMessageContent(realm, context, message.getBody(), message.getStanzaId(), currentBean, bodyType).toString());
        currentBean.setSendTime(msgParseUtils.getTimeStamp());
        if (BodyType.TXTAT.getBodyType().equals(bodyType)) {
            currentBean.setAtMsgIds(getAtMsgIds(message.getBody()));
        }

        // Event messages and messages for the conversation currently open in BaseChatActivity
        // leave the unread count unchanged; otherwise an existing count of 3 becomes 4 and a new
        // conversation starts at 1.
        if (!BodyType.getBodyType(bodyType).equals(BodyType.EVENT) && !currentBean.getId().equals(BaseChatActivity.currentTalkId)) {
            updateUnReadNum(currentBean, originBean);
        }
        return currentBean;
    }

    /**
     * Skips null rows, do-not-disturb conversations and the conversation already on screen. The
     * rest-state flag mutes single chats unless the partner is VIP and mutes every other type
     * outright. dealResult is still called when muted, but it shows nothing. A cached display name
     * is used at once; otherwise user or group info is fetched and either callback passes the
     * name, or null on failure. The bean's fields are copied into finals so the callbacks do not
     * read the bean.
     */
    private void sendNotification(final MessageBean beanResult, final int remindIndex) {
        if (beanResult == null || beanResult.isNotDisturb() || beanResult.getId().equals(BaseChatActivity.currentTalkId)) {
            return;
        }
        InfoUtils infoUtils = InfoUtils.getInstance(context);
        final String chatId = beanResult.getId();
        boolean isNotClock = SPAgreement.getInstance(context).getBoolean("%s_KEY_REST_STATE");
        boolean isNeedNotify = true;
        if (MessageType.isChat(beanResult.getMsgType())){
            if (isNotClock && !infoUtils.isVip(chatId)){
                isNeedNotify = false;
            }
        }else {
            isNeedNotify = !isNotClock;
        }
        final String msgContent = beanResult.getContent();
        final String msgType = beanResult.getMsgType();
        final boolean tempSendNotify = isNeedNotify;
        if (infoUtils.isHasCacheName(chatId)) {
            dealResult(chatId, msgContent, infoUtils.getCacheName(chatId), msgType, remindIndex, tempSendNotify);
        } else {
            if (MessageType.isChat(beanResult.getMsgType())) {
                infoUtils.displayUserInfo(chatId, "", new InfoUtils.CallBack<PersonCardBean>() {
                    @Override
                    public void onSuccess(PersonCardBean result) {
                        dealResult(chatId, msgContent, result.getRealName(), msgType, remindIndex, tempSendNotify);
                    }

                    @Override
                    public void onFailure(int code, JSONObject result, int requestCode) {
                        dealResult(chatId, msgContent, null, msgType, remindIndex, tempSendNotify);
                    }
                });
            } else {
                infoUtils.displayGroupInfo(chatId, new InfoUtils.CallBack<GroupInfoBean>() {
                    @Override
                    public void onSuccess(GroupInfoBean result) {
                        dealResult(chatId, msgContent, result.getGroupName(), msgType, remindIndex, tempSendNotify);
                    }

                    @Override
                    public void onFailure(int code, JSONObject result, int requestCode) {
                        dealResult(chatId, msgContent, null, msgType, remindIndex, tempSendNotify);
                    }
                });
            }
        }
    }

    /**
     * Opens its own Realm because it may run inside a later callback, then checks do-not-disturb
     * again on the stored row and passes its unread count, or 0 when the row is missing.
     */
    private void dealResult(String chatId, String msgContent, String title, String msgType, int remindIndex, boolean isNeedNotify) {
        Realm realm = MyApplication.getInstance().getRealm();
        MessageBean currentBean = MessageBean.findBeanById(realm, chatId);
        if (isNeedNotify) {
            if (currentBean == null || !currentBean.isNotDisturb()){
                startSendNotification(realm,chatId, title, msgContent, msgType, currentBean == null ? 0 : currentBean.getUnReadNum(), remindIndex);
            }
        }
        MyApplication.getInstance().closeRealm(realm);
    }

    /**
     * 发送通知
     *
     * @param from    发消息的id，当为单聊消息时，为对方id
     * @param content 消息内容
     */
    private synchronized void startSendNotification(Realm realm, final String from, String title, String content, String messageType, int unReadNum, int remindIndex) {
        title = TextUtils.isEmpty(title) ? from : title;

        // 解除表情和@，发送通知
        String s = EmojiHelper.getInstance(context).resolveNoticeTxt(content);
        Intent intent = new Intent();
        if (MessageType.isGroupChat(messageType)){
            intent.setClass(context, GroupChatActivity.class);
        }else if (MessageType.isChat(messageType)){
            intent.setClass(context, SingleChatActivity.class);
        }
        intent.putExtra("EXTRA_CHAT_ID", from);
        NotificationUtils instance = NotificationUtils.getInstance();
        instance.setTitle(title)
                .setContent(s)
                .setId(ID_DEFAULT)
                .setTag(from)
                .setSmallIcon(R.mipmap.logo_top)
                .setIntent(intent)
                .setShowRemind(false)
                .setUnReadNum(unReadNum)
                .setOngoing(false)
                .send("CHANNEL_ID_CHAT");
        NotificationCompat.Builder builder = instance.getBuilder();
        if (builder != null){
            setRemind(builder, remindIndex);
        }
    }

    /**
     * Uses the same throttle rule as showSysNotice and stores the current time only when it
     * actually reminds.
     */
    private synchronized void setRemind(NotificationCompat.Builder builder, int remindIndex) {
        SPAgreement instance = SPAgreement.getInstance(context);
        if ((remindIndex == INDEX_ONLINE && System.currentTimeMillis() - instance.getLong(KEY_LAST_REMIND_TIME) >= DEFAULT_REMIND_DURATION)
                || remindIndex == INDEX_OFFLINE_REMIND) {
            instance.putLong(KEY_LAST_REMIND_TIME, System.currentTimeMillis());
            showRemind(builder);
        }
    }

    /**
     * Uses the default notification sound. Under Android's setVibrate convention the pattern waits
     * 1 s, vibrates 1 s, then pauses 1 s.
     */
    private void showRemind(NotificationCompat.Builder builder) {
        Uri ringUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        builder.setSound(ringUri);
        long[] pattern = {1000, 1000, 1000};
        builder.setVibrate(pattern);
    }

    /**
     * Returns the "memberIdList" value of the message body's JSON, stored on the conversation for
     * @ messages.
     */
    private static String getAtMsgIds(String msg) {
        return JSONUtils.getJsonValue(JSONUtils.getJsonObject(msg), "memberIdList");
    }

    /**
     * 动态更新未读消息数
     */
    private void updateUnReadNum(MessageBean currentBean, MessageBean oldBean) {
        // oldBean is the same stored row read before the update, so its count plus one becomes the
        // new count; a brand-new conversation starts at 1.
        if (currentBean == null) {
            return;
        }
        if (oldBean != null) {
            currentBean.setUnReadNum(oldBean.getUnReadNum() + 1);
        } else {
            currentBean.setUnReadNum(1);
        }
    }

    /**
     * 处理@消息 用于弹窗显示
     */
    private static String resolveAtContent(org.jivesoftware.smack.packet.Message message, MessageBean currentBean, String content) {
        String result = content;

        if (TextUtils.isEmpty(content)){
            return result;
        }
        if (content.contains("#:#15")) {
            if ((!content.contains("$"))) {
                result = content.replaceAll("#:#15", "@").replaceAll(" #", "");

            } else {
                Pattern pattern = Pattern.compile("#:#15[^ #]+ #");
                Matcher matcher = pattern.matcher(content);
                while (matcher.find()) {
                    String middle = matcher.group();
                    if (message != null && !TextUtils.isEmpty(message.getStanzaId()) && currentBean != null) {
                        updateEarliestMessageId(message, currentBean, result);
                    }
                    result = result.replace(middle, "@" + middle.subSequence(5, middle.indexOf("$")) + " ");
                }
            }
        }

        return result;
    }

    /**
     * 更新最早@消息ID
     */
    private static void updateEarliestMessageId(org.jivesoftware.smack.packet.Message message, MessageBean currentBean, String content) {
        String id = content.substring(content.indexOf("$"), content.indexOf(" "));
        if (MessageParseUtils.getInstance().getTo().equals(id) || "00000".equals(id)) {
            currentBean.setAtMessageId(message.getStanzaId());
        }
    }

    private MessageBean queryLocalBean(String id, Realm realm) {
        return realm.where(MessageBean.class).equalTo("id", id).findFirst();
    }

    /**
     * Only live messages are queued for individual receipts; offline ones are acknowledged
     * together by resolveOfflineMsg.
     */
    private void sendReceipt(org.jivesoftware.smack.packet.Message message, boolean isOnline) {
        if (isOnline) {
            ReceiptHelper.getInstance(context).addReceipt(message.getStanzaId());
        }
    }

    /**
     * Parses the raw JSON content into the typed sub-object for the body type; a null bean or
     * empty body type is left unchanged. Image and file URLs are built from FILE_URL with flag 0
     * for the full file and 1 for the image thumbnail. Events may rename the group, shares take
     * the message id as their id, and pins update the target's pin time using the current message
     * timestamp.
     */
    private void resolveChatContent(Realm realm, ChatBean chatBean) {
        if (chatBean == null || TextUtils.isEmpty(chatBean.getBodyType())) {
            return;
        }
        String type = chatBean.getBodyType();
        String content = chatBean.getContent();
        Gson gson = new Gson();

        switch (BodyType.getBodyType(type)) {
            case TXT:
                chatBean.setContent(content);
                break;
            case TXTAT:
                chatBean.setContent(MessageParseUtils.getAtMsgContent(content));
                break;
            case IMAGE:
                ImageBean imageBean = gson.fromJson(content, ImageBean.class);
                imageBean.setArtworkUrl(String.format(FILE_URL, imageBean.getId(), 0));
                imageBean.setThumbnailUrl(String.format(FILE_URL, imageBean.getId(), 1));
                chatBean.setImageBean(imageBean);
                break;
            case FILE:
                FileBean fileBean = gson.fromJson(content, FileBean.class);
                fileBean.setUrl(String.format(FILE_URL, fileBean.getId(), 0));
                chatBean.setFileBean(fileBean);
                break;
            case AUDIO:
                chatBean.setAudioBean(gson.fromJson(content, AudioBean.class));
                break;
            case EVENT:
                GroupEventBean groupEventBean = MessageParseUtils.getEventBean(chatBean.getMessageId(), content);
                updateGroupName(realm, groupEventBean,chatBean.getChatId());
                chatBean.setEventBean(groupEventBean);
                break;
            case BUS_CARD:
                chatBean.setCardBean(gson.fromJson(content, BusCardBean.class));
                break;
            case SHARE:
                ShareBean shareBean = gson.fromJson(content, ShareBean.class);
                shareBean.setId(chatBean.getMessageId());
                chatBean.setShareBean(shareBean);
                break;
            case REPEAL:
                chatBean.setWithdrawBean(MessageParseUtils.getWithdrawBean(chatBean.getMessageId(), content));
                break;
            case TOP:
                try {
                    TopBean topBean = resolveTopBean(content, chatBean.getMessageId());
                    chatBean.setTopBean(topBean);
                    updateStickTopTime(realm, chatBean, msgParseUtils.getTimeStamp());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Builds a pin instruction from the JSON fields info, msgId and type, with the carrying
     * message's id as its own id.
     */
    private TopBean resolveTopBean(String content, String messageId) throws JSONException {
        JSONObject jsonObject = new JSONObject(content);
        TopBean topBean = new TopBean();
        topBean.setId(messageId);
        topBean.setInfo(JSONUtils.getJsonString(jsonObject, "info"));
        topBean.setMsgId(JSONUtils.getJsonString(jsonObject,"msgId"));
        topBean.setType(JSONUtils.getJsonString(jsonObject,"type"));
        return topBean;
    }

    /**
     * Acts only on events with code 202. When a stored group exists and its name differs, both the
     * stored row and the name cache are updated. The rename broadcast is sent for every 202 event,
     * even when no group row is stored.
     */
    private void updateGroupName(Realm realm, GroupEventBean eventBean, String groupId) {
        if (eventBean.getCode() != 202){
            return;
        }
        String groupName = eventBean.getGroupName();
        GroupInfoBean infoBean = GroupInfoBean.findGroupInfoById(realm,groupId);
        InfoUtils instance = InfoUtils.getInstance(context);
        if (infoBean != null){
            if (!groupName.equals(infoBean.getGroupName())){
                infoBean.setGroupName(groupName);
                instance.setCacheName(infoBean.getId(), groupName);
            }
        }
        Intent intent = new Intent("ACTION_UPDATE_GROUP_NAME");
        intent.putExtra("KEY_GROUP_NAME",groupName);
        context.sendBroadcast(intent);
    }

    /**
     * Withdrawals look up the withdrawn message by the body's msgId. An unknown id returns without
     * a receipt; otherwise a WithdrawBean keyed by that id is attached and the message's body type
     * becomes REPEAL. All other bodies become a new ChatBean copied into Realm with
     * insertOrUpdate.
     */
    private void resolveChatMessage(Realm realm, org.jivesoftware.smack.packet.Message message, MessageBean currentBean,
                                    String messageType, String type, boolean isOnline) {
        if (BodyType.REPEAL.getBodyType().equals(type)){
            try {
                JSONObject jsonObject = new JSONObject(message.getBody());
                String msgId = JSONUtils.getJsonString(jsonObject, "msgId");
                ChatBean chatBean = ChatBean.findBeanById(realm,msgId);
                if (chatBean == null){
                    return;
                }
                WithdrawBean bean = realm.createObject(WithdrawBean.class,msgId);
                if (bean != null){
                    bean.setInfo(JSONUtils.getJsonString(jsonObject,"info"));
                    chatBean.setWithdrawBean(bean);
                    chatBean.setBodyType(BodyType.REPEAL.getBodyType());
                }
                sendReceipt(message, isOnline);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else {
            ChatBean chatBean = new ChatBean();
            chatBean.setFrom(msgParseUtils.getFrom());
            chatBean.setTo(msgParseUtils.getTo());
            chatBean.setLastMsgId(msgParseUtils.getLastMsgId());
            chatBean.setBodyType(type);
            // The chat row takes the conversation's send time, which resolveMsgBean just set from
            // the message timestamp; without a conversation row it keeps its default.
            if (currentBean != null){
                chatBean.setTimeStamp(currentBean.getSendTime());
            }
            chatBean.setReadBack(msgParseUtils.getReadBack());
            chatBean.setMessageType(messageType);
            String groupId = msgParseUtils.getGroupId();
            // A group message is filed under its group id, and a single chat under the sender, so
            // replies from one person gather in one chat.
            chatBean.setChatId(TextUtils.isEmpty(groupId) ? chatBean.getFrom() : groupId);
            chatBean.setMessageId(message.getStanzaId());
            chatBean.setContent(message.getBody());
            // Messages flagged for read-back get the tag_msg_read_back string in front of their
            // conversation preview, using the raw body before resolveChatContent parses it.
            if (chatBean.isReadBack() && currentBean != null){
                String readBackMsg = context.getString(R.string.tag_msg_read_back);
                currentBean.setContent(readBackMsg + chatBean.getContent());
            }
            resolveChatContent(realm,chatBean);
            realm.insertOrUpdate(chatBean);
            sendReceipt(message, isOnline);
        }
    }


}
