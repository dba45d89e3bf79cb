/*
 * Holds one project record as a Realm row keyed by project id, with names for the project and its
 * two levels of branch. It also keeps two flags that arrive as "0"/"1" strings. Only the
 * foundation flag is turned into a boolean by its getter; the floor flag is handed back as the raw
 * string.
 */
package com.android.sun.intelligence.module.schedule.bean;

import android.text.TextUtils;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.io.Serializable;

public class QueryProjectBean extends RealmObject implements Serializable {
    /**
     * Realm keys stored rows by this id, so two projects with the same id cannot both be stored.
     */
    @PrimaryKey
    private String id ;//项目id
    private String name ;//项目名称
    private String branchId ;//公司id
    private String branchName ;
    private String subBranchId ;//支司id
    private String subBranchName ;
    private String segmentInfo ;//区分字段
    /**
     * Kept as a string, not a boolean, so the raw "0"/"1" value can be stored unchanged;
     * getIsFoundation does the conversion.
     */
    private String isFoundation; //是否是基础工程 0：否 ；1：是
    private String hasFloor; //是否存在楼栋 0：否 ； 1 ：是

    public String getId() {
        return id;
    }
    public void setId(String id) {
        this.id = id;
    }
    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }
    public String getBranchId() {
        return branchId;
    }
    public void setBranchId(String branchId) {
        this.branchId = branchId;
    }
    public String getSubBranchId() {
        return subBranchId;
    }
    public void setSubBranchId(String subBranchId) {
        this.subBranchId = subBranchId;
    }
    public String getBranchName() {
        return branchName;
    }
    public void setBranchName(String branchName) {
        this.branchName = branchName;
    }
    public String getSubBranchName() {
        return subBranchName;
    }
    public void setSubBranchName(String subBranchName) {
        this.subBranchName = subBranchName;
    }
    public String getSegmentInfo() {
        return segmentInfo;
    }
    public void setSegmentInfo(String segmentInfo) {
        this.segmentInfo = segmentInfo;
    }
    /**
     * A null or empty value gives false, and "0" gives false. Any other non-empty text gives true,
     * so "1" gives true and so does an unexpected "2".
     */
    public boolean getIsFoundation() {
        if (!TextUtils.isEmpty(isFoundation)){
            return !isFoundation.equals("0");
        }
        return false;
    }
    /**
     * Unlike the void setters above, this one returns the bean so calls can be chained.
     */
    public QueryProjectBean setIsFoundation(String isFoundation) {
        this.isFoundation = isFoundation;
        return this;
    }

    /**
     * No conversion here: callers get the stored "0"/"1" string, or null, and must compare it
     * themselves.
     */
    public String getHasFloor() {
        return hasFloor;
    }

    public QueryProjectBean setHasFloor(String hasFloor) {
        this.hasFloor = hasFloor;
        return this;
    }
}
