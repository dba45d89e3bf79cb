/*
 * Stores chat messages as Realm records and supplies static queries over them. Each message is
 * keyed by messageId and grouped by chatId, and carries at most the attachment beans its kind
 * needs (file, image, audio, withdraw, card, top, group event, share). Queries that the caller
 * must finish are returned as RealmQuery, so sorting and fetching stay with the caller; the others
 * run at once and return results or a single bean. The three @Ignore fields are display values
 * kept only on the Java object and never stored. findNotTopChatList reads the current user's name
 * from MyApplication.
 */
package com.android.sun.intelligence.module.chat.bean;

import android.text.TextUtils;

import com.android.sun.intelligence.MyApplication;
import com.android.sun.intelligence.utils.DateTool;

import io.realm.Case;
import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;
import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;

import java.io.Serializable;
import java.util.Date;

public class ChatBean extends RealmObject implements Serializable {
    @PrimaryKey
    private String messageId;//消息id
    private String messageType;//消息类型
    private String chatId;//聊天id
    private String bodyType;
    private String content;//文本内容
    private String from;
    private String to;
    private String lastMsgId;//最后一个消息id
    private String groupId;
    private String atMemberIds;//@成员
    private long timeStamp;//时间戳
    private int readBack;//是否已读回执
    private int sendNum;//待发送人数
    private int readNum; // 阅读人数
    private FileBean fileBean;
    private ImageBean imageBean;
    private AudioBean audioBean;
    private WithdrawBean withdrawBean;
    private BusCardBean cardBean;
    private TopBean topBean;//置顶消息
    private GroupEventBean eventBean;
    private ShareBean shareBean;
    private long stickTopTime;//置顶时间
    @Ignore
    private String headIconUrl;
    @Ignore
    private String chatTime;
    @Ignore
    private String realName;
    private int state; // 发送状态


    public WithdrawBean getWithdrawBean() {
        return withdrawBean;
    }

    public void setWithdrawBean(WithdrawBean withdrawBean) {
        this.withdrawBean = withdrawBean;
    }

    public BusCardBean getCardBean() {
        return cardBean;
    }

    public void setCardBean(BusCardBean cardBean) {
        this.cardBean = cardBean;
    }

    public TopBean getTopBean() {
        return topBean;
    }

    public void setTopBean(TopBean topBean) {
        this.topBean = topBean;
    }

    public long getStickTopTime() {
        return stickTopTime;
    }

    public void setStickTopTime(long stickTopTime) {
        this.stickTopTime = stickTopTime;
    }

    public GroupEventBean getEventBean() {
        return eventBean;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public ShareBean getShareBean() {
        return shareBean;
    }

    public void setShareBean(ShareBean shareBean) {
        this.shareBean = shareBean;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setEventBean(GroupEventBean eventBean) {
        this.eventBean = eventBean;
    }

    public int getReadNum() {
        return readNum;
    }

    public void setReadNum(int readNum) {
        this.readNum = readNum;
    }

    /**
     * New messages start with an empty mention list rather than null, so callers can read
     * atMemberIds without a null check unless setAtMemberIds(null) is called.
     */
    public ChatBean() {
        atMemberIds = "";
    }

    public String getChatId() {
        return chatId;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    public FileBean getFileBean() {
        return fileBean;
    }

    public void setFileBean(FileBean fileBean) {
        this.fileBean = fileBean;
    }

    public ImageBean getImageBean() {
        return imageBean;
    }

    public void setImageBean(ImageBean imageBean) {
        this.imageBean = imageBean;
    }

    public String getHeadIconUrl() {
        return headIconUrl;
    }

    public void setHeadIconUrl(String headIconUrl) {
        this.headIconUrl = headIconUrl;
    }

    /**
     * Formats timeStamp on first use and caches the text. A later setTimeStamp does not refresh it
     * unless chatTime is first cleared with setChatTime(null) or "".
     */
    public String getChatTime() {
        if (TextUtils.isEmpty(chatTime)) {
            chatTime = DateTool.getChatTime(new Date(timeStamp));
        }
        return chatTime;
    }

    public void setChatTime(String chatTime) {
        this.chatTime = chatTime;
    }

    public AudioBean getAudioBean() {
        return audioBean;
    }

    public void setAudioBean(AudioBean audioBean) {
        this.audioBean = audioBean;
    }

    public String getBodyType() {
        return bodyType;
    }

    public void setBodyType(String bodyType) {
        this.bodyType = bodyType;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getMessageType() {
        return messageType;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    /**
     * A group event message shows its event's info text in place of its own content. The stored
     * content field is left as it is, and the content searches below query that stored field.
     */
    public String getContent() {
        if (eventBean != null) {
            return eventBean.getInfo();
        }
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public String getLastMsgId() {
        return lastMsgId;
    }

    public void setLastMsgId(String lastMsgId) {
        this.lastMsgId = lastMsgId;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public int getReadBack() {
        return readBack;
    }

    /**
     * Only the value 1 counts as read; 0 or any other value returns false.
     */
    public boolean isReadBack() {
        return readBack == 1;
    }

    public void setReadBack(int readBack) {
        this.readBack = readBack;
    }

    @Deprecated
    public String getGroupId() {
        return groupId;
    }

    @Deprecated
    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public int getSendNum() {
        return sendNum;
    }

    public void setSendNum(int sendNum) {
        this.sendNum = sendNum;
    }

    public String getAtMemberIds() {
        return atMemberIds;
    }

    public void setAtMemberIds(String atMemberIds) {
        this.atMemberIds = atMemberIds;
    }

    /**
     * Runs at once and returns every message of the chat with no ordering applied.
     */
    public static RealmResults<ChatBean> findChatList(Realm realmInstance, String chatId) {
        return realmInstance.where(ChatBean.class).equalTo("chatId", chatId).findAll();
    }

    /**
     * 置顶列表查询
     */
    public static RealmQuery<ChatBean> findTopChatList(Realm realmInstance, String chatId) {
        // A stickTopTime of 0 marks an unpinned message, so only pinned ones pass. The query is
        // left open for the caller to sort and fetch.
        return realmInstance.where(ChatBean.class).equalTo("chatId", chatId).notEqualTo("stickTopTime", 0);
    }

    /**
     * 聊天列表查询（排除自己发出的置顶消息）
     */
    private static RealmQuery<ChatBean> findNotTopChatList(RealmQuery<ChatBean> realmQuery, String chatId) {
        // Appends the chat filter and a group that keeps messages with no topBean, plus top
        // messages whose sender is not the current user. The caller's conditions are combined with
        // these.
        return realmQuery.equalTo("chatId", chatId)
                .beginGroup()
                .isNull("topBean")
                .or()
                .isNotNull("topBean")
                .notEqualTo("from", MyApplication.getInstance().getUserName())
                .endGroup();
    }

    /**
     * Matches file messages whose file name contains the text in any letter case, then applies the
     * chat and own-top-message filter.
     */
    public static RealmQuery<ChatBean> searchChatListByFileName(Realm realmInstance, String chatId, String filename) {
        RealmQuery<ChatBean> query = realmInstance.where(ChatBean.class).isNotNull("fileBean.id")
                .contains("fileBean.name", filename, Case.INSENSITIVE);
        return findNotTopChatList(query, chatId);
    }

    /**
     * Returns null when no message has this id.
     */
    public static ChatBean findBeanById(Realm realmInstance, String messageId) {
        return realmInstance.where(ChatBean.class).equalTo("messageId", messageId).findFirst();
    }

    /**
     * A message counts as an image if it has its own imageBean or is a share of type "image". The
     * results are ordered by timeStamp in the direction the caller gives.
     */
    public static RealmResults<ChatBean> findChatImageList(Realm realmInstance, String chatId, Sort sort) {
        return realmInstance.where(ChatBean.class)
                .equalTo("chatId", chatId)
                .beginGroup()
                .isNotNull("imageBean")
                .or()
                .equalTo("shareBean.type", "image")
                .endGroup()
                .sort("timeStamp", sort)
                .findAll();
    }

    /**
     * All file messages of the chat, less the current user's top messages, left unsorted and
     * unfetched.
     */
    public static RealmQuery<ChatBean> findChatFileByChatId(Realm realmInstance, String chatId) {
        RealmQuery<ChatBean> query = realmInstance.where(ChatBean.class).isNotNull("fileBean.id");
        return findNotTopChatList(query, chatId);
    }

    /**
     * A case-sensitive substring search over every chat.
     */
    public static RealmResults<ChatBean> searchBeanByContent(Realm realmInstance, String content) {
        return realmInstance.where(ChatBean.class).contains("content", content).findAll();
    }

    /**
     * 搜索文本信息，只搜索本群
     */
    public static RealmResults<ChatBean> searchBeanByContent(Realm realmInstance, String content, String chatId) {
        return realmInstance.where(ChatBean.class).contains("content", content)
                .equalTo("chatId", chatId).findAll();
    }

    /**
     * Finds the "top" records that point at the original message. When there are several, sorting
     * by timeStamp descending returns the newest one; if there are none it returns null.
     */
    public static ChatBean findBeanByOriMsgId(Realm realmInstance, String originMsgId) {
        return realmInstance.where(ChatBean.class).equalTo("topBean.msgId", originMsgId)
                .equalTo("topBean.type", "top")
                .sort("timeStamp", Sort.DESCENDING)
                .findFirst();
    }

    public static ChatBean findBeanByFileId(Realm realm, String fileId) {
        // A null or empty id returns null before any query is run.
        if (TextUtils.isEmpty(fileId)) {
            return null;
        }
        return realm.where(ChatBean.class).equalTo("fileBean.id", fileId)
                .findFirst();
    }
}
