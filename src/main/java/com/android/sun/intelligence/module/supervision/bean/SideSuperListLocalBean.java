/*
 * Keeps a JSON string in Realm under a string primary key, with a static lookup that finds the row
 * for a given id. It has the same shape as RecordDetailLocalBean but is a separate Realm table.
 */
package com.android.sun.intelligence.module.supervision.bean;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class SideSuperListLocalBean extends RealmObject {

    @PrimaryKey
    private String id;
    private String contentJson;

    public String getId() {
        return id;
    }

    public SideSuperListLocalBean setId(String id) {
        this.id = id;
        return this;
    }

    public String getContentJson() {
        return contentJson;
    }

    public SideSuperListLocalBean setContentJson(String contentJson) {
        this.contentJson = contentJson;
        return this;
    }

    /**
     * Returns the single row whose id equals the argument, since id is the primary key, or null
     * when no row matches.
     */
    public static SideSuperListLocalBean findBeanById(Realm realm, String id){
        return realm.where(SideSuperListLocalBean.class)
                .equalTo("id",id)
                .findFirst();
    }
}
