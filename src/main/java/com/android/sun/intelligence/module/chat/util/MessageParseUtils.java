/*
 * Reads and writes the custom Smack Jive properties of one XMPP Message and turns message bodies
 * into short preview text. The instance methods act on a message stored in a shared singleton, so
 * setMessage must come first, and each call replaces the message for every caller. User names are
 * cut from the JIDs at the "@". The static helpers map a body type to preview text, parse event,
 * withdraw and share JSON with Gson, count unread messages, and upload a log file in fragments,
 * deleting it once the server reports the upload finished.
 */
package com.android.sun.intelligence.module.chat.util;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.android.sun.R;
import com.android.sun.intelligence.MyApplication;
import com.android.sun.intelligence.module.chat.bean.ChatBean;
import com.android.sun.intelligence.module.chat.bean.GroupEventBean;
import com.android.sun.intelligence.module.chat.bean.ShareBean;
import com.android.sun.intelligence.module.chat.bean.TopBean;
import com.android.sun.intelligence.module.chat.bean.WithdrawBean;
import com.android.sun.intelligence.module.chat.enumerate.BodyType;
import com.android.sun.intelligence.module.chat.enumerate.GroupEventType;
import com.android.sun.intelligence.module.chat.enumerate.MessageType;
import com.android.sun.intelligence.module.main.bean.MessageBean;
import com.android.sun.intelligence.net.RequestParams;
import com.android.sun.intelligence.utils.JSONUtils;
import com.android.sun.intelligence.utils.SPAgreement;
import com.android.sun.intelligence.utils.StringUtils;
import com.android.sun.intelligence.utils.UploadFileUtils;
import com.google.gson.Gson;

import io.realm.Realm;

import java.io.File;

import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smackx.jiveproperties.JivePropertiesManager;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 读取{@link Message}中的扩展属性
 */
public class MessageParseUtils {

    /**
     * Returns the one instance created when the class loads; all callers share its message field.
     */
    public static MessageParseUtils getInstance() {
        return parseUtils;
    }

    public void setMessage(Message message) {
        this.message = message;
    }

    private static MessageParseUtils parseUtils = new MessageParseUtils();

    private MessageParseUtils() {
    }

    /**
     * Null until setMessage is called; the getters read whatever message was set last.
     */
    private Message message;

    public String getFrom() {
        // Sender name: for example "u1001@host/res" gives "u1001".
        return resolveUserName(this.message.getFrom());
    }

    public String getTo() {
        return resolveUserName(this.message.getTo());
    }

    public String getMsgType() {
        // Jive properties are stored as objects, and this getter casts to String, so the value
        // must have been added as a string.
        return (String) JivePropertiesManager.getProperty(this.message, "msgType");
    }

    public void addMsgType(String value) {
        JivePropertiesManager.addProperty(this.message, "msgType", value);
    }

    public String getBodyType() {
        return (String) JivePropertiesManager.getProperty(this.message, "bodyType");
    }

    public void addBodyType(String value) {
        JivePropertiesManager.addProperty(this.message, "bodyType", value);
    }

    public String getLastMsgId() {
        return (String) JivePropertiesManager.getProperty(this.message, "lstMsgId");
    }

    public String getMsgId() {
        return (String) JivePropertiesManager.getProperty(this.message, "msgId");
    }

    public String getGroupId() {
        return (String) JivePropertiesManager.getProperty(this.message, "groupId");
    }

    /**
     * Chooses the conversation key: the sender's user name for single and public chats, the
     * groupId property for group chats, and null for any other type.
     */
    public String getMsgListBeanId(MyApplication context, String msgType) {
        if (isSingleChat(msgType)) {
            return this.getFrom();
        } else if (isGroupChat(msgType)) {
            return this.getGroupId();
        } else if (msgType.equals(MessageType.PUBLIC_CHAT.getMessageType())) {
            return this.getFrom();
        } else {
            return null;
        }
    }

    @SuppressWarnings("ConstantConditions")
    public int getSendNum() {
        // Expects sendNum to be present as a decimal string; the value is parsed with no default.
        return Integer.parseInt((String) JivePropertiesManager.getProperty(this.message, "sendNum"));
    }

    /**
     * A missing readBack gives 0; addReadBack stores the number as a string, so after
     * addReadBack(2) this returns 2.
     */
    public int getReadBack() {
        Object readBack = JivePropertiesManager.getProperty(this.message, "readBack");
        if (readBack == null) {
            return 0;
        }
        return Integer.parseInt((String) readBack);
    }

    public void addReadBack(int value) {
        JivePropertiesManager.addProperty(this.message, "readBack", String.valueOf(value));
    }

    public long getTimeStamp() {
        Object timeStampObj = JivePropertiesManager.getProperty(this.message, "timeStamp");
        // String.valueOf accepts both the Long that addTimeStamp stores and a string value; a
        // missing or empty property gives 0.
        String timeStampStr = timeStampObj == null ? null : String.valueOf(timeStampObj);
        long timeStamp;
        if (!TextUtils.isEmpty(timeStampStr)) {
            timeStamp = Long.parseLong(timeStampStr);
        } else {
            timeStamp = 0;
        }
        return timeStamp;
    }

    public void addTimeStamp(long value) {
        JivePropertiesManager.addProperty(this.message, "timeStamp", value);
    }

    public boolean isSingleChat(String msgType) {
        // The constant's equals is called, so a null msgType yields false.
        return MessageType.CHAT.getMessageType().equals(msgType);
    }

    public boolean isGroupChat(String msgType) {
        return MessageType.GROUP_CHAT.getMessageType().equals(msgType);
    }

    private String resolveUserName(String from) {
        // Null or empty input, or input without "@", gives an empty string instead of the whole
        // value.
        return TextUtils.isEmpty(from) || !from.contains("@") ? "" :
                from.substring(0, from.indexOf("@"));
    }

    /**
     * 解析消息体内容
     *
     * @param bodyType   消息体类型
     * @param msgContent 消息内容
     */
    public static CharSequence resolveMessageContent(Realm realm, Context context, CharSequence msgContent, String messageId, MessageBean messageBean, String bodyType) {
        // Maps one body to list preview text; types without a case keep the content as is, and a
        // null result becomes an empty string.
        switch (BodyType.getBodyType(bodyType)) {
            case TXTAT:
                // @ messages show only the "content" field of their JSON.
                msgContent = getAtMsgContent(msgContent);
                break;
            case IMAGE:
                msgContent = context.getString(R.string.msg_list_image);
                break;
            case AUDIO:
                msgContent = context.getString(R.string.msg_list_audio);
                break;
            case FILE:
                String name = context.getString(R.string.msg_list_file);
                // With empty content only the file label is shown. Otherwise a "name" field is
                // appended, so {"name":"a.pdf"} gives the label followed by "a.pdf". Unparsable
                // JSON leaves the raw content.
                if (TextUtils.isEmpty(msgContent)) {
                    return name;
                }
                try {
                    JSONObject object = new JSONObject(msgContent.toString());
                    if (object.has("name")) {
                        msgContent = name + object.getString("name");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case EVENT:
                // The message id becomes the event's msgId. A rename event also replaces the sender
                // name with the new group name.
                GroupEventBean eventBean = getEventBean(messageId, msgContent.toString());
                if (eventBean != null) {
                    msgContent = eventBean.getInfo();
                    if (eventBean.getCode() == GroupEventType.RENAME_GROUP.getEventType()) {
                        messageBean.setSenderName(eventBean.getGroupName());
                    }
                }
                break;
            case TOP:
                // Pinned messages show the info field that Gson parses from the body.
                TopBean topBean = new Gson().fromJson(msgContent.toString(), TopBean.class);
                msgContent = topBean.getInfo();
                break;
            case SHARE:
                ShareBean shareBean = new Gson().fromJson(msgContent.toString(), ShareBean.class);
                // Shares show a label chosen by the share type, not the shared data itself.
                msgContent = MessageParseUtils.getInstance().parseShareContent(shareBean.getType());
                break;
            case JSON:
                try {
                    // Shows the "title" field; if parsing fails, the raw content stays.
                    JSONObject object = new JSONObject(msgContent.toString());
                    msgContent = object.getString("title");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case BUS_CARD:
                msgContent = context.getString(R.string.msg_list_busCard);
                break;
            case REPEAL:
                // 消息撤回
                try {
                    // The withdraw text replaces the preview only when the withdrawn msgId equals
                    // the id of the last chat record in this conversation; otherwise the
                    // conversation's current content is returned unchanged.
                    if (!TextUtils.isEmpty(msgContent)) {
                        JSONObject jsonObject = new JSONObject(msgContent.toString());
                        String withdrawMsgId = JSONUtils.getJsonString(jsonObject, "msgId");
                        ChatBean chatBean = ChatBean.findChatList(realm, messageBean.getId()).last();
                        if (chatBean != null && !chatBean.getMessageId().equals(withdrawMsgId)) {
                            return messageBean.getContent();
                        }
                        msgContent = JSONUtils.getJsonInfo(jsonObject);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;

        }
        return msgContent == null ? "" : msgContent;
    }

    /**
     * Only "image" and "file" map to list labels; any other type gives a fixed unsupported-type
     * text.
     */
    public String parseShareContent(String type) {
        MyApplication context = MyApplication.getInstance();
        String string;
        switch (type) {
            case "image":
                string = context.getString(R.string.msg_list_image);
                break;
            case "file":
                string = context.getString(R.string.msg_list_file);
                break;
            default:
                string = "不支持的消息类型";
                break;
        }
        return string;
    }

    /**
     * @form AT消息
     */
    public static String getAtMsgContent(CharSequence msgContent) {
        // Returns the "content" value of the JSON body as JSONUtils reads it.
        JSONObject jsonObject = JSONUtils.getJsonObject(msgContent.toString());
        return JSONUtils.getJsonValue(jsonObject, "content");
    }

    /**
     * @form 获取撤回bean对象
     */
    public static WithdrawBean getWithdrawBean(String targetId, String msgContent) {
        // Gson maps the withdraw JSON onto WithdrawBean.
        return new Gson().fromJson(msgContent, WithdrawBean.class);
    }

    public static GroupEventBean getEventBean(String targetId, String msgContent) {
        GroupEventBean bean = new Gson().fromJson(msgContent, GroupEventBean.class);
        // targetId is stored as the bean's msgId. resolveMessageContent passes the message id here.
        bean.setMsgId(targetId);
        return bean;
    }

    /**
     * @form 获取未读消息数
     */
    public static int getUnReadNum(Realm realm) {
        // When DesktopAngleUtils.isMIUI reports true, a fixed 1 is returned without counting;
        // otherwise the count comes from MessageBean.getAllUnReadNum over Realm.
        if (DesktopAngleUtils.isMIUI()) {
            return 1;
        }
        return MessageBean.getAllUnReadNum(realm);
    }

    public static void httpUploadLog(Context context, final String suffix) {
        SPAgreement spAgreement = SPAgreement.getInstance(context);

        String logPath = Environment.getExternalStorageDirectory().getPath() + File.separator;
        // Builds the log path from external storage, the app's log folder and the suffix; for
        // example, suffix "crash" gives the storage path, then the log folder, then "crash.log".
        final String path = logPath + MyApplication.getInstance().getLogSavePath() + File.separator + suffix + ".log";
        File file = new File(path);
        // A missing or empty file sends nothing.
        if (!file.exists()) {
            return;
        }
        if (file.length() <= 0) {
            return;
        }
        RequestParams params = new RequestParams();
        params.addBodyParameter("userId", spAgreement.getUserId());
        params.addBodyParameter("fragmentType", "appLogFile");
        UploadFileUtils uploadFileUtils = new UploadFileUtils(context);
        // Uploads in fragments under a fresh UUID, with the user id and a fragmentType of
        // appLogFile as parameters.
        uploadFileUtils.requestUploadFragment(path, StringUtils.getUUID(), params, new UploadFileUtils.UploadCallBack() {

            @Override
            public void onSuccess(Object o, String s) {
                if (o != null) {
                    JSONObject json = (JSONObject) o;
                    try {
                        // The local file is deleted only when a response says isAllFinish is
                        // "true"; other responses, or one without the key, leave it for a later
                        // upload.
                        if (json != null && json.getString("isAllFinish").equals("true")) {
                            File file = new File(path);
                            if (file.exists()) {
                                file.delete();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }

            @Override
            public void onFailure(String s) {
            }

            @Override
            public void onLoading(long l, long l1, boolean b, String s) {

            }
        });
    }
}
