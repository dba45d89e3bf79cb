/*
 * Stores one subcontractor organisation in Realm as an enterprise name and id plus an organisation
 * name and id. Each setter returns this for chaining.
 */
package com.android.sun.intelligence.module.supervision.bean;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.io.Serializable;

public class SubcontractBean extends RealmObject implements Serializable {

    private String entName;
    private String entId;
    /**
     * As the primary key, orgId lets OrgListBean lists and LocalRecordBean point at one stored row
     * per organisation. An update-style write of a second bean with the same orgId overwrites that
     * row's names.
     */
    @PrimaryKey private String orgId;
    private String orgName;

    public String getEntName() {
        return entName;
    }

    public SubcontractBean setEntName(String entName) {
        this.entName = entName;
        return this;
    }

    public String getEntId() {
        return entId;
    }

    public SubcontractBean setEntId(String entId) {
        this.entId = entId;
        return this;
    }

    public String getOrgId() {
        return orgId;
    }

    public SubcontractBean setOrgId(String orgId) {
        this.orgId = orgId;
        return this;
    }

    public String getOrgName() {
        return orgName;
    }

    public SubcontractBean setOrgName(String orgName) {
        this.orgName = orgName;
        return this;
    }
}
