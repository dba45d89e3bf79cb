/*
 * Carries the same seven fields as OrgListBean, but as a plain Serializable object rather than a
 * Realm model. Realm cannot store it directly, and it has no primary key. Each setter returns this
 * for chaining.
 */
package com.android.sun.intelligence.module.supervision.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class ProjectBean implements Serializable{

    private String entName;
    private String entId;
    private String orgId;
    private String simpleName;
    private String orgName;
    /**
     * This is an ArrayList where OrgListBean uses a RealmList. Moving data between the two types
     * therefore means building one list from the other element by element.
     */
    private ArrayList<SubcontractBean> fbList; //分包单位
    private String category;

    public String getEntName() {
        return entName;
    }

    public ProjectBean setEntName(String entName) {
        this.entName = entName;
        return this;
    }

    public String getEntId() {
        return entId;
    }

    public ProjectBean setEntId(String entId) {
        this.entId = entId;
        return this;
    }

    public String getOrgId() {
        return orgId;
    }

    public ProjectBean setOrgId(String orgId) {
        this.orgId = orgId;
        return this;
    }

    public String getSimpleName() {
        return simpleName;
    }

    public ProjectBean setSimpleName(String simpleName) {
        this.simpleName = simpleName;
        return this;
    }

    public String getOrgName() {
        return orgName;
    }

    public ProjectBean setOrgName(String orgName) {
        this.orgName = orgName;
        return this;
    }

    public ArrayList<SubcontractBean> getFbList() {
        return fbList;
    }

    public ProjectBean setFbList(ArrayList<SubcontractBean> fbList) {
        this.fbList = fbList;
        return this;
    }

    public String getCategory() {
        return category;
    }

    public ProjectBean setCategory(String category) {
        this.category = category;
        return this;
    }
}
