/*
 * Realm-stored copy of an announcement's detail. It is keyed by id and keeps the content as one
 * JSON string, and its setters return this so a record can be built in one chained expression.
 */
package com.android.sun.intelligence.module.todo.bean;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * 公告详情本地存储
 *
 */

public class AnnouncementLocalBean extends RealmObject {

    @PrimaryKey
    private String id;
    private String contentJson;

    public String getId() {
        return id;
    }

    public AnnouncementLocalBean setId(String id) {
        this.id = id;
        return this;
    }

    public String getContentJson() {
        return contentJson;
    }

    public AnnouncementLocalBean setContentJson(String contentJson) {
        this.contentJson = contentJson;
        return this;
    }

    public static AnnouncementLocalBean findBeanById(Realm realm, String id) {
        // Returns the first stored bean whose id equals the given id, or null when none matches.
        return realm.where(AnnouncementLocalBean.class).equalTo("id", id).findFirst();
    }
}
