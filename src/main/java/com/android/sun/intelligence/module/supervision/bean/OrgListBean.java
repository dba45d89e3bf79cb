/*
 * Stores an organisation as a Realm object keyed by orgId, with enterprise and name fields, a
 * category string and a list of linked SubcontractBean rows. Each setter returns this, so an
 * instance can be built in one chained expression.
 */
package com.android.sun.intelligence.module.supervision.bean;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.io.Serializable;

public class OrgListBean extends RealmObject implements Serializable {

    private String entName;
    private String entId;
    /**
     * The key here is orgId rather than a separate record id. Two entries that share an orgId
     * cannot exist as separate rows; an update-style write merges them into one.
     */
    @PrimaryKey  private String orgId;
    private String simpleName;
    private String orgName;
    /**
     * A RealmList is needed because Realm cannot store a plain java.util list of linked objects.
     * Each element is its own row, keyed by its own orgId.
     */
    private RealmList<SubcontractBean> fbList;
    private String category;

    public String getEntName() {
        return entName;
    }

    public OrgListBean setEntName(String entName) {
        this.entName = entName;
        return this;
    }

    public String getEntId() {
        return entId;
    }

    public OrgListBean setEntId(String entId) {
        this.entId = entId;
        return this;
    }

    public String getOrgId() {
        return orgId;
    }

    public OrgListBean setOrgId(String orgId) {
        this.orgId = orgId;
        return this;
    }

    public String getSimpleName() {
        return simpleName;
    }

    public OrgListBean setSimpleName(String simpleName) {
        this.simpleName = simpleName;
        return this;
    }

    public String getOrgName() {
        return orgName;
    }

    public OrgListBean setOrgName(String orgName) {
        this.orgName = orgName;
        return this;
    }

    public RealmList<SubcontractBean> getFbList() {
        return fbList;
    }

    public OrgListBean setFbList(RealmList<SubcontractBean> fbList) {
        this.fbList = fbList;
        return this;
    }

    public String getCategory() {
        return category;
    }

    public OrgListBean setCategory(String category) {
        this.category = category;
        return this;
    }
}
