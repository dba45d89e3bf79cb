/*
 * Stores one JSON string per id in a Realm database. The id is the primary key, so each id has at
 * most one row. The setters return this for chaining, and findBeanById reads a row back.
 */
package com.android.sun.intelligence.module.diary.bean;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * @Description:界面Json 缓存类
 */
public class orgManagedByJianLiLocalBean extends RealmObject {

    @PrimaryKey
    private String id;

    private String contentJson;//该id 对应的 日志界面Json

    /**
     * Realm requires a public no-argument constructor to create instances.
     */
    public orgManagedByJianLiLocalBean() {
    }

    public String getId() {
        return id;
    }

    public orgManagedByJianLiLocalBean setId(String id) {
        this.id = id;
        return this;
    }

    public String getContentJson() {
        return contentJson;
    }

    public orgManagedByJianLiLocalBean setContentJson(String contentJson) {
        this.contentJson = contentJson;
        return this;
    }

    /**
     * Queries on the primary key and returns the single matching row, or null when no row has that
     * id.
     */
    public static orgManagedByJianLiLocalBean findBeanById(Realm realm, String id){
       return  realm.where(orgManagedByJianLiLocalBean.class)
                .equalTo("id", id)
                .findFirst();
    }

}
