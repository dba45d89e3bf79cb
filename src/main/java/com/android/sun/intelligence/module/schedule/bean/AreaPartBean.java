/*
 * Realm-stored area or part keyed by id, also Serializable so SelectQuTypeActivity can pass it in
 * and out through Intent extras; setters return this for chaining.
 */
package com.android.sun.intelligence.module.schedule.bean;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.io.Serializable;

/**
 * 片区、部位
 */
public class AreaPartBean extends RealmObject implements Serializable {

    @PrimaryKey
    private String id;
    private String name;

    /**
     * Selection mark used to highlight the preselected row in the picker; as a plain field it is
     * also stored by Realm.
     */
    private boolean isSelected;


    public String getId() {
        return id;
    }

    public AreaPartBean setId(String id) {
        this.id = id;
        return this;
    }

    public String getName() {
        return name;
    }

    public AreaPartBean setName(String name) {
        this.name = name;
        return this;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public AreaPartBean setSelected(boolean selected) {
        isSelected = selected;
        return this;
    }
}
