/*
 * Realm-persisted row for one diary sub-directory entry. It holds who recorded and reviewed the
 * entry, its organisation and its state, plus local-only flags for read status, offline diaries
 * and dates. Realm keys it by orgId, not id. Plain setters return void, while the extension
 * setters return this so they can be chained, e.g. new
 * DiarySubDirListBean().setReadType(1).setLocalDiary(true).
 */
package com.android.sun.intelligence.module.diary.bean;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class DiarySubDirListBean extends RealmObject {
    /**
     * No range is checked; setViewType stores any int, and a new object starts at 0.
     */
    private int viewType;
    /**
     * The key is orgId rather than id, so two beans with different ids but the same orgId cannot
     * both be stored; an insert-or-update with a repeated orgId replaces the earlier row.
     */
    @PrimaryKey
    private String orgId;
    private String id;
    private String name;
    private String state;// 状态字段
    private String stateDesc;// 状态描述
    private String date;
    private String recordUserId;
    private String reviewUserId;
    private String reviewUserName;
    private String recordUserName;
    private String orgName;
    private String orgSimpleName;
    //扩展字段
    private String addFlag;// 是否添加
    /**
     * Starts at 0, so a newly created bean counts as unread until setReadType(1) is called; other
     * values such as 2 are stored without checks.
     */
    private int readType=0;// 0：未读取 1：已读取
    private boolean isLocalDiary;// 本地日志
    private String diaryDate;// 日志日期
    /**
     * Kept as a String rather than a boolean, so callers compare its text; it stays null until
     * set.
     */
    private String isLocalChange;
    private String dailyDate;


    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * The getter and setter are named status but read and write the field state, so a Realm query
     * on this value must use the field name "state".
     */
    public String getStatus() {
        return state;
    }

    public String getStatusDesc() {
        return stateDesc;
    }

    public void setStatusDesc(String stateDesc) {
        this.stateDesc = stateDesc;
    }

    public int getViewType() {
        return viewType;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStatus(String status) {
        this.state = status;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getRecordUserId() {
        return recordUserId;
    }

    public void setRecordUserId(String recordUserId) {
        this.recordUserId = recordUserId;
    }

    public String getReviewUserId() {
        return reviewUserId;
    }

    public void setReviewUserId(String reviewUserId) {
        this.reviewUserId = reviewUserId;
    }

    public String getReviewUserName() {
        return reviewUserName;
    }

    public void setReviewUserName(String reviewUserName) {
        this.reviewUserName = reviewUserName;
    }

    public String getRecordUserName() {
        return recordUserName;
    }

    public void setRecordUserName(String recordUserName) {
        this.recordUserName = recordUserName;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public String getOrgSimpleName() {
        return orgSimpleName;
    }

    public void setOrgSimpleName(String orgSimpleName) {
        this.orgSimpleName = orgSimpleName;
    }

    public String getAddFlag() {
        return addFlag;
    }


    public void setAddFlag(String addFlag) {
        this.addFlag = addFlag;
    }

    public int getReadType() {
        return readType;
    }

    /**
     * Returns this so the extension fields can be set in one chained expression.
     */
    public DiarySubDirListBean setReadType(int readType) {
        this.readType = readType;
        return this;
    }

    public String getIsLocalChange() {
        return isLocalChange;
    }

    public DiarySubDirListBean setIsLocalChange(String isLocalChange) {
        this.isLocalChange = isLocalChange;
        return this;
    }

    public boolean isLocalDiary() {
        return isLocalDiary;
    }

    public DiarySubDirListBean setLocalDiary(boolean localDiary) {
        isLocalDiary = localDiary;
        return this;
    }

    public String getDiaryDate() {
        return diaryDate;
    }

    public DiarySubDirListBean setDiaryDate(String diaryDate) {
        this.diaryDate = diaryDate;
        return this;
    }

    public String getDailyDate() {
        return dailyDate;
    }

    public DiarySubDirListBean setDailyDate(String dailyDate) {
        this.dailyDate = dailyDate;
        return this;
    }
}
