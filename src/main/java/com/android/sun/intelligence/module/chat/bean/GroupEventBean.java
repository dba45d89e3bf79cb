/*
 * Holds a group event for a message, keyed by msgId. Its info text is what ChatBean.getContent
 * shows in place of the message text.
 */
package com.android.sun.intelligence.module.chat.bean;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class GroupEventBean extends RealmObject {
    /**
     * Shares the key name msgId with the message it describes.
     */
    @PrimaryKey
    private String msgId;
    private String groupName;
    private int code;
    private String info;//描述信息

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }
}
