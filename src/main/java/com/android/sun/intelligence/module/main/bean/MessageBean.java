/*
 * Holds one conversation's summary row in Realm, with send state, send time, pin flag,
 * do-not-disturb flag and unread count. Its id is matched against ChatBean chat ids. The static
 * queries fetch one row by id, all rows, or the rows whose chats contain a search key, and they
 * total the unread counts of rows that are not muted.
 */
package com.android.sun.intelligence.module.main.bean;

import com.android.sun.intelligence.module.chat.bean.ChatBean;
import com.android.sun.intelligence.module.chat.enumerate.MsgState;
import com.android.sun.intelligence.utils.ListUtils;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.RealmResults;
import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息的javabean
 */

public class MessageBean extends RealmObject {
    private String msgType;
    private String bodyType;
    private String atMsgIds;

    /**
     * 消息发送状态
     */
    private int state;

    @Ignore //不入数据库
    private String headIconUrl;
    private String atMessageId;
    //发送时间
    private long sendTime;
    //是否免打扰
    private boolean isNotDisturb;

    @PrimaryKey
    private String id;

    @Ignore
    private String senderName;
    /**
     * 是否置顶
     */
    private boolean isTop;
    /**
     * 未读数
     */
    private int unReadNum;

    /**
     * 内容
     */
    private String content;


    /**
     * New objects start in the SEND_SUCCESS state, with sendTime at -1 until a real time is set.
     */
    public MessageBean() {
        state = MsgState.SEND_SUCCESS.getState();
        sendTime = -1;
    }

    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public String getBodyType() {
        return bodyType;
    }

    public void setBodyType(String bodyType) {
        this.bodyType = bodyType;
    }

    public String getAtMsgIds() {
        return atMsgIds;
    }

    public void setAtMsgIds(String atMsgIds) {
        this.atMsgIds = atMsgIds;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getHeadIconUrl() {
        return headIconUrl;
    }

    public void setHeadIconUrl(String headIconUrl) {
        this.headIconUrl = headIconUrl;
    }

    public String getAtMessageId() {
        return atMessageId;
    }

    public void setAtMessageId(String atMessageId) {
        this.atMessageId = atMessageId;
    }

    public long getSendTime() {
        return sendTime;
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }

    public boolean isNotDisturb() {
        return isNotDisturb;
    }

    public void setNotDisturb(boolean notDisturb) {
        isNotDisturb = notDisturb;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public boolean isTop() {
        return isTop;
    }

    public void setTop(boolean top) {
        isTop = top;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getUnReadNum() {
        return unReadNum;
    }

    public void setUnReadNum(int unReadNum) {
        this.unReadNum = unReadNum;
    }

    /**
     * Returns null when no row has this id.
     */
    public static MessageBean findBeanById(Realm realm, String id){
        return realm.where(MessageBean.class).equalTo("id",id).findFirst();
    }

    /**
     * 查询所有消息
     * @param realm
     * @return
     */
    public static RealmResults<MessageBean> findAll(Realm realm){
        return realm.where(MessageBean.class).findAll();
    }


    /**
     * 根据搜索的内容查询包含该内容的MessageBeans
     * @param realm
     * @param key
     * @return
     */
    public static List<MessageBean> findListByContent(Realm realm,String key) {
        // Finds the chat records that contain key, then maps each distinct chat id to its
        // MessageBean. The results keep the order in which each chat id first appears. An empty
        // search gives an empty list, never null.
        List<MessageBean> result = new ArrayList<>();
        //查出所有包含key的聊天记录
        List<ChatBean> list = ChatBean.searchBeanByContent(realm, key);
        if (ListUtils.isEmpty(list)){
            return result;
        }
        //将有聊天记录的MessageBean返回去
        List<String> ids = new ArrayList<>();
        for (ChatBean chatBean: list) {
            //判断id是否重复
            if (ids.contains(chatBean.getChatId())) continue;
            ids.add(chatBean.getChatId());

            MessageBean messageBean = findBeanById(realm, chatBean.getChatId());
            // Chats without a stored MessageBean are left out.
            if (null == messageBean) continue;
            result.add(messageBean);
        }
        ids.clear();
        return result;
    }

    /**
     * 获取所有非免打扰消息的未读数
     * @param realm
     * @return
     */
    public static int getAllUnReadNum(Realm realm) {
        // notEqualTo(true) keeps rows whose flag is false, so muted rows are left out. For unread
        // counts of 3, 5 (muted) and 2, the result is 5. With no matching rows the sum is 0.
        return realm.where(MessageBean.class).notEqualTo("isNotDisturb",true).sum("unReadNum").intValue();
    }
}
