/*
 * Realm-stored pin or unpin event keyed by its own message id. msgId names the target message,
 * type holds the action and info the notice text, all as Strings with plain accessors.
 */
package com.android.sun.intelligence.module.chat.bean;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.io.Serializable;

/**
 * 置顶消息：id 与置顶消息本身的 id 相同，msgId 为被置顶（或取消置顶）的消息，type 为 top 或 cancel，info 为提示文字。
 */
public class TopBean extends RealmObject implements Serializable {
    @PrimaryKey
    private String id;
    private String msgId;
    private String type;
    private String info;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }
}
