/*
 * Stores one record in Realm as a JSON string keyed by the primary-key id. The setters return this
 * for chaining, and findBeanById returns the matching record, or null when none exists.
 */
package com.android.sun.intelligence.module.diary.bean;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * 室块的Bean
 */
public class ShiKuaiLocalBean extends RealmObject {

    @PrimaryKey
    private String id; //  id
    private String contentJson;

    public ShiKuaiLocalBean() {
    }

    public String getId() {
        return id;
    }

    public ShiKuaiLocalBean setId(String id) {
        this.id = id;
        return this;
    }

    public String getContentJson() {
        return contentJson;
    }

    public ShiKuaiLocalBean setContentJson(String contentJson) {
        this.contentJson = contentJson;
        return this;
    }

    /**
     * The realm must be open on the calling thread, and the result is a managed object tied to
     * that realm.
     */
    public static ShiKuaiLocalBean findBeanById(Realm realm, String id) {
        return realm.where(ShiKuaiLocalBean.class).equalTo("id", id).findFirst();
    }

}
