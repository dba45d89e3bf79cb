/*
 * A Realm record that caches a cabinet list as a JSON string keyed by id. findBeanById fetches the
 * record, and the chained setters return this so id and content can be set in one expression.
 */
package com.android.sun.intelligence.module.cabinet.bean;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class CabinetListLocalBean extends RealmObject{
    @PrimaryKey
    private String id;

    private String contentJson;//内容json结构

    public static CabinetListLocalBean findBeanById(Realm realm,String id){
        // Returns null when no stored row has this id.
        return realm.where(CabinetListLocalBean.class).equalTo("id",id).findFirst();
    }

    public String getId() {
        return id;
    }

    public CabinetListLocalBean setId(String id) {
        this.id = id;
        return this;
    }

    public String getContentJson() {
        return contentJson;
    }

    public CabinetListLocalBean setContentJson(String contentJson) {
        this.contentJson = contentJson;
        return this;
    }
}
