/*
 * Keeps a JSON text in a Realm database keyed by a string id, and as id is the primary key each id
 * maps to at most one row.
 */
package com.android.sun.intelligence.module.check.bean;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class RectifyTrackingLocalBean extends RealmObject {
   @PrimaryKey private String id;
   private String contentJson;

    public String getId() {
        return id;
    }

    public RectifyTrackingLocalBean setId(String id) {
        this.id = id;
        return this;
    }

    public String getContentJson() {
        return contentJson;
    }

    public RectifyTrackingLocalBean setContentJson(String contentJson) {
        this.contentJson = contentJson;
        return this;
    }

    /**
     * Queries the given Realm for the row with this id and returns it, or null if no row matches.
     * The returned object belongs to that Realm instance.
     */
    public static RectifyTrackingLocalBean findBeanById(Realm realm, String id) {
        return realm.where(RectifyTrackingLocalBean.class).equalTo("id",id).findFirst();
    }


}
