/*
 * Describes one list entry stored in Realm under a string primary key, with a date, a name, a
 * user's real name and a local flag. Each setter returns this for chaining.
 */
package com.android.sun.intelligence.module.supervision.bean;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.io.Serializable;

public class SideSuperBean extends RealmObject implements Serializable {

    private String userRealName;
    @PrimaryKey
    private String id;
    private String date;
    private String name;
    /**
     * The stored field is named isLocal, so Realm queries on it use that name, while the getter is
     * isLocal() and the setter is setIsLocal. A new instance starts with false, the boolean
     * default.
     */
    private boolean isLocal;

    public String getId() {
        return id;
    }

    public SideSuperBean setId(String id) {
        this.id = id;
        return this;
    }

    public String getDate() {
        return date;
    }

    public SideSuperBean setDate(String date) {
        this.date = date;
        return this;
    }

    public String getName() {
        return name;
    }

    public SideSuperBean setName(String name) {
        this.name = name;
        return this;
    }

    public String getUserRealName() {
        return userRealName;
    }

    public SideSuperBean setUserRealName(String userRealName) {
        this.userRealName = userRealName;
        return this;
    }

    public boolean isLocal() {
        return isLocal;
    }

    public SideSuperBean setIsLocal(boolean isLocal) {
        this.isLocal = isLocal;
        return this;
    }
}
