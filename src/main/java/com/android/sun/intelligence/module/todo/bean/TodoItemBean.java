/*
 * Holds one to-do task as plain fields, mostly with chainable setters that return this; only
 * setAppUrl returns void. Alongside the server fields it carries viewType, an int the app sets to
 * pick the row layout, and visitBody, a nested untyped map. The time accessors are named getTime
 * and setTime but read and write the dateTime field.
 */
package com.android.sun.intelligence.module.todo.bean;

import com.google.gson.internal.LinkedTreeMap;

import java.io.Serializable;

@SuppressWarnings("AlibabaLowerCamelCaseVariableNaming")
public class TodoItemBean implements Serializable {

    /**
     * 待办：
     * waitTaskType : 流程中
     * typeName : 建议
     * dateTime : 1537237341899
     * srcType : 0
     * taskId : 99d241ffb692461495d8f77f4ef04220
     * visitBody : {"messageType":"1","busiCode":"","cardType":"","faceNamespace":"","faceImage":"","faceRegister":"","busiType":"","module":"conference-module","faceSex":"","faceData":"","mobile":"","opType":"worksNoticeDetail","faceMatch":"","mainEntry":false,"faceName":"","worksClassifyId":"893a8583ccef4a38b8dedbbe29f31f68"}
     */

    private String taskId;
    private String senderName;
    private String waitTaskType;
    private String title;
    private String typeName;
    private String dateTime;
    private String senderHeader;
    // src_type, 消息来源类型(0:协同;1:云直播;2：二次开发)
    private String srcType;
    private String appUrl;
    /**
     * Primitive int, so an item whose layout type was never set reports 0.
     */
    private int viewType; // 设置一下待办当前的布局类型

    /**
     * Raw Gson LinkedTreeMap holding a nested object such as the visitBody sample above; its keys
     * and values are untyped, so readers must cast each entry.
     */
    private LinkedTreeMap visitBody;


    public String getAppUrl() {
        return appUrl;
    }

    /**
     * Returns void, so it cannot sit inside a chain of the other setters and must be called as a
     * separate statement.
     */
    public void setAppUrl(String appUrl) {
        this.appUrl = appUrl;
    }


    public String getTaskId() {
        return taskId;
    }

    public TodoItemBean setTaskId(String id) {
        this.taskId = id;
        return this;
    }

    public String getSenderName() {
        return senderName;
    }

    public TodoItemBean setSenderName(String senderName) {
        this.senderName = senderName;
        return this;
    }

    public String getWaitTaskType() {
        return waitTaskType;
    }

    public TodoItemBean setWaitTaskType(String waitTaskType) {
        this.waitTaskType = waitTaskType;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public TodoItemBean setTitle(String title) {
        this.title = title;
        return this;
    }

    public String getTypeName() {
        return typeName;
    }

    public TodoItemBean setTypeName(String typeName) {
        this.typeName = typeName;
        return this;
    }

    /**
     * Reads the dateTime field. The accessor name differs from the field name, so any code that
     * works by field name sees dateTime, not time.
     */
    public String getTime() {
        return dateTime;
    }

    public TodoItemBean setTime(String time) {
        this.dateTime = time;
        return this;
    }

    public String getSenderHeader() {
        return senderHeader;
    }

    public TodoItemBean setSenderHeader(String senderHeader) {
        this.senderHeader = senderHeader;
        return this;
    }

    public String getSrcType() {
        return srcType;
    }

    public TodoItemBean setSrcType(String srcType) {
        this.srcType = srcType;
        return this;
    }

    public LinkedTreeMap getVisitBody() {
        return visitBody;
    }

    public TodoItemBean setVisitBody(LinkedTreeMap body) {
        this.visitBody = body;
        return this;
    }

    public int getViewType() {
        return viewType;
    }

    public TodoItemBean setViewType(int viewType) {
        this.viewType = viewType;
        return this;
    }
}
