/*
 * Stores a JSON text under a string id in a Realm database, one row per id because id is the
 * primary key.
 */
package com.android.sun.intelligence.module.check.bean;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class OrgListLocalBean extends RealmObject {
   @PrimaryKey private String id;
   private String contentJson;

    public String getId() {
        return id;
    }

    public OrgListLocalBean setId(String id) {
        this.id = id;
        return this;
    }

    public String getContentJson() {
        return contentJson;
    }

    public OrgListLocalBean setContentJson(String contentJson) {
        this.contentJson = contentJson;
        return this;
    }

    /**
     * Returns the row whose id equals the given value, or null when Realm finds none, and the
     * result is tied to the given open Realm.
     */
    public static OrgListLocalBean findBeanById(Realm realm, String id) {
        return realm.where(OrgListLocalBean.class).equalTo("id",id).findFirst();
    }


}
