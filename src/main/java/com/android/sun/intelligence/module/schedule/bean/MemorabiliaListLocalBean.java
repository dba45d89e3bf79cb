/*
 * Realm row that caches a whole list as JSON text under an id, so the list can be read back
 * without the server.
 */
package com.android.sun.intelligence.module.schedule.bean;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class MemorabiliaListLocalBean extends RealmObject {
    @PrimaryKey
    private String id;
    private String contentJson;

    public String getId() {
        return id;
    }

    public MemorabiliaListLocalBean setId(String id) {
        this.id = id;
        return this;
    }

    public String getContentJson() {
        return contentJson;
    }

    public MemorabiliaListLocalBean setContentJson(String contentJson) {
        this.contentJson = contentJson;
        return this;
    }

    /**
     * Looks up the cached row with the given id; findFirst returns null when no row has that id.
     */
    public static MemorabiliaListLocalBean findBeanById(Realm realm, String id) {
        return realm.where(MemorabiliaListLocalBean.class).equalTo("id", id).findFirst();
    }
}
