/*
 * Carries a picture's URL, its type code and two count strings. It is a plain Serializable bean,
 * not a Realm object, so it is never stored in Realm itself.
 */
package com.android.sun.intelligence.module.schedule.bean;

import java.io.Serializable;

/**
 * Implementing Serializable lets a whole instance be written with Java serialization, since all
 * its fields are strings.
 */
public class SchedulePicBean implements Serializable {
    private String orgSum;
    private String userSum;
    /**
     * The type is stored as the raw code string; nothing here checks that it is "0" or "1".
     */
    private String type;//图片类型 0：审查图 1：施工图
    private String url;

    public String getOrgSum() {
        return orgSum;
    }

    public SchedulePicBean setOrgSum(String orgSum) {
        this.orgSum = orgSum;
        return this;
    }

    public String getUserSum() {
        return userSum;
    }

    public SchedulePicBean setUserSum(String userSum) {
        this.userSum = userSum;
        return this;
    }

    public String getType() {
        return type;
    }

    public SchedulePicBean setType(String type) {
        this.type = type;
        return this;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Each setter returns this, so one instance can be built in a single chained expression.
     */
    public SchedulePicBean setUrl(String url) {
        this.url = url;
        return this;
    }
}
