/*
 * Caches a record's content in Realm as a single JSON string under a string id, and looks the row
 * up again by that id.
 */
package com.android.sun.intelligence.module.supervision.bean;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class RecordDetailLocalBean extends RealmObject {

    @PrimaryKey
    private String id;
    private String contentJson;

    public String getId() {
        return id;
    }

    public RecordDetailLocalBean setId(String id) {
        this.id = id;
        return this;
    }

    public String getContentJson() {
        return contentJson;
    }

    public RecordDetailLocalBean setContentJson(String contentJson) {
        this.contentJson = contentJson;
        return this;
    }

    /**
     * Matches the id field exactly. Because id is the primary key, at most one row can match, and
     * findFirst returns null when none does. Callers must check for null before reading
     * contentJson.
     */
    public static RecordDetailLocalBean findBeanById(Realm realm,String id) {
        return realm.where(RecordDetailLocalBean.class).equalTo("id", id).findFirst();
    }
}
