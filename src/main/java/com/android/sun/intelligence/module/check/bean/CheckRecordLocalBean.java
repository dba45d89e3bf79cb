/*
 * Realm row holding a check record as a JSON string, plus columns used to find it: state, type,
 * several ids and a flag for local records. The setters return this, so a new row can be filled in
 * one chained expression before saving. The two static finders query either by primary key or by
 * orgId together with state.
 */
package com.android.sun.intelligence.module.check.bean;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.RealmResults;
import io.realm.annotations.PrimaryKey;

public class CheckRecordLocalBean extends RealmObject {

    @PrimaryKey
    private String id;
    private String contentJson;
    /**
     * Only the value "1" is matched by findCheckRecordLocalBeanList.
     */
    private String state;//状态

    private String type;
    private String troubleId;
    private String orgId;
    private String checkId;
    private boolean isLocalRecord;//是否本地数据

    public String getId() {
        return id;
    }

    public CheckRecordLocalBean setId(String id) {
        this.id = id;
        return this;
    }

    public String getState() {
        return state;
    }

    public CheckRecordLocalBean setState(String state) {
        this.state = state;
        return this;
    }

    public String getType() {
        return type;
    }

    public CheckRecordLocalBean setType(String type) {
        this.type = type;
        return this;
    }

    public String getTroubleId() {
        return troubleId;
    }

    public CheckRecordLocalBean setTroubleId(String troubleId) {
        this.troubleId = troubleId;
        return this;
    }

    public String getOrgId() {
        return orgId;
    }

    public CheckRecordLocalBean setOrgId(String orgId) {
        this.orgId = orgId;
        return this;
    }

    public String getCheckId() {
        return checkId;
    }

    public CheckRecordLocalBean setCheckId(String checkId) {
        this.checkId = checkId;
        return this;
    }

    public boolean isLocalRecord() {
        return isLocalRecord;
    }

    public CheckRecordLocalBean setIsLocalRecord(boolean localRecord) {
        isLocalRecord = localRecord;
        return this;
    }

    public String getContentJson() {
        return contentJson;
    }

    public CheckRecordLocalBean setContentJson(String contentJson) {
        this.contentJson = contentJson;
        return this;
    }

    /**
     * 根据id查询数据
     */
    public static CheckRecordLocalBean findBeanById(Realm realm, String id) {
        // Returns the row with this primary key, or null if there is none.
        return realm.where(CheckRecordLocalBean.class)
                .equalTo("id", id)
                .findFirst();
    }

    /**
     * 根据orgId查询状态为"1"的记录列表
     */
    public static RealmResults<CheckRecordLocalBean> findCheckRecordLocalBeanList(Realm realm, String orgId) {
        // Both conditions must hold, so a row whose state is anything but "1" is left out. The
        // result is a live RealmResults that is empty rather than null when nothing matches.
        return realm.where(CheckRecordLocalBean.class)
                .equalTo("orgId", orgId)
                .equalTo("state", "1")
                .findAll();
    }
}
