/*
 * Caches a schedule payload in Realm as one JSON string under a string primary key, so it can be
 * read back without parsing it into beans. The setters return this so calls can be chained, and
 * findBeanById returns null when no row has that id.
 */
package com.android.sun.intelligence.module.main.bean;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * 首页日程缓存对象
 */
public class IndexScheduleLocalBean extends RealmObject {
    @PrimaryKey private String id;
    private String contentJson;

    public String getId() {
        return id;
    }

    public IndexScheduleLocalBean setId(String id) {
        this.id = id;
        return this;
    }

    public String getContentJson() {
        return contentJson;
    }

    public IndexScheduleLocalBean setContentJson(String contentJson) {
        this.contentJson = contentJson;
        return this;
    }

    public static IndexScheduleLocalBean findBeanById(Realm realm,String id){
        return realm.where(IndexScheduleLocalBean.class).equalTo("id",id).findFirst();
    }
}
