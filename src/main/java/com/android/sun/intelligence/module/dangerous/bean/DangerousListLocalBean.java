/*
 * Caches one list entry in a Realm database as an id plus a JSON string, and looks entries up
 * again by id through findBeanById.
 */
package com.android.sun.intelligence.module.dangerous.bean;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class DangerousListLocalBean extends RealmObject {
    /**
     * Realm primary key, so each id matches at most one stored row.
     */
    @PrimaryKey private String id;
    private String contentJson;

    public DangerousListLocalBean() {
    }

    public String getId() {
        return id;
    }

    public DangerousListLocalBean setId(String id) {
        this.id = id;
        return this;
    }


    public String getContentJson() {
        return contentJson;
    }

    public DangerousListLocalBean setContentJson(String contentJson) {
        this.contentJson = contentJson;
        return this;
    }


    /**
     * Filters on the field by its string name "id", so renaming the field breaks this query;
     * returns null when no row matches, and any result is tied to db and the thread that opened
     * it.
     */
    public static DangerousListLocalBean findBeanById(Realm db, String id) {
       return db.where(DangerousListLocalBean.class).equalTo("id", id).findFirst();
    }
}
