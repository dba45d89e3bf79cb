/*
 * Parsed detail of a single announcement: title, source, receive time, content, the starting
 * organisation, company and person, and the attachment count. It is Serializable so it can be
 * passed between screens. Every setter returns this, so the bean can be filled in one chained
 * expression.
 */
package com.android.sun.intelligence.module.todo.bean;

import java.io.Serializable;

/**
 * 公告详情页解析
 *
 */

public class AnnouncementsDetailBean implements Serializable{
    /**
     * startOrgName and startCompanyName are separate fields with separate accessors, and neither
     * falls back to the other when empty.
     */
    private String startOrgName;
    /**
     * The attachment count is held as a string here, unlike the int attaNum in AnnouncementsBean,
     * so callers convert it themselves before doing arithmetic with it.
     */
    private String attCnt;

    /**发起单位名称*/
    private String startCompanyName;
    /**
     * 标题
     * **/
    private String title;
    /**
     * 数据来源
     * **/
    private String source;
    /**
     * 接收时间
     * */
    private String dateTime;
    /**
     * 内容
     * **/
    private String content;
    private String startPerson;

    public String getStartOrgName() {
        return startOrgName;
    }

    public AnnouncementsDetailBean setStartOrgName(String startOrgName) {
        this.startOrgName = startOrgName;
        return this;
    }

    public String getDateTime() {
        return dateTime;
    }

    public AnnouncementsDetailBean setDateTime(String dateTime) {
        this.dateTime = dateTime;
        return this;
    }

    public String getStartPerson() {
        return startPerson;
    }

    public AnnouncementsDetailBean setStartPerson(String startPerson) {
        this.startPerson = startPerson;
        return this;
    }

    public String getStartCompanyName() {
        return startCompanyName;
    }

    public AnnouncementsDetailBean setStartCompanyName(String startCompanyName) {
        this.startCompanyName = startCompanyName;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public AnnouncementsDetailBean setTitle(String title) {
        this.title = title;
        return this;
    }

    /**
     * Returned exactly as set; nothing here escapes, trims or formats the content.
     */
    public String getContent() {
        return content;
    }

    public AnnouncementsDetailBean setContent(String content) {
        this.content = content;
        return this;
    }

    public String getSource() {
        return source;
    }

    public AnnouncementsDetailBean setSource(String source) {
        this.source = source;
        return this;
    }

    public String getAttCnt() {
        return attCnt;
    }

    public AnnouncementsDetailBean setAttCnt(String attCnt) {
        this.attCnt = attCnt;
        return this;
    }
}
