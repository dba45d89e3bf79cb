/*
 * Realm-stored recall record keyed by the recalled message's id, so there is at most one per
 * message, together with its notice text. isOverTime checks whether a message is still inside the
 * recall window.
 */
package com.android.sun.intelligence.module.chat.bean;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.io.Serializable;

/**
 * 撤回消息：msgId 为被撤回的消息，info 为撤回提示（如“某某撤回了一条消息”）。
 */
public class WithdrawBean extends RealmObject implements Serializable {
    /** 发送后可撤回的时长：2 分钟 */
    public static final long WITHDRAW_DURATION = 2 * 60 * 1000;

    @PrimaryKey
    private String msgId;
    private String info;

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

    /**
     * 消息发送时间（服务器时间戳）距今是否已超过 2 分钟。
     */
    public static boolean isOverTime(ChatBean chatBean) {
        // A null bean counts as expired. The gap is the current time minus the bean's timestamp in
        // milliseconds: 90000 ms gives false, and 130000 ms exceeds 120000 and gives true.
        return chatBean == null || System.currentTimeMillis() - chatBean.getTimeStamp() > WITHDRAW_DURATION;
    }
}
