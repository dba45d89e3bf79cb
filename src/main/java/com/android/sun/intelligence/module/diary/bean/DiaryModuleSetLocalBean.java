/*
 * Stores one record per id in a Realm database, with the record's content kept as a JSON string.
 */
package com.android.sun.intelligence.module.diary.bean;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class DiaryModuleSetLocalBean extends RealmObject {
    @PrimaryKey
    private String id;
    //json 字符串
    private String contentJson;

    public DiaryModuleSetLocalBean() {
    }

    public String getId() {
        return id;
    }

    public DiaryModuleSetLocalBean setId(String id) {
        this.id = id;
        return this;
    }

    public String getContentJson() {
        return contentJson;
    }

    public DiaryModuleSetLocalBean setContentJson(String contentJson) {
        this.contentJson = contentJson;
        return this;
    }

    /**
     * Matches on the field name "id", so renaming that field breaks the query; returns null when
     * no record has the id, and at most one can match since id is the primary key.
     */
    public static DiaryModuleSetLocalBean findBeanById(Realm realm, String id){
        return realm.where(DiaryModuleSetLocalBean.class).equalTo("id",id)
                .findFirst();

    }





}
