/*
 * Realm-persisted folder record holding the same id, name, dates and parent id as CabinetDirBean,
 * but as a RealmObject so it can be stored and queried in a Realm database.
 */
package com.android.sun.intelligence.module.cabinet.bean;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * 文件夹bean
 */

public class CabinetDirRealmObject extends RealmObject {

    /**
     * As the primary key, id is unique per table. An update-style insert replaces the existing row
     * with that id, while a plain copy into Realm of a duplicate id fails.
     */
    @PrimaryKey
    private String id;
    private String name;
    private String createDateFmt;
    private String createDate;
    /**
     * The id of the containing folder, matching parentId in CabinetDirBean.
     */
    private String parentId;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCreateDateFmt() {
        return createDateFmt;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getParentId() {
        return parentId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCreateDateFmt(String createDateFmt) {
        this.createDateFmt = createDateFmt;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }
}
