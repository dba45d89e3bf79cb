/*
 * Realm-persisted, serializable row keyed by a unique id string, with name, hasFloor and
 * unitTypeId strings. Each setter returns this so calls chain, for example new
 * UnitEngineerBean().setId(a).setName(b). LocalRecordFragment reads only getName from it when
 * building a record's label.
 */
package com.android.sun.intelligence.module.supervision.bean;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.io.Serializable;

public class UnitEngineerBean extends RealmObject implements Serializable {
    @PrimaryKey
    private String id;
    private String hasFloor;
    private String name;
    private String unitTypeId;

    public String getHasFloor() {
        return hasFloor;
    }

    public UnitEngineerBean setHasFloor(String hasFloor) {
        this.hasFloor = hasFloor;
        return this;
    }

    public String getId() {
        return id;
    }

    public UnitEngineerBean setId(String id) {
        this.id = id;
        return this;
    }

    public String getName() {
        return name;
    }

    public UnitEngineerBean setName(String name) {
        this.name = name;
        return this;
    }

    public String getUnitTypeId() {
        return unitTypeId;
    }

    public UnitEngineerBean setUnitTypeId(String unitTypeId) {
        this.unitTypeId = unitTypeId;
        return this;
    }
}
