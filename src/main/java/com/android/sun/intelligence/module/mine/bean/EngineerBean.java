/*
 * Carries an engineer's id, full name, short name and type as a Serializable value that can go
 * through Java serialization as a whole. Its setters return this, so calls chain, as in
 * bean.setType(t).setShortName(s).
 */
package com.android.sun.intelligence.module.mine.bean;

import java.io.Serializable;

public class EngineerBean implements Serializable {
    private String id;
    private String engineerName;
    private String shortName;
    private String type;

    public String getId() {
        return id;
    }

    public EngineerBean setId(String id) {
        this.id = id;
        return this;
    }

    public String getEngineerName() {
        return engineerName;
    }

    public EngineerBean setEngineerName(String engineerName) {
        this.engineerName = engineerName;
        return this;
    }

    public String getShortName() {
        return shortName;
    }

    public EngineerBean setShortName(String shortName) {
        this.shortName = shortName;
        return this;
    }

    public String getType() {
        return type;
    }

    public EngineerBean setType(String type) {
        this.type = type;
        return this;
    }

    /**
     * This is the only constructor, and it takes all four fields, so every instance starts fully
     * populated; the arguments run id, full name, short name, type.
     */
    public EngineerBean(String id, String engineerName, String shortName, String type) {
        this.id = id;
        this.engineerName = engineerName;
        this.shortName = shortName;
        this.type = type;
    }
}
