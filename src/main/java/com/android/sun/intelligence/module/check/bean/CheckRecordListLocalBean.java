/*
 * Realm row that caches a JSON string under a unique id; since id is the primary key there is at
 * most one row per id.
 */
package com.android.sun.intelligence.module.check.bean;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class CheckRecordListLocalBean extends RealmObject {

    @PrimaryKey
    private String id;
    private String contentJson;

    public String getId() {
        return id;
    }

    public CheckRecordListLocalBean setId(String id) {
        this.id = id;
        return this;
    }

    public String getContentJson() {
        return contentJson;
    }

    public CheckRecordListLocalBean setContentJson(String contentJson) {
        this.contentJson = contentJson;
        return this;
    }

    /**
     * 根据id查询数据
     */
    public static CheckRecordListLocalBean findBeanById(Realm realm, String id) {
        // Looks up the row whose primary key equals id and returns the managed object, or null
        // when none matches.
        return realm.where(CheckRecordListLocalBean.class)
                .equalTo("id", id)
                .findFirst();
    }
}
