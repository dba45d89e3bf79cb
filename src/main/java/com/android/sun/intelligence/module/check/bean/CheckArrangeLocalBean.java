package com.android.sun.intelligence.module.check.bean;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.RealmResults;
import io.realm.annotations.PrimaryKey;

/**
 * 离线保存的周月检安排（contentJson 为 CheckDetailsBean）
 */
public class CheckArrangeLocalBean extends RealmObject {
    @PrimaryKey
    private String id;
    private String contentJson;
    private String state;//状态，"1"为待上传
    private String type;//safe / quality
    private String orgId;
    private String checkId;
    private boolean isLocalRecord;//是否本地新建

    public String getId() {
        return id;
    }

    public CheckArrangeLocalBean setId(String id) {
        this.id = id;
        return this;
    }

    public String getContentJson() {
        return contentJson;
    }

    public CheckArrangeLocalBean setContentJson(String contentJson) {
        this.contentJson = contentJson;
        return this;
    }

    public String getState() {
        return state;
    }

    public CheckArrangeLocalBean setState(String state) {
        this.state = state;
        return this;
    }

    public String getType() {
        return type;
    }

    public CheckArrangeLocalBean setType(String type) {
        this.type = type;
        return this;
    }

    public String getOrgId() {
        return orgId;
    }

    public CheckArrangeLocalBean setOrgId(String orgId) {
        this.orgId = orgId;
        return this;
    }

    public String getCheckId() {
        return checkId;
    }

    public CheckArrangeLocalBean setCheckId(String checkId) {
        this.checkId = checkId;
        return this;
    }

    public boolean isLocalRecord() {
        return isLocalRecord;
    }

    public CheckArrangeLocalBean setIsLocalRecord(boolean localRecord) {
        isLocalRecord = localRecord;
        return this;
    }

    /**
     * 根据id查询数据
     */
    public static CheckArrangeLocalBean findBeanById(Realm realm, String id) {
        return realm.where(CheckArrangeLocalBean.class)
                .equalTo("id", id)
                .findFirst();
    }

    /**
     * 当前组织下待上传（state 为"1"）的记录
     */
    public static RealmResults<CheckArrangeLocalBean> findCheckArrangeLocalBeanList(Realm realm, String orgId) {
        return realm.where(CheckArrangeLocalBean.class)
                .equalTo("orgId", orgId)
                .equalTo("state", "1")
                .findAll();
    }
}
