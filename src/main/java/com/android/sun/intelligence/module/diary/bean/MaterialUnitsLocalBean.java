/*
 * Keeps one JSON string per primary-key id as a Realm row. The chaining setters fill in a row, and
 * findBeanById fetches it back by id.
 */
package com.android.sun.intelligence.module.diary.bean;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * 单位工程缓存类
 */

public class MaterialUnitsLocalBean extends RealmObject {
    @PrimaryKey
    private String id;

    private String contentJson;

    public String getId() {
        return id;
    }

    public MaterialUnitsLocalBean setId(String id) {
        this.id = id;
        return this;
    }

    public String getContentJson() {
        return contentJson;
    }

    public MaterialUnitsLocalBean setContentJson(String contentJson) {
        this.contentJson = contentJson;
        return this;
    }

    /**
     * 获取内记录对象
     */
    public static MaterialUnitsLocalBean findBeanById(Realm realm, String id) {
        // The literal "id" must match the field name; findFirst gives null when no row matches.
        return realm.where(MaterialUnitsLocalBean.class)
                .equalTo("id", id)
                .findFirst();
    }
}
