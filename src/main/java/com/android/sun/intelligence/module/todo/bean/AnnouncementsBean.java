/*
 * One row of the announcement list, Serializable so it can be passed between screens. Besides the
 * parsed fields it carries viewType and isChecked for the list's layout and selection state. Every
 * setter returns this, so a row can be built in one chain. Read state is not stored as a flag; it
 * is derived from the status string.
 */
package com.android.sun.intelligence.module.todo.bean;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 公告例表解析
 *
 */

public class AnnouncementsBean implements Serializable {
    private String dateTime;
    private String sourceCompanyId;
    /**
     * 状态（1：已读）
     **/
    private String status;
    /**
     * Kept as the raw string from the data; nothing in this class turns it into a boolean.
     */
    private String hasAccesory;
    private String id;

    /**
     * Read and written only through getHeadUrl and setHeadUrl, not through accessors named after
     * the field.
     */
    private String sourceCompanyPhoto;
    /**
     * 标题
     **/
    private String title;
    /**
     * 来源单位名称
     **/
    private String sourceCompanyName;
    /**
     * 附件数量
     **/
    private int attaNum;
    /**
     * 数据来源
     **/
    private String source;

    /**
     * 布局类型
     */
    private int viewType;

    /**
     * Selection state for the list. Because it is a normal field of a Serializable bean, a
     * serialized copy keeps its checked state.
     */
    private boolean isChecked;
    /**
     * A separate string from the int viewType; nothing in this class links the two.
     */
    private String type;

    private String senderName;

    public String getId() {
        return id;
    }

    public AnnouncementsBean setId(String id) {
        this.id = id;
        return this;
    }

    public String getSenderName() {
        return senderName;
    }

    public AnnouncementsBean setSenderName(String senderName) {
        this.senderName = senderName;
        return this;
    }

    public String getDateTime() {
        return dateTime;
    }

    public AnnouncementsBean setDateTime(String dateTime) {
        this.dateTime = dateTime;
        return this;
    }

    public String getSourceCompanyId() {
        return sourceCompanyId;
    }

    public AnnouncementsBean setSourceCompanyId(String sourceCompanyId) {
        this.sourceCompanyId = sourceCompanyId;
        return this;
    }

    public String getHasAccesory() {
        return hasAccesory;
    }

    public AnnouncementsBean setHasAccesory(String hasAccesory) {
        this.hasAccesory = hasAccesory;
        return this;
    }

    public boolean getIsRead() {
        // Only the exact status "1" counts as read: "1" gives true, "0" or "2" give false. A null
        // or empty status returns false before equals is reached.
        if (!TextUtils.isEmpty(status))
            return status.equals("1");
        return false;
    }

    public AnnouncementsBean setStatus(String status) {
        this.status = status;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public AnnouncementsBean setTitle(String title) {
        this.title = title;
        return this;
    }

    public String getSourceCompanyName() {
        return sourceCompanyName;
    }

    public AnnouncementsBean setSourceCompanyName(String sourceCompanyName) {
        this.sourceCompanyName = sourceCompanyName;
        return this;
    }

    public String getHeadUrl() {
        return sourceCompanyPhoto;
    }

    public AnnouncementsBean setHeadUrl(String sourceCompanyPhoto) {
        this.sourceCompanyPhoto = sourceCompanyPhoto;
        return this;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public AnnouncementsBean setIsChecked(boolean isChecked) {
        this.isChecked = isChecked;
        return this;
    }

    /**
     * The attachment count is an int here, while hasAccesory stays a string, so each is read on
     * its own.
     */
    public int getAttaNum() {
        return attaNum;
    }

    public AnnouncementsBean setAttaNum(int attaNum) {
        this.attaNum = attaNum;
        return this;
    }

    public String getSource() {
        return source;
    }

    public AnnouncementsBean setSource(String source) {
        this.source = source;
        return this;
    }

    public int getViewType() {
        return viewType;
    }

    public AnnouncementsBean setViewType(int viewType) {
        this.viewType = viewType;
        return this;
    }

    public String getType() {
        return type;
    }

    public AnnouncementsBean setType(String type) {
        this.type = type;
        return this;
    }
}
