/*
 * Turns a stored ChatBean into an XMPP message and sends it over a Smack connection. The body
 * depends on the body type: an @-mention JSON, a type-specific JSON built from the attached bean,
 * or the plain text content. Sender and recipient ids get the server domain appended, and group
 * chats go to a separate group subdomain. After each send, a ten-second timer on the main thread
 * marks the stored record as failed if it is still in the sending state. The Context overload does
 * not send anything; it only broadcasts the message id.
 */
package com.android.sun.intelligence.module.chat.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.android.sun.im.smack.IMService;
import com.android.sun.im.smack.IMUtils;
import com.android.sun.intelligence.MyApplication;
import com.android.sun.intelligence.module.chat.bean.AudioBean;
import com.android.sun.intelligence.module.chat.bean.BusCardBean;
import com.android.sun.intelligence.module.chat.bean.ChatBean;
import com.android.sun.intelligence.module.chat.bean.FileBean;
import com.android.sun.intelligence.module.chat.bean.ImageBean;
import com.android.sun.intelligence.module.chat.bean.ShareBean;
import com.android.sun.intelligence.module.chat.bean.TopBean;
import com.android.sun.intelligence.module.chat.enumerate.BodyType;
import com.android.sun.intelligence.module.chat.enumerate.MessageType;
import com.android.sun.intelligence.module.chat.enumerate.MsgState;

import io.realm.Realm;

import java.util.Observable;

import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.chat.Chat;
import org.jivesoftware.smack.chat.ChatManager;
import org.jivesoftware.smack.chat.ChatMessageListener;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息发送管理类
 */

public class SendMsgUtils extends Observable {
    /**
     * Created eagerly when the class loads, so getInstance needs no locking.
     */
    private static SendMsgUtils msgUtils = new SendMsgUtils();

    public static SendMsgUtils getInstance() {
        return msgUtils;
    }

    private SendMsgUtils() {
    }

    /**
     * Runs on the main thread when a send's timer fires; obj holds the message id to look up.
     */
    private Handler timeHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final String msgId = (String) msg.obj;
            MyApplication.getInstance().getRealm().executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    ChatBean chatBean = ChatBean.findBeanById(realm, msgId);
                    // Only a record still in the sending state is switched to failed. A missing
                    // record, or one already in another state, is left as it is.
                    if (chatBean != null && chatBean.getState() == MsgState.SEND_SENDING.getState()) {
                        chatBean.setState(MsgState.SEND_FAILURE.getState());
                        MyApplication.getInstance().closeRealm(realm);
                        return;
                    }
                    MyApplication.getInstance().closeRealm(realm);
                }
            });
        }
    };

    /**
     * If sendMessage throws NotConnectedException, the exception propagates after the chat is
     * closed and no timeout is scheduled for that message.
     */
    public void sendMsg(XMPPConnection connection, ChatBean chatBean) throws SmackException.NotConnectedException {
        if (chatBean == null) return;
        String messageId = chatBean.getMessageId();
        org.jivesoftware.smack.packet.Message message = new org.jivesoftware.smack.packet.Message();
        try {
            // An @-mention message carries a JSON of the text and the member ids instead of the
            // plain content.
            if (BodyType.TXTAT.getBodyType().equals(chatBean.getBodyType())) {
                message.setBody(getAtMsgBody(chatBean.getContent(), chatBean.getAtMemberIds()));
            } else if (BodyType.REPEAL.getBodyType().equals(chatBean.getBodyType())) {
                messageId = IMUtils.getMessageId();
                message.setBody(getMsgBody(chatBean));
            } else {
                message.setBody(getMsgBody(chatBean));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final String msgId = messageId;
        message.setFrom(chatBean.getFrom() + "@im-server.example");
        message.setStanzaId(msgId);
        // The message type decides the address form: group chats go to the group-sending
        // subdomain, and everything else goes to the plain server domain.
        message.setTo(MessageType.GROUP_CHAT.getMessageType().equals(chatBean.getMessageType())
                ? chatBean.getTo() + "@msgsendgroup.im-server.example" : chatBean.getTo() + "@im-server.example");
        // The shared parse helper must be given the outgoing message first; the add calls that
        // follow then act on that message.
        MessageParseUtils parseUtils = MessageParseUtils.getInstance();
        parseUtils.setMessage(message);
        parseUtils.addBodyType(chatBean.getBodyType());
        parseUtils.addMsgType(chatBean.getMessageType());
        parseUtils.addReadBack(chatBean.getReadBack());
        if (chatBean.isReadBack()) {//已读反馈
            parseUtils.addReadBack(chatBean.getReadBack());
        }
        Log.i("****result****", System.currentTimeMillis()+":"+message.toXML());
        Log.e(IMService.class.getName(), "im发送的消息===>" + message.toXML());
        // A Smack chat is opened to the recipient address for this one send. Its listener only
        // logs incoming messages.
        Chat chat = ChatManager.getInstanceFor(connection).createChat(message.getTo(), new ChatMessageListener() {
            @Override
            public void processMessage(Chat chat, org.jivesoftware.smack.packet.Message message) {
                Log.w("tag",chat.toString()+"\n"+message.toXML());
            }
        });
        try {
            chat.sendMessage(message);
        } finally {
            chat.close();
        }
        // The timer starts only after the send returns normally.
        postDelayMsg(msgId);
    }

    /**
     * 10s延迟执行一个任务，如果10s后仍为发送中状态，则置为发送失败等待用户重发
     */
    private void postDelayMsg(String msgId) {
        // The id travels as the message object so that the handler can find the record.
        timeHandler.sendMessageDelayed(timeHandler.obtainMessage(1, msgId), 10 * 1000);
    }

    public void sendMsg(final Context context, final ChatBean chatBean) {
        if (chatBean == null) return;
        Intent intent = new Intent("com.android.sun.sendmsg");
        Bundle bundle = new Bundle();
        // Only the message id goes into the broadcast; the bean itself is not attached.
        bundle.putSerializable("EXTRA_MSG_ID", chatBean.getMessageId());
        intent.putExtras(bundle);
        context.sendBroadcast(intent);
    }

    private String getMsgBody(ChatBean chatBean) throws JSONException {
        // Each listed body type has its own JSON builder. Any other type, such as plain text, is
        // sent as the raw content.
        BodyType bodyType = BodyType.getBodyType(chatBean.getBodyType());
        switch (bodyType) {
            case IMAGE:
                return getImageBody(chatBean);
            case AUDIO:
                return getAudioBody(chatBean);
            case FILE:
                return getFileBody(chatBean);
            case TOP:
                return getTopMsgBody(chatBean);
            case BUS_CARD:
                return getBusCardBody(chatBean);
            case SHARE:
                return getShareBody(chatBean);
            case REPEAL:
                return getWithdrawBody(chatBean);
        }
        return chatBean.getContent();
    }
    private String getWithdrawBody(ChatBean chatBean)throws JSONException{
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("msgId", chatBean.getMessageId());
        return jsonObject.toString();
    }
    private String getShareBody(ChatBean chatBean) throws JSONException {
        ShareBean shareBean = chatBean.getShareBean();
        JSONObject jsonObject = new JSONObject();
        // type is always present. url, width and height are added only for image shares, so any
        // other type yields a body holding just the type.
        jsonObject.put("type", shareBean.getType());
        switch (shareBean.getType()) {
            case "image":
                jsonObject.put("url", shareBean.getUrl());
                jsonObject.put("width", shareBean.getWidth());
                jsonObject.put("height", shareBean.getHeight());
                break;
        }
        return jsonObject.toString();
    }

    /**
     * 聊天消息是名片消息时
     */
    private String getBusCardBody(ChatBean chatBean) throws JSONException {
        // Without a card bean the body is null.
        if (chatBean != null && chatBean.getCardBean() != null) {
            BusCardBean cardBean = chatBean.getCardBean();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("userName", cardBean.getUserName());
            jsonObject.put("realName", cardBean.getRealName());
            jsonObject.put("headUrl", cardBean.getHeadUrl());
            jsonObject.put("abbName", cardBean.getAbbName());
            return jsonObject.toString();
        }
        return null;
    }

    /**
     * 聊天消息是置顶消息时
     */
    private String getTopMsgBody(ChatBean chatBean) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        TopBean topBean = chatBean.getTopBean();
        jsonObject.put("msgId", topBean.getMsgId());
        jsonObject.put("type", topBean.getType());
        jsonObject.put("info", topBean.getInfo());
        return jsonObject.toString();
    }

    /**
     * 聊天消息是文件消息时
     */
    private String getFileBody(ChatBean chatBean) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        FileBean fileBean = chatBean.getFileBean();
        jsonObject.put("id", fileBean.getId());
        jsonObject.put("size", fileBean.getSize());
        jsonObject.put("name", fileBean.getName());
        jsonObject.put("type", fileBean.getType());
        return jsonObject.toString();
    }

    /**
     * 聊天消息是语音消息时
     */
    private String getAudioBody(ChatBean chatBean) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        AudioBean audioBean = chatBean.getAudioBean();
        jsonObject.put("id", audioBean.getId());
        jsonObject.put("size", audioBean.getSize());
        jsonObject.put("time", audioBean.getTime());
        return jsonObject.toString();
    }

    /**
     * 聊天消息是图片消息时
     */
    private String getImageBody(ChatBean chatBean) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeFile reads only the image header to fill outWidth and
        // outHeight and returns no bitmap. If the file can't be decoded, both stay -1 and are sent
        // as -1.
        options.inJustDecodeBounds = true;
        ImageBean imageBean = chatBean.getImageBean();
        String artworkUrl = imageBean.getArtworkUrl();
        BitmapFactory.decodeFile(artworkUrl, options);
        // id, size and type come from the stored image bean; only the dimensions are read from the
        // local file.
        jsonObject.put("id", imageBean.getId());
        jsonObject.put("size", imageBean.getSize());
        jsonObject.put("type", imageBean.getType());
        jsonObject.put("width", options.outWidth);
        jsonObject.put("height", options.outHeight);
        return jsonObject.toString();
    }

    /**
     * The member ids go in as one string, not an array. For example, content hi with ids u1,u2
     * gives {"content":"hi","memberIdList":"u1,u2"}. On a JSON error an empty string is returned.
     */
    public String getAtMsgBody(String content, String onMemberIds) {
        String json = "";
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("content", content);
            jsonObject.put("memberIdList", onMemberIds);
            json = jsonObject.toString();
            Log.e("json_test", "json_test: "+json );
        }catch (JSONException e){
            e.printStackTrace();
        }
        return json;


    }

}
