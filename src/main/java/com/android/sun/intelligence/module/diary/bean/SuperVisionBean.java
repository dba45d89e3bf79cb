/*
 * Carries one supervision diary entry as a flat set of string fields plus a list of attachments,
 * and lets Android pass it between components as a Parcelable. The public constructor fills a few
 * ids and names with defaults. The protected Parcel constructor rebuilds every field in the exact
 * order writeToParcel emits them, and CREATOR hands that constructor to the framework. The name
 * getters run the raw value through getString, so callers get an empty string instead of null or
 * the text "null"; the id getters return the raw value.
 */
package com.android.sun.intelligence.module.diary.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;

public class SuperVisionBean implements Parcelable {
    private String id;
    private String usersId;
    private String userName;
    private String changed;//0表示未改变过，1表示改变过
    private String enter;
    private String orgId;
    private String orgName;
    private String userId;
    private String roleId;
    private String visionUserName;
    private String sgzId;//施工总包Id
    private String sgzName;//施工总包
    private String sgzEntName;//施工总包单位
    private String sgfId;//分包
    private String sgfName;//分包名称
    private String sgfEntName;//分包单位
    private String unitId;//单位工程id eg：住宅楼
    private String unitName;//单位工程
    private String processName;//施工过程
    private String startDateFmt;//开始时间
    private String endDateFmt;//结束时间
    private String code;//模块名称
    private String timestamp;
    /**
     * Parceled with writeTypedList and read back with createTypedArrayList using
     * AttsListBean.CREATOR, so the element type must stay AttsListBean on both sides.
     */
    private ArrayList<AttsListBean> attsList;
    private String constructionSituation;//施工情况
    private String trouble;//安全隐患
    private String writeType;
    /**
     * Backing field for getContent and setContent, whose names differ from the field's.
     */
    private String diyContent;

    /**
     * Sets changed to "0" and the sgz, sgf and unit ids and names plus orgId to empty strings;
     * every other field, including id, orgName and attsList, stays null until set or unparceled.
     */
    public SuperVisionBean() {
        changed = "0";
        orgId = "";
        sgzId = "";
        sgzName = "";
        sgzEntName = "";
        sgfId = "";
        sgfName = "";
        sgfEntName = "";
        unitId = "";
        unitName = "";
    }

    /**
     * Reads fields in the same sequence writeToParcel writes them. A Parcel carries no field
     * names, so adding, removing or reordering a field here without the same change there shifts
     * every later value into the wrong field.
     */
    protected SuperVisionBean(Parcel in) {
        id = in.readString();
        usersId = in.readString();
        userName = in.readString();
        changed = in.readString();
        enter = in.readString();
        orgId = in.readString();
        orgName = in.readString();
        userId = in.readString();
        roleId = in.readString();
        visionUserName = in.readString();
        sgzId = in.readString();
        sgzName = in.readString();
        sgzEntName = in.readString();
        sgfId = in.readString();
        sgfName = in.readString();
        sgfEntName = in.readString();
        unitId = in.readString();
        unitName = in.readString();
        processName = in.readString();
        startDateFmt = in.readString();
        endDateFmt = in.readString();
        code = in.readString();
        timestamp = in.readString();
        // Sits between timestamp and constructionSituation, matching the writeTypedList call in
        // writeToParcel; moving either call alone breaks every read after it.
        attsList = in.createTypedArrayList(AttsListBean.CREATOR);
        constructionSituation = in.readString();
        trouble = in.readString();
        writeType = in.readString();
        diyContent = in.readString();
    }

    /**
     * Android looks up this static CREATOR to rebuild instances. createFromParcel delegates to the
     * protected constructor, and newArray returns an array whose slots are all null.
     */
    public static final Creator<SuperVisionBean> CREATOR = new Creator<SuperVisionBean>() {
        @Override
        public SuperVisionBean createFromParcel(Parcel in) {
            return new SuperVisionBean(in);
        }

        @Override
        public SuperVisionBean[] newArray(int size) {
            return new SuperVisionBean[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUsersId() {
        return usersId;
    }

    public void setUsersId(String usersId) {
        this.usersId = usersId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getChanged() {
        return changed;
    }

    public void setChanged(String changed) {
        this.changed = changed;
    }

    public String getEnter() {
        return enter;
    }

    public void setEnter(String enter) {
        this.enter = enter;
    }

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    /**
     * Unlike getOrgId, this goes through getString, so an unset name or one stored as "null" is
     * returned as an empty string.
     */
    public String getOrgName() {
        return getString(orgName);
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getVisionUserName() {
        return getString(visionUserName);
    }

    public void setVisionUserName(String visionUserName) {
        this.visionUserName = visionUserName;
    }

    public String getSgzId() {
        return sgzId;
    }

    public void setSgzId(String sgzId) {
        this.sgzId = sgzId;
    }

    public String getSgzName() {
        return getString(sgzName);
    }

    public void setSgzName(String sgzName) {
        this.sgzName = sgzName;
    }

    public String getSgzEntName() {
        return getString(sgzEntName);
    }

    public void setSgzEntName(String sgzEntName) {
        this.sgzEntName = sgzEntName;
    }

    public String getSgfId() {
        return sgfId;
    }

    public void setSgfId(String sgfId) {
        this.sgfId = sgfId;
    }

    public String getSgfName() {
        return getString(sgfName);
    }

    public void setSgfName(String sgfName) {
        this.sgfName = sgfName;
    }

    public String getSgfEntName() {
        return getString(sgfEntName);
    }

    public void setSgfEntName(String sgfEntName) {
        this.sgfEntName = sgfEntName;
    }

    public String getUnitId() {
        return unitId;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public String getUnitName() {
        return getString(unitName);
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public String getProcessName() {
        return processName;
    }

    public void setProcessName(String processName) {
        this.processName = processName;
    }

    public String getStartDateFmt() {
        return startDateFmt;
    }

    public void setStartDateFmt(String startDateFmt) {
        this.startDateFmt = startDateFmt;
    }

    public String getEndDateFmt() {
        return endDateFmt;
    }

    public void setEndDateFmt(String endDateFmt) {
        this.endDateFmt = endDateFmt;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getTimestamp() {
        return timestamp;
    }

    /**
     * Returns this so calls can be chained, e.g.
     * bean.setTimestamp(t).setTrouble(x).setWriteType(w); the void setters above cannot be chained
     * this way.
     */
    public SuperVisionBean setTimestamp(String timestamp) {
        this.timestamp = timestamp;
        return this;
    }

    public ArrayList<AttsListBean> getAttsList() {
        return attsList;
    }

    public void setAttsList(ArrayList<AttsListBean> attsList) {
        this.attsList = attsList;
    }

    public String getConstructionSituation() {
        return constructionSituation;
    }

    public SuperVisionBean setConstructionSituation(String constructionSituation) {
        this.constructionSituation = constructionSituation;
        return this;
    }

    public String getTrouble() {
        return trouble;
    }

    public SuperVisionBean setTrouble(String trouble) {
        this.trouble = trouble;
        return this;
    }

    public String getWriteType() {
        return writeType;
    }

    public SuperVisionBean setWriteType(String writeType) {
        this.writeType = writeType;
        return this;
    }

    /**
     * Returns diyContent as stored, without the getString cleanup that the name getters apply.
     */
    public String getContent() {
        return diyContent;
    }

    public SuperVisionBean setContent(String content) {
        this.diyContent = content;
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(usersId);
        dest.writeString(userName);
        dest.writeString(changed);
        dest.writeString(enter);
        dest.writeString(orgId);
        dest.writeString(orgName);
        dest.writeString(userId);
        dest.writeString(roleId);
        dest.writeString(visionUserName);
        dest.writeString(sgzId);
        dest.writeString(sgzName);
        dest.writeString(sgzEntName);
        dest.writeString(sgfId);
        dest.writeString(sgfName);
        dest.writeString(sgfEntName);
        dest.writeString(unitId);
        dest.writeString(unitName);
        dest.writeString(processName);
        dest.writeString(startDateFmt);
        dest.writeString(endDateFmt);
        dest.writeString(code);
        dest.writeString(timestamp);
        dest.writeTypedList(attsList);
        dest.writeString(constructionSituation);
        dest.writeString(trouble);
        dest.writeString(writeType);
        dest.writeString(diyContent);
    }

    /**
     * Normalizes a value for display. Null, the empty string and the exact text "null" all become
     * "", and anything else is returned unchanged. For example, "null" gives "", while a single
     * space is returned as is, because TextUtils.isEmpty checks only for null or zero length.
     */
    public static String getString(String content) {
        if (TextUtils.isEmpty(content) || "null".equals(content)) {
            return "";
        }
        return content;
    }
}
