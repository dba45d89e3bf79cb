/*
 * Realm-stored event note keyed by id, holding its content, a date string, an org short name and a
 * flag; it is Serializable so it can go in an Intent. Every setter returns this for chaining.
 */
package com.android.sun.intelligence.module.schedule.bean;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.io.Serializable;

public class MemorabiliaBean extends RealmObject implements Serializable {

    @PrimaryKey
    private String id;
    private String content;
    private String date;
    private String orgSimpleName;

    /**
     * Flag stored in Realm with the note; the shown code only sets and reads it.
     */
    private boolean isThreeDate;

    public String getId() {
        return id;
    }

    public MemorabiliaBean setId(String id) {
        this.id = id;
        return this;
    }

    public String getContent() {
        return content;
    }

    public MemorabiliaBean setContent(String content) {
        this.content = content;
        return this;
    }

    public String getDate() {
        return date;
    }

    public MemorabiliaBean setDate(String date) {
        this.date = date;
        return this;
    }

    /**
     * Reads the orgSimpleName field; the accessor name differs from the stored field name, which
     * is what Realm queries use.
     */
    public String getOrgName() {
        return orgSimpleName;
    }

    public MemorabiliaBean setOrgName(String orgName) {
        this.orgSimpleName = orgName;
        return this;
    }

    public boolean isThreeDate() {
        return isThreeDate;
    }

    public MemorabiliaBean setIsThreeDate(boolean threeDate) {
        isThreeDate = threeDate;
        return this;
    }
}
