/*
 * Realm-persisted record that stores a JSON string under a String primary key. The setters return
 * this so calls can be chained. findBeanById queries the given Realm for the record whose id
 * matches.
 */
package com.android.sun.intelligence.module.diary.bean;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class DiaryStateListLocalBean extends RealmObject {

    /**
     * Realm enforces uniqueness on this field, so at most one record can match a given id.
     */
    @PrimaryKey
    private String id;

    private String contentJson;


    public String getId() {
        return id;
    }

    public DiaryStateListLocalBean setId(String id) {
        this.id = id;
        return this;
    }

    public String getContentJson() {
        return contentJson;
    }

    public DiaryStateListLocalBean setContentJson(String contentJson) {
        this.contentJson = contentJson;
        return this;
    }

    /**
     * findFirst returns null when no record has this id, so callers must handle null.
     */
    public static DiaryStateListLocalBean findBeanById(Realm realm, String id){
        return realm.where(DiaryStateListLocalBean.class).equalTo("id",id).findFirst();
    }
}
