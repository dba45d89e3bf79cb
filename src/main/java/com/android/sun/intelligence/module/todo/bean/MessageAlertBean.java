/*
 * Holds one message-reminder record as plain fields with chainable setters, each returning this so
 * a record can be built in one expression. Besides the server fields it carries isChecked, a local
 * selection flag, and a nested visitBody map. Status is never returned as a string; it is read
 * back only as a read/unread boolean through getIsRead.
 */
package com.android.sun.intelligence.module.todo.bean;

import com.google.gson.internal.LinkedTreeMap;

import java.io.Serializable;

@SuppressWarnings("AlibabaLowerCamelCaseVariableNaming")
public class MessageAlertBean implements Serializable{

    /** remindId : 92c75377af284f958b121d0321a1d3b3
     * dateTime : 1537270507206
     * dateTimeFmt : 今天  14:55
     * msgAbstract : 这是一条消息摘要信息
     * hasAccesory : false
     * status : 0
     * title : 采购部建议修改《采购动力编码在采购订单中的流程》的问题
     * router : 3 */

    private String remindId;
    private String senderName;
    private String dateTime;
    private String dateTimeFmt;
    private String msgAbstract;
    private String hasAccesory;
    private String status;
    private String title;
    private String router;
    /**
     * Nested key-value body stored as a raw Gson LinkedTreeMap, so its keys and values come back
     * untyped and callers must cast them.
     */
    private LinkedTreeMap visitBody;

    //用户批量删除的选择状态
    private boolean isChecked;


    public String getRemindId() {
        return remindId;
    }

    public MessageAlertBean setRemindId(String remindId) {
        this.remindId = remindId;
        return this;
    }

    public String getSenderName() {
        return senderName;
    }

    public MessageAlertBean setSenderName(String senderName) {
        this.senderName = senderName;
        return this;
    }

    public String getDateTime() {
        return dateTime;
    }

    public MessageAlertBean setDateTime(String dateTime) {
        this.dateTime = dateTime;
        return this;
    }

    public String getDateTimeFmt() {
        return dateTimeFmt;
    }

    public MessageAlertBean setDateTimeFmt(String dateTimeFmt) {
        this.dateTimeFmt = dateTimeFmt;
        return this;
    }

    public String getMsgAbstract() {
        return msgAbstract;
    }

    public MessageAlertBean setMsgAbstract(String msgAbstract) {
        this.msgAbstract = msgAbstract;
        return this;
    }

    public String getHasAccesory() {
        return hasAccesory;
    }

    public MessageAlertBean setHasAccesory(String hasAccesory) {
        this.hasAccesory = hasAccesory;
        return this;
    }

    /**
     * Reports read only when status is exactly the string "1"; any other value counts as unread.
     * Status must be set before calling, because a null status throws NullPointerException.
     */
    public boolean getIsRead() {
        return status.equals("1");
    }

    public MessageAlertBean setStatus(String status) {
        this.status = status;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public MessageAlertBean setTitle(String title) {
        this.title = title;
        return this;
    }

    public boolean isChecked() {
        return isChecked;
    }

    /**
     * Chainable like the other setters, so selection can be toggled inline, e.g.
     * bean.setIsChecked(!bean.isChecked()).
     */
    public MessageAlertBean setIsChecked(boolean isChecked) {
        this.isChecked = isChecked;
        return this;
    }

    public String getRouter() {
        return router;
    }

    public MessageAlertBean setRouter(String router) {
        this.router = router;
        return this;
    }

    public LinkedTreeMap getVisitBody() {
        return visitBody;
    }

    public MessageAlertBean setVisitBody(LinkedTreeMap body) {
        this.visitBody = body;
        return this;
    }
}
