/*
 * Realm-stored attendance reminder, keyed by id, with msgId linking it to its message. Here only
 * msgId and remindTime can be set, and only title can be read.
 */
package com.android.sun.intelligence.module.chat.bean;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.io.Serializable;

/**
 * 订阅号中的考勤提醒。
 */
public class AttendanceRemindBean extends RealmObject implements Serializable {
    @PrimaryKey
    private String id;
    private String msgId;
    private String title;
    private String desc;
    private String imgPath;
    private String url;
    private long remindTime;

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getTitle() {
        return title;
    }

    public void setRemindTime(long remindTime) {
        this.remindTime = remindTime;
    }
}
