/*
 * Stores one organization membership of the user as a Realm object, so instances can be persisted
 * and queried through Realm, keyed by orgId. The fields cover the organization's ids, names, type
 * and role, the project names, an address and a director flag. Setters come in two styles. Some
 * return this for chaining. setEntAbbName, setShowName, setOrgFormType, setOrgId, setOrgName and
 * setOrgRoleName return void, so a chain cannot continue after one of those.
 */
package com.android.sun.intelligence.module.main.bean;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

@SuppressWarnings("ALL")
public class UserOrgInfoBean extends RealmObject {
    private String address;
    private String cooProjectId ;
    private String entAbbName ;
    private boolean isDirector ;
    private String jlOrgId ;
    private String orgFormType ;
    /**
     * Realm enforces orgId as the primary key, so two stored objects cannot share an orgId.
     * Writing an object whose orgId already exists needs an update-style copy rather than a plain
     * insert.
     */
    @PrimaryKey
    private String orgId ;
    private String orgName ;
    private String orgRoleName ;
    private String orgType ;
    private String orgTypeId ;
    private String orgUserId ;
    private String projectName ;
    private String showName ;
    private String simpleProjectName ;
    private String zbOrgId ;

    /**
     * Realm needs a public no-argument constructor to build managed instances, so it must be kept
     * even though it is empty.
     */
    public UserOrgInfoBean() {
    }

    public String getEntAbbName() {
        return entAbbName;
    }

    public void setEntAbbName(String entAbbName) {
        this.entAbbName = entAbbName;
    }

    public String getShowName() {
        return showName;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }

    public String getOrgFormType() {
        return orgFormType;
    }

    public void setOrgFormType(String orgFormType) {
        this.orgFormType = orgFormType;
    }

    public String getOrgId() {
        return orgId;
    }

    public String getSimpleProjectName() {
        return simpleProjectName;
    }

    public UserOrgInfoBean setSimpleProjectName(String simpleProjectName) {
        this.simpleProjectName = simpleProjectName;
        return this;
    }

    public String getProjectName() {
        return projectName;
    }

    public UserOrgInfoBean setProjectName(String projectName) {
        this.projectName = projectName;
        return this;
    }

    public String getOrgTypeId() {
        return orgTypeId;
    }

    public UserOrgInfoBean setOrgTypeId(String orgTypeId) {
        this.orgTypeId = orgTypeId;
        return this;
    }

    public String getOrgType() {
        return orgType;
    }

    public UserOrgInfoBean setOrgType(String orgType) {
        this.orgType = orgType;
        return this;
    }

    public String getJlOrgId() {
        return jlOrgId;
    }

    public UserOrgInfoBean setJlOrgId(String jlOrgId) {
        this.jlOrgId = jlOrgId;
        return this;
    }

    public String getZbOrgId() {
        return zbOrgId;
    }

    public UserOrgInfoBean setZbOrgId(String zbOrgId) {
        this.zbOrgId = zbOrgId;
        return this;
    }

    public String getOrgName() {
        return orgName;
    }

    /**
     * Realm does not allow the primary key of an object it already manages to be changed, so set
     * orgId before the first write.
     */
    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public String getOrgRoleName() {
        return orgRoleName;
    }

    public void setOrgRoleName(String orgRoleName) {
        this.orgRoleName = orgRoleName;
    }

    public String getOrgUserId() {
        return orgUserId;
    }

    public UserOrgInfoBean setOrgUserId(String orgUserId) {
        this.orgUserId = orgUserId;
        return this;
    }

    public String getCooProjectId() {
        return cooProjectId;
    }

    public UserOrgInfoBean setCooProjectId(String cooProjectId) {
        this.cooProjectId = cooProjectId;
        return this;
    }

    public boolean isDirector() {
        return isDirector;
    }

    /**
     * The field is named isDirector while its accessors are isDirector() and setDirector(). The
     * assignment needs no this because the parameter name differs from the field.
     */
    public UserOrgInfoBean setDirector(boolean director) {
        isDirector = director;
        return this;
    }

    public String getAddress() {
        return address;
    }

    public UserOrgInfoBean setAddress(String address) {
        this.address = address;
        return this;
    }
}
