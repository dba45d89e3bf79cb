/*
 * Queues message IDs for delivery and read receipts, then sends them in batches over an XMPP
 * connection. addReceipt and sendReadReceipt(ChatBean) add IDs to two lists and broadcast an
 * intent with a matching action. sendReceiveReceipt(XMPPConnection) and
 * sendReadReceipt(XMPPConnection) copy and clear a list, then on a pool thread join its non-empty
 * IDs with commas into one stanza built by the public sendReceiveReceipt. dealSendReceipt applies
 * a send result by removing the ID from the lists and updating the stored ChatBean state. Both
 * lists are plain ArrayLists touched by callers and pool threads alike.
 */
package com.android.sun.im.smack;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.android.sun.intelligence.MyApplication;
import com.android.sun.intelligence.module.chat.bean.ChatBean;
import com.android.sun.intelligence.module.chat.enumerate.MessageType;
import com.android.sun.intelligence.module.chat.enumerate.MsgState;
import com.android.sun.intelligence.utils.ListUtils;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smackx.jiveproperties.JivePropertiesManager;

public class ReceiptHelper {
    private static final String TAG = "message";
    private static ReceiptHelper helper;
    private MyApplication application;
    /**
     * IDs awaiting a delivery receipt; addReceipt adds to this list without checking for
     * duplicates.
     */
    private List<String> receiveReceiptList = new ArrayList<>();
    /**
     * IDs awaiting a read receipt; sendReadReceipt(ChatBean) keeps duplicates out of this list.
     */
    private List<String> readReceiptList = new ArrayList<>();
    private ExecutorService executorService;

    private ReceiptHelper(Context context) {
        // Held for broadcasts and for the sender name placed on receipt stanzas.
        application = (MyApplication) context.getApplicationContext();
        // Each batch send runs here, so the network write does not block the caller.
        executorService = Executors.newCachedThreadPool();
    }

    /**
     * Later calls return the first instance and ignore their own context.
     */
    public static ReceiptHelper getInstance(Context context) {
        if (helper == null) {
            synchronized (ReceiptHelper.class) {
                helper = new ReceiptHelper(context);
            }
        }
        return helper;
    }

    /**
     * Every call broadcasts, including for an ID already queued.
     */
    void addReceipt(String s) {
        receiveReceiptList.add(s);
        sendReceiptBroadcast("com.android.sun.receiveReceipt");
    }

    private void sendReceiptBroadcast(String action) {
        Intent intent = new Intent(action);
        application.sendBroadcast(intent);
    }

    /**
     * A null bean, an empty ID or an ID already queued is ignored, and no broadcast is sent.
     */
    public void sendReadReceipt(ChatBean chatBean) {
        if (chatBean == null) {
            return;
        }
        String messageId = chatBean.getMessageId();
        if (!TextUtils.isEmpty(messageId) && !readReceiptList.contains(messageId)) {
            readReceiptList.add(messageId);
            sendReceiptBroadcast("com.android.sun.readReceipt");
        }
    }

    void sendReadReceipt(final XMPPConnection connection) {
        if (ListUtils.isEmpty(readReceiptList)) {
            return;
        }
        // The queue is copied and cleared before the task runs, even when every entry is empty.
        final List<String> tempReadReceiptList = new ArrayList<>(readReceiptList);
        readReceiptList.clear();
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    StringBuilder sb = new StringBuilder();
                    for (String s : tempReadReceiptList) {
                        if (!TextUtils.isEmpty(s)) {
                            sb.append(s).append(",");
                        }
                    }
                    if (TextUtils.isEmpty(sb)) {
                        return;
                    }
                    // Drops the trailing comma; for instance, IDs "a", "" and "b" give "a,b," and
                    // then "a,b".
                    sb.deleteCharAt(sb.length() - 1);
                    sendReceiveReceipt(connection, sb.toString(),
                            MessageType.MESSAGE_READ.getMessageType());
                } catch (SmackException.NotConnectedException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * ChatBean is queried through Realm, so setState changes a managed object and the caller must
     * hold an open write transaction.
     */
    ChatBean dealSendReceipt(Realm realm, String messageId, boolean success) {
        ChatBean bean = realm.where(ChatBean.class).equalTo("messageId", messageId).findFirst();
        // On failure the ID stays queued, so the next flush sends it again.
        if (success) {
            if (readReceiptList.contains(messageId)) {
                readReceiptList.remove(messageId);
            }
            if (receiveReceiptList.contains(messageId)) {
                receiveReceiptList.remove(messageId);
            }
        }
        if (bean != null) {
            Log.e(TAG, "发送消息结果:" + (success ? "成功" : "失败"));

            // Messages from other users are marked as receipted; own messages get the send result
            MsgState msgState;
            // Compares the sender with the logged-in user name; getFrom must not be null.
            if (bean.getFrom().equals(MyApplication.getInstance().getUserName())) {
                if (success) {
                    msgState = MsgState.SEND_SUCCESS;
                } else {
                    msgState = MsgState.SEND_FAILURE;
                }
            } else {
                msgState = MsgState.READ_RECEIPT;
            }

            bean.setState(msgState.getState());
        }
        // Returns null when no stored message has this ID.
        return bean;
    }


    void sendReceiveReceipt(XMPPConnection connection) {
        if (ListUtils.isEmpty(receiveReceiptList)) {
            return;
        }
        // Copying before clearing sends IDs that arrive during the send in the next batch instead.
        final List<String> tempReceiveReceiptList = new ArrayList<>();
        tempReceiveReceiptList.addAll(receiveReceiptList);
        receiveReceiptList.clear();
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                try {

                    StringBuilder sb = new StringBuilder();
                    for (String s : tempReceiveReceiptList) {
                        if (!TextUtils.isEmpty(s)) {
                            sb.append(s).append(",");
                        }
                    }
                    if (TextUtils.isEmpty(sb)) {
                        return;
                    }
                    sb.deleteCharAt(sb.length() - 1);

                    // Same batch format as the read path, but tagged as a delivery receipt.
                    sendReceiveReceipt(connection, sb.toString(),
                            MessageType.MESSAGE_RECEIVE.getMessageType());
                } catch (SmackException.NotConnectedException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    public void sendReceiveReceipt(XMPPConnection connection, String s, String msgType)
            throws SmackException.NotConnectedException {
        // An empty ID list or a missing connection returns without sending or throwing.
        if (TextUtils.isEmpty(s) || connection == null) {
            return;
        }
        Message message = new Message();
        message.setFrom(application.getUserName());

        // The message type selects one of two fixed admin recipients; any other type leaves the
        // recipient unset.
        if (msgType.equals(MessageType.MESSAGE_RECEIVE.getMessageType())) {
            message.setTo("admin@msgsendreceipt.im-server.example");
        } else if (msgType.equals(MessageType.MESSAGE_READ.getMessageType())) {
            message.setTo("admin@msgread.im-server.example");
        }

        JivePropertiesManager.addProperty(message, "msgType", msgType);
        // The receipt stanza gets a new ID from IMUtils; the IDs it acknowledges go only in the
        // body.
        message.setStanzaId(IMUtils.getMessageId());
        message.setBody(s);
        message.setType(Message.Type.chat);
        connection.sendStanza(message);
        Log.e(TAG, "发送回执：" + "\n " + message.toXML().toString());
    }
}
