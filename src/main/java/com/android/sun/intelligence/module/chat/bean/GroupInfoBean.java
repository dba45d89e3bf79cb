/*
 * Holds a chat group's settings and membership as a Realm record keyed by the group id. Several
 * flags are stored as raw ints or strings, and the is* helpers turn them into booleans by exact
 * equality. Two static queries fetch groups by id or by part of the name.
 */
package com.android.sun.intelligence.module.chat.bean;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.RealmResults;
import io.realm.annotations.PrimaryKey;

public class GroupInfoBean extends RealmObject {
    @PrimaryKey
    private String id;// groupId
    private String creator;// 群主id
    private String groupName;// 群名称
    private int gtype;// 群类型
    private String gtypeStr;
    private String headUrl;// 群头像
    private String cooProjectId;// 上下游端id
    private String entId;// 群企业id
    private int totalCount;// 群总人数
    private String groupUser;// 群成员id
    private int joinInContract; //合同群时是否有权限加入，1有
    private String managers;//管理员ID
    private String sysCreateFlag;// 是否是系统组群 1 是
    private String msgState; // "NOT_REMIND":不提醒

    public int getJoinInContract() {
        return joinInContract;
    }

    public void setJoinInContract(int joinInContract) {
        this.joinInContract = joinInContract;
    }

    /**
     * True only for exactly 1; 0 or any other value means no right to join.
     */
    public boolean isJoinInContract() {
        return joinInContract == 1;
    }

    public String getGtypeStr() {
        return gtypeStr;
    }

    /**
     * Sets gtypeStr even though the method is named setGtypeString.
     */
    public void setGtypeString(String gtypeString) {
        this.gtypeStr = gtypeString;
    }

    public String getManagers() {
        return managers;
    }

    public void setManagers(String managers) {
        this.managers = managers;
    }

    public String getSysCreateFlag() {
        return sysCreateFlag;
    }

    public void setSysCreateFlag(String sysCreateFlag) {
        this.sysCreateFlag = sysCreateFlag;
    }

    public String getMsgState() {
        return msgState;
    }

    public void setMsgState(String msgState) {
        this.msgState = msgState;
    }

    /**
     * Comparing from the constant keeps this null-safe, so a null msgState counts as reminders on.
     */
    public boolean isNotRemind() {
        return "NOT_REMIND".equals(msgState);
    }

    /**
     * Only the string "1" marks a system group; null or any other text returns false.
     */
    public boolean isSysGroup() {
        return "1".equals(sysCreateFlag);
    }

    public String getEntId() {
        return entId;
    }

    public void setEntId(String entId) {
        this.entId = entId;
    }

    public String getCooProjectId() {
        return cooProjectId;
    }

    public void setCooProjectId(String cooProjectId) {
        this.cooProjectId = cooProjectId;
    }

    public String getGroupUser() {
        return groupUser;
    }

    public void setGroupUser(String groupUser) {
        this.groupUser = groupUser;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public int getGtype() {
        return gtype;
    }

    public void setGtype(int gtype) {
        this.gtype = gtype;
    }

    public String getCreator() {
        return creator;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    /**
     * A primary-key lookup that returns null if the group is not stored.
     */
    public static GroupInfoBean findGroupInfoById(Realm realmInstance, String groupId) {
        return realmInstance.where(GroupInfoBean.class).equalTo("id", groupId).findFirst();
    }

    public static RealmResults<GroupInfoBean> findGroupInfoByName(Realm realmInstance, String groupName) {
        // Returns every group whose name contains the text; the match is case-sensitive and
        // unsorted.
        return realmInstance.where(GroupInfoBean.class).contains("groupName", groupName).findAll();
    }
}
