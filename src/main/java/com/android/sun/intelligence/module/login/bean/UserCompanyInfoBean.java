/*
 * Realm-persisted pair of a company id and its name, set and read through plain accessors.
 */
package com.android.sun.intelligence.module.login.bean;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class UserCompanyInfoBean extends RealmObject{
    /**
     * The company id is the primary key, so each id maps to at most one stored row.
     */
    @PrimaryKey
    private String entId;
    private String entName;

    public String getEntId() {
        return entId;
    }

    public String getEntName() {
        return entName;
    }

    public void setEntId(String entId) {
        this.entId = entId;
    }

    public void setEntName(String entName) {
        this.entName = entName;
    }
}
