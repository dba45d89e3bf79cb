/*
 * Holds one favourited chat message as a Realm record keyed by primaryId. Besides plain accessors,
 * setting the favourite id also fills the primary key, so a record built through setId gets its
 * key without a separate call. The timestamp is a primitive long and reads as 0 until it is set.
 */
package com.android.sun.intelligence.module.mine.bean;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * 描述：聊天收藏消息实体
 */
public class CollectMsgBean extends RealmObject {

    /**
     * Realm requires this value to be unique among stored CollectMsgBean records, because it is
     * the field Realm uses to identify each stored row.
     */
    @PrimaryKey
    private String primaryId;//主键
    private String msgId;//消息ID
    private String bodyType;//消息类型
    private String id;//收藏ID
    private String groupId;//群组ID
    private String body;//消息内容
    private String fromUser;//发送者
    private long timeStamp;//时间戳
    private String userId;//收藏用户

    public String getPrimaryId() {
        return primaryId;
    }

    public void setPrimaryId(String primaryId) {
        this.primaryId = primaryId;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getBodyType() {
        return bodyType;
    }

    public void setBodyType(String bodyType) {
        this.bodyType = bodyType;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
        // Copies the favourite id into the primary key. For example, setId("42") leaves both id
        // and primaryId equal to "42", and a later setPrimaryId call can make the two differ
        // again.
        this.primaryId = id;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getFromUser() {
        return fromUser;
    }

    public void setFromUser(String fromUser) {
        this.fromUser = fromUser;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
