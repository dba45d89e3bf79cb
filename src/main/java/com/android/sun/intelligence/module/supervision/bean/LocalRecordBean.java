/*
 * Holds one locally stored record as a Realm object: a string key, an org id, a type, three linked
 * beans, several free-text descriptions, start and end times kept as plain strings, and a list of
 * linked image beans. Every setter returns this, so a record can be filled in one chained
 * expression before it is written to Realm. It also implements Serializable, so an instance can be
 * passed around as a whole.
 */
package com.android.sun.intelligence.module.supervision.bean;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.io.Serializable;

public class LocalRecordBean extends RealmObject implements Serializable {

    /**
     * The id must be unique within the Realm table. Inserting a second record with an existing id
     * fails, while an update-style write overwrites the stored record instead.
     */
    @PrimaryKey
    private String id;
    private String appSelectOrgId;
    private String type;
    /**
     * These three fields hold linked objects rather than copies of their fields. OrgListBean and
     * SubcontractBean are keyed by orgId, so records that point at the same organisation share one
     * stored row, and a change to that row shows up in every record linking to it.
     */
    private OrgListBean orgListBean;
    private SubcontractBean subcontractBean;
    private UnitEngineerBean unitEngineerBean;
    private String processDesc;
    private String partName;
    private String workDesc;
    private String problemDesc;
    /**
     * Start and end times are plain strings with no format or order check here. Any comparison
     * between them has to parse both values first.
     */
    private String startTime;
    private String endTime;
    private RealmList<AccessoryImageBean> ImageList;

    public String getId() {
        return id;
    }

    public LocalRecordBean setId(String id) {
        this.id = id;
        return this;
    }

    public String getAppSelectOrgId() {
        return appSelectOrgId;
    }

    public LocalRecordBean setAppSelectOrgId(String appSelectOrgId) {
        this.appSelectOrgId = appSelectOrgId;
        return this;
    }

    public String getType() {
        return type;
    }

    public LocalRecordBean setType(String type) {
        this.type = type;
        return this;
    }

    public OrgListBean getOrgListBean() {
        return orgListBean;
    }

    public LocalRecordBean setOrgListBean(OrgListBean orgListBean) {
        this.orgListBean = orgListBean;
        return this;
    }

    public SubcontractBean getSubcontractBean() {
        return subcontractBean;
    }

    public LocalRecordBean setSubcontractBean(SubcontractBean subcontractBean) {
        this.subcontractBean = subcontractBean;
        return this;
    }

    public UnitEngineerBean getUnitEngineerBean() {
        return unitEngineerBean;
    }

    public LocalRecordBean setUnitEngineerBean(UnitEngineerBean unitEngineerBean) {
        this.unitEngineerBean = unitEngineerBean;
        return this;
    }

    public String getProcessDesc() {
        return processDesc;
    }

    public LocalRecordBean setProcessDesc(String processDesc) {
        this.processDesc = processDesc;
        return this;
    }

    public String getPartName() {
        return partName;
    }

    public LocalRecordBean setPartName(String partName) {
        this.partName = partName;
        return this;
    }

    public String getWorkDesc() {
        return workDesc;
    }

    public LocalRecordBean setWorkDesc(String workDesc) {
        this.workDesc = workDesc;
        return this;
    }

    public String getProblemDesc() {
        return problemDesc;
    }

    public LocalRecordBean setProblemDesc(String problemDesc) {
        this.problemDesc = problemDesc;
        return this;
    }

    public String getStartTime() {
        return startTime;
    }

    public LocalRecordBean setStartTime(String startTime) {
        this.startTime = startTime;
        return this;
    }

    public String getEndTime() {
        return endTime;
    }

    public LocalRecordBean setEndTime(String endTime) {
        this.endTime = endTime;
        return this;
    }

    public RealmList<AccessoryImageBean> getImageList() {
        return ImageList;
    }

    /**
     * Replaces the whole list reference rather than adding to the existing list. Passing null
     * leaves the record with no image list.
     */
    public LocalRecordBean setImageList(RealmList<AccessoryImageBean> imageList) {
        ImageList = imageList;
        return this;
    }

}
