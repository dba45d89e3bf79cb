/*
 * Holds one system notice as plain string fields: ids for the reminder and the message, the
 * sender, the title and the body, and two moments. Each moment is kept both as a raw timestamp
 * string and as a separately supplied formatted string. Every setter returns this, so a notice can
 * be filled in one chained expression. Nothing converts between a timestamp and its formatted
 * twin, so callers must set both if the two are to agree.
 */
package com.android.sun.intelligence.module.main.bean;

public class SystemNoticeBean {
    private String remindId;
    private String msgId;
    private String senderName;
    private String msgContent;
    private String title;
    /**
     * The raw and formatted forms are independent fields: setting activeTimestamp leaves
     * activeTimeFmt unchanged, and the same holds for the create pair.
     */
    private String activeTimestamp;
    private String activeTimeFmt;
    private String createTimestamp;
    private String createTimeFmt;

    public String getRemindId() {
        return remindId;
    }

    /**
     * Returning this allows chains such as new SystemNoticeBean().setMsgId(id).setTitle(t).
     */
    public SystemNoticeBean setRemindId(String remindId) {
        this.remindId = remindId;
        return this;
    }

    public String getMsgId() {
        return msgId;
    }

    public SystemNoticeBean setMsgId(String msgId) {
        this.msgId = msgId;
        return this;
    }

    public String getSenderName() {
        return senderName;
    }

    public SystemNoticeBean setSenderName(String senderName) {
        this.senderName = senderName;
        return this;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public SystemNoticeBean setMsgContent(String msgContent) {
        this.msgContent = msgContent;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public SystemNoticeBean setTitle(String title) {
        this.title = title;
        return this;
    }

    public String getActiveTimestamp() {
        return activeTimestamp;
    }

    public SystemNoticeBean setActiveTimestamp(String activeTimestamp) {
        this.activeTimestamp = activeTimestamp;
        return this;
    }

    public String getActiveTimeFmt() {
        return activeTimeFmt;
    }

    public SystemNoticeBean setActiveTimeFmt(String activeTimeFmt) {
        this.activeTimeFmt = activeTimeFmt;
        return this;
    }

    public String getCreateTimestamp() {
        return createTimestamp;
    }

    public SystemNoticeBean setCreateTimestamp(String createTimestamp) {
        this.createTimestamp = createTimestamp;
        return this;
    }

    public String getCreateTimeFmt() {
        return createTimeFmt;
    }

    public SystemNoticeBean setCreateTimeFmt(String createTimeFmt) {
        this.createTimeFmt = createTimeFmt;
        return this;
    }
}
