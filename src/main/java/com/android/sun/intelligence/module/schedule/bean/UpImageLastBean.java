/*
 * Records the choices from the latest picture upload as one Realm row keyed by id. These are the
 * organisation, a type code, the chosen project, unit, floor and organisation objects, and the
 * chosen part and position as plain strings. The four object fields are Realm links to other
 * stored rows, not copies held inside this row. Every setter returns the bean, so the record can
 * be built in one chain and then saved.
 */
package com.android.sun.intelligence.module.schedule.bean;

import com.android.sun.intelligence.module.supervision.bean.UnitEngineerBean;
import com.android.sun.intelligence.module.supervision.bean.UnitFloorBean;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.io.Serializable;

public class UpImageLastBean extends RealmObject implements Serializable {
    /**
     * The primary key decides which saved record a new save replaces or clashes with.
     */
    @PrimaryKey
    private String id;
    private String orgId;
    /**
     * Stored as the raw code string, with no check that it is "0" or "1".
     */
    private String type;//   0：监理单位工程师 1：项目团队
    /**
     * Fields of RealmObject type are stored as links, so each of these types must itself be a
     * Realm model class. Copying this object into Realm also copies the objects it links to.
     */
    private UnitEngineerBean unitEngineerBean;
    /**
     * QueryProjectBean and TotalOrgBean have their own primary keys. When this record is copied
     * in, a linked project or organisation whose id is already stored runs into the same key rule
     * as saving it directly.
     */
    private QueryProjectBean queryProjectBean;
    private UnitFloorBean unitFloorBean;
    private TotalOrgBean totalOrgBean;

    /**
     * The part and position are kept as flat strings rather than links, so they stay as saved even
     * if other stored data changes.
     */
    private String partName;
    private String partId;
    private String position;

    public String getId() {
        return id;
    }

    public UpImageLastBean setId(String id) {
        this.id = id;
        return this;
    }

    public String getOrgId() {
        return orgId;
    }

    public UpImageLastBean setOrgId(String orgId) {
        this.orgId = orgId;
        return this;
    }

    public String getType() {
        return type;
    }

    public UpImageLastBean setType(String type) {
        this.type = type;
        return this;
    }

    /**
     * On a record read from Realm, each linked getter returns the stored object, or null if no
     * link was set when it was saved.
     */
    public UnitEngineerBean getUnitEngineerBean() {
        return unitEngineerBean;
    }

    public UpImageLastBean setUnitEngineerBean(UnitEngineerBean unitEngineerBean) {
        this.unitEngineerBean = unitEngineerBean;
        return this;
    }

    public QueryProjectBean getQueryProjectBean() {
        return queryProjectBean;
    }

    public UpImageLastBean setQueryProjectBean(QueryProjectBean queryProjectBean) {
        this.queryProjectBean = queryProjectBean;
        return this;
    }

    public UnitFloorBean getUnitFloorBean() {
        return unitFloorBean;
    }

    public UpImageLastBean setUnitFloorBean(UnitFloorBean unitFloorBean) {
        this.unitFloorBean = unitFloorBean;
        return this;
    }

    public TotalOrgBean getTotalOrgBean() {
        return totalOrgBean;
    }

    public UpImageLastBean setTotalOrgBean(TotalOrgBean totalOrgBean) {
        this.totalOrgBean = totalOrgBean;
        return this;
    }

    public String getPartName() {
        return partName;
    }

    public UpImageLastBean setPartName(String partName) {
        this.partName = partName;
        return this;
    }

    public String getPartId() {
        return partId;
    }

    public UpImageLastBean setPartId(String partId) {
        this.partId = partId;
        return this;
    }

    public String getPosition() {
        return position;
    }

    /**
     * Returns this, matching every other setter here, so the chain can end with the position.
     */
    public UpImageLastBean setPosition(String position) {
        this.position = position;
        return this;
    }
}
