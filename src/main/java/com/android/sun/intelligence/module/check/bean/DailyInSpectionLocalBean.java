/*
 * Realm row with just a primary key id and a JSON string; its setters return this so both fields
 * can be set in one chain.
 */
package com.android.sun.intelligence.module.check.bean;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * 日常巡检本地化bean
 */

public class DailyInSpectionLocalBean extends RealmObject {
    @PrimaryKey
    private String id;
    private String contentJson;

    public String getId() {
        return id;
    }

    public DailyInSpectionLocalBean setId(String id) {
        this.id = id;
        return this;
    }

    public String getContentJson() {
        return contentJson;
    }

    public DailyInSpectionLocalBean setContentJson(String contentJson) {
        this.contentJson = contentJson;
        return this;
    }

    /**
     * 根据id查询数据
     */
    public static DailyInSpectionLocalBean findBeanById(Realm realm, String id) {
        // Queries by primary key and returns the first managed match, or null when the id is
        // absent, which callers must handle before reading contentJson.
        return realm.where(DailyInSpectionLocalBean.class)
                .equalTo("id", id)
                .findFirst();
    }
}
