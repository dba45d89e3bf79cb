/*
 * Holds one parallel record as a plain bean: lot, title, check and reform dates, status, reply
 * state, checking users, companies and a send flag. Each field has a getter and a setter.
 * isDirectly is the only method that derives a value. No field is validated, and most values,
 * including counts such as reformCount and reformTimes, stay strings, so any parsing is left to
 * the caller.
 */
package com.android.sun.intelligence.module.parallel.bean;

import java.util.List;

public class ParallelBean {

    private String id;
    private String lotId;
    private String lotName;
    private String title;
    /**
     * Kept as a raw string next to checkDateFmt. The two are set independently, and nothing here
     * keeps them consistent.
     */
    private String checkDate;
    private String checkDateFmt;
    private String reformDate;
    private String reformDateFmt;
    /**
     * Stored as a String even though it reads as a count, so no numeric check happens on set.
     */
    private String reformCount;
    private String status;
    private String statusDesc;
    private String replySate;
    /**
     * The setter stores the caller's list reference, so both share one list.
     */
    private List<CheckUserBean> checkUsers;
    private String reformTimes;
    private String sgCompanyName;
    private String sgCompanyId;
    private String noticeId;
    private String sendCompanyName;
    private String fileName;
    private String createDate;
    private String createDateFmt;
    /**
     * Being a primitive int, a record whose flag was never set reads as 0.
     */
    private int sendFlag;     //发送类型 0-转发审批  1-直接下发

    public int getSendFlag() {
        return sendFlag;
    }

    /**
     * Accepts any int without a range check, so isDirectly is the only place where the value is
     * interpreted.
     */
    public void setSendFlag(int sendFlag) {
        this.sendFlag = sendFlag;
    }

    /**
     * Returns true only for sendFlag 1. Any other value, including the default 0 and out-of-range
     * values such as 2 or -1, gives false.
     */
    public boolean isDirectly() {
        return sendFlag == 1;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getCreateDateFmt() {
        return createDateFmt;
    }

    public void setCreateDateFmt(String createDateFmt) {
        this.createDateFmt = createDateFmt;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getSendCompanyName() {
        return sendCompanyName;
    }

    public void setSendCompanyName(String sendCompanyName) {
        this.sendCompanyName = sendCompanyName;
    }

    public String getNoticeId() {
        return noticeId;
    }

    public void setNoticeId(String noticeId) {
        this.noticeId = noticeId;
    }

    public String getSgCompanyName() {
        return sgCompanyName;
    }

    public void setSgCompanyName(String sgCompanyName) {
        this.sgCompanyName = sgCompanyName;
    }

    public String getSgCompanyId() {
        return sgCompanyId;
    }

    public void setSgCompanyId(String sgCompanyId) {
        this.sgCompanyId = sgCompanyId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLotId() {
        return lotId;
    }

    public void setLotId(String lotId) {
        this.lotId = lotId;
    }

    public String getLotName() {
        return lotName;
    }

    public void setLotName(String lotName) {
        this.lotName = lotName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCheckDate() {
        return checkDate;
    }

    public void setCheckDate(String checkDate) {
        this.checkDate = checkDate;
    }

    public String getCheckDateFmt() {
        return checkDateFmt;
    }

    public void setCheckDateFmt(String checkDateFmt) {
        this.checkDateFmt = checkDateFmt;
    }

    public String getReformDate() {
        return reformDate;
    }

    public void setReformDate(String reformDate) {
        this.reformDate = reformDate;
    }

    public String getReformDateFmt() {
        return reformDateFmt;
    }

    public void setReformDateFmt(String reformDateFmt) {
        this.reformDateFmt = reformDateFmt;
    }

    public String getReformCount() {
        return reformCount;
    }

    public void setReformCount(String reformCount) {
        this.reformCount = reformCount;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatusDesc() {
        return statusDesc;
    }

    public void setStatusDesc(String statusDesc) {
        this.statusDesc = statusDesc;
    }

    /**
     * The getter and setter names follow the field name replySate exactly. Renaming one without
     * the other would split the property.
     */
    public String getReplySate() {
        return replySate;
    }

    public void setReplySate(String replySate) {
        this.replySate = replySate;
    }

    public String getReformTimes() {
        return reformTimes;
    }

    public void setReformTimes(String reformTimes) {
        this.reformTimes = reformTimes;
    }

    public List<CheckUserBean> getCheckUsers() {
        return checkUsers;
    }

    /**
     * Stores the list as given, and null is allowed, so callers of getCheckUsers must handle a
     * null result.
     */
    public void setCheckUsers(List<CheckUserBean> checkUsers) {
        this.checkUsers = checkUsers;
    }
}
