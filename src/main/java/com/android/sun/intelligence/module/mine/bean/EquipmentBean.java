/*
 * Pairs an equipment name with a date string as a Serializable value whose setters return this for
 * chaining.
 */
package com.android.sun.intelligence.module.mine.bean;

import java.io.Serializable;

public class EquipmentBean implements Serializable {
    private String id;
    private String name;
    private String date;

    public String getId() {
        return id;
    }

    public EquipmentBean setId(String id) {
        this.id = id;
        return this;
    }

    public String getName() {
        return name;
    }

    public EquipmentBean setName(String name) {
        this.name = name;
        return this;
    }

    public String getDate() {
        return date;
    }

    public EquipmentBean setDate(String date) {
        this.date = date;
        return this;
    }

    /**
     * The id is not set here and stays null until setId is called; the date is stored exactly as
     * given, with no parsing.
     */
    public EquipmentBean(String name, String date) {
        this.name = name;
        this.date = date;
    }
}
