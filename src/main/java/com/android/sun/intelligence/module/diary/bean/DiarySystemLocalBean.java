/*
 * Realm row caching a JSON string under an id, with the same lookup shape as
 * DiarySubDirListLocalBean but stored in its own table.
 */
package com.android.sun.intelligence.module.diary.bean;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class DiarySystemLocalBean extends RealmObject {
    @PrimaryKey
    private String id;
    private String contentJson;

    public String getId() {
        return id;
    }

    public DiarySystemLocalBean setId(String id) {
        this.id = id;
        return this;
    }

    public String getContentJson() {
        return contentJson;
    }

    public DiarySystemLocalBean setContentJson(String contentJson) {
        this.contentJson = contentJson;
        return this;
    }

    /**
     * Returns the row with a matching id from the given Realm, or null when absent; the primary
     * key allows at most one match.
     */
    public static DiarySystemLocalBean findBeanById(Realm realm, String id) {
        return realm.where(DiarySystemLocalBean.class)
                .equalTo("id", id)
                .findFirst();
    }
}
