/*
 * Caches one schedule screen's content as a JSON string in Realm, stored under an id so it can be
 * read back later by that id.
 */
package com.android.sun.intelligence.module.schedule.bean;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class ScheduleMainLocalBean extends RealmObject {
    @PrimaryKey
    private String id;
    /**
     * The content is kept as serialized JSON text; this class neither parses it nor checks it.
     */
    private String contentJson;

    public String getId() {
        return id;
    }

    public ScheduleMainLocalBean setId(String id) {
        this.id = id;
        return this;
    }

    public String getContentJson() {
        return contentJson;
    }

    public ScheduleMainLocalBean setContentJson(String contentJson) {
        this.contentJson = contentJson;
        return this;
    }

    /**
     * Since id is the primary key, at most one row matches; Realm's findFirst returns null when
     * none does.
     */
    public static ScheduleMainLocalBean findBeanById(Realm realm, String id) {
        return realm.where(ScheduleMainLocalBean.class).equalTo("id", id).findFirst();
    }
}
