/*
 * Realm model that caches one JSON text per id for check record details. The primary key allows at
 * most one stored row per id, contentJson holds the serialized content, and findBeanById fetches a
 * row by that key; Realm needs the public no-argument constructor.
 */
package com.android.sun.intelligence.module.check.bean;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class TroubleDetailsLocalBean extends RealmObject {

    @PrimaryKey
    private String id;
    private String contentJson;

    public TroubleDetailsLocalBean() {
    }

    public String getId() {
        return id;
    }

    public TroubleDetailsLocalBean setId(String id) {
        this.id = id;
        return this;
    }

    public String getContentJson() {
        return contentJson;
    }

    public TroubleDetailsLocalBean setContentJson(String contentJson) {
        this.contentJson = contentJson;
        return this;
    }

    /**
     * 根据id查找一个本地Bean
     *
     * @param realm  Realm
     * @param tempId String
     * @return TroubleDetailsLocalBean，没有则为null
     */
    public static TroubleDetailsLocalBean findBeanById(Realm realm, String tempId) {
        // The field is named by the string "id", so renaming the field makes this query fail at
        // run time; a returned object stays tied to this Realm and its thread.
        return realm.where(TroubleDetailsLocalBean.class).equalTo("id", tempId).findFirst();
    }
}
