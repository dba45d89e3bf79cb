/*
 * Stores one organisation as a Realm row keyed by id, holding its type id and several display
 * names. It can also be passed around with Java serialization. Each setter returns the bean, so an
 * instance can be filled in one chain before it is saved.
 */
package com.android.sun.intelligence.module.schedule.bean;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.io.Serializable;

public class TotalOrgBean extends RealmObject implements Serializable {
    /**
     * Realm keys rows by id: copyToRealm throws if a row with this id already exists, so replacing
     * a stored organisation needs an update-style insert.
     */
    @PrimaryKey
    private String id;
    private String orgTypeId;
    private String orgName;
    /**
     * Kept apart from orgName so the stored name and the name shown can differ; nothing here
     * derives one from the other.
     */
    private String showName;
    private String orgTypeName;
    /**
     * Like the other fields, this may be null when the source left it out; the getters do no
     * defaulting.
     */
    private String entCompanyName;

    public String getId() {
        return id;
    }

    public TotalOrgBean setId(String id) {
        this.id = id;
        return this;
    }

    public String getOrgTypeId() {
        return orgTypeId;
    }

    public TotalOrgBean setOrgTypeId(String orgTypeId) {
        this.orgTypeId = orgTypeId;
        return this;
    }

    public String getOrgName() {
        return orgName;
    }

    public TotalOrgBean setOrgName(String orgName) {
        this.orgName = orgName;
        return this;
    }

    public String getShowName() {
        return showName;
    }

    public TotalOrgBean setShowName(String showName) {
        this.showName = showName;
        return this;
    }

    public String getOrgTypeName() {
        return orgTypeName;
    }

    public TotalOrgBean setOrgTypeName(String orgTypeName) {
        this.orgTypeName = orgTypeName;
        return this;
    }

    public String getEntCompanyName() {
        return entCompanyName;
    }

    public TotalOrgBean setEntCompanyName(String entCompanyName) {
        this.entCompanyName = entCompanyName;
        return this;
    }
}
