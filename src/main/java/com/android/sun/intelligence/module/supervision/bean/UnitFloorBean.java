/*
 * Realm-persisted, serializable row keyed by a unique id string and holding one floorNum string.
 * Each setter returns this, so an object can be filled in one chained expression before it is
 * saved.
 */
package com.android.sun.intelligence.module.supervision.bean;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.io.Serializable;

public class UnitFloorBean extends RealmObject implements Serializable {

    @PrimaryKey
    private String id;
    private String floorNum;

    public String getId() {
        return id;
    }

    public UnitFloorBean setId(String id) {
        this.id = id;
        return this;
    }

    public String getFloorNum() {
        return floorNum;
    }

    public UnitFloorBean setFloorNum(String floorNum) {
        this.floorNum = floorNum;
        return this;
    }
}
