/*
 * Stores safety-related initial data in Realm as a JSON string keyed by the primary-key id. The
 * setters return this for chaining, and findBeanById looks up a record by that key. Realm's
 * findFirst returns null when no record matches.
 */
package com.android.sun.intelligence.module.diary.bean;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * 安监的初始化数据
 */
public class SecurityInitDataLocalBean extends RealmObject {

    @PrimaryKey
    private String id; //  id
    private String contentJson;

    public SecurityInitDataLocalBean() {
    }

    public String getId() {
        return id;
    }

    public SecurityInitDataLocalBean setId(String id) {
        this.id = id;
        return this;
    }

    public String getContentJson() {
        return contentJson;
    }

    public SecurityInitDataLocalBean setContentJson(String contentJson) {
        this.contentJson = contentJson;
        return this;
    }

    /**
     * The realm must be open on the calling thread, and the returned object stays live only while
     * that realm is open.
     */
    public static SecurityInitDataLocalBean findBeanById(Realm realm, String id) {
        return realm.where(SecurityInitDataLocalBean.class).equalTo("id", id).findFirst();
    }

}
