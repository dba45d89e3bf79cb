/*
 * Keeps one JSON string per primary-key id as a Realm row. The setters return the bean so id and
 * content can be chained before saving, and findBeanById reads a row back by that id.
 */
package com.android.sun.intelligence.module.diary.bean;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * <坝段 缓存类>
 */


public class LotAreaLocalBean extends RealmObject {
    @PrimaryKey
    private String id;

    private String contentJson;

    public String getId() {
        return id;
    }

    public LotAreaLocalBean setId(String id) {
        this.id = id;
        return this;
    }

    public String getContentJson() {
        return contentJson;
    }

    public LotAreaLocalBean setContentJson(String contentJson) {
        this.contentJson = contentJson;
        return this;
    }

    /**
     * 获取内记录对象
     */
    public static LotAreaLocalBean findBeanById(Realm realm, String id) {
        return realm.where(LotAreaLocalBean.class)
                .equalTo("id", id)
                .findFirst();
    }

}
