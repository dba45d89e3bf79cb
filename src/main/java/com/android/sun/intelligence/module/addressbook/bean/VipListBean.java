/*
 * Holds a pair of user ids, userId and touserId, with setters that return this so both can be set
 * in one chained expression.
 */
package com.android.sun.intelligence.module.addressbook.bean;

public class VipListBean {
    private String touserId;
    private String userId;

    public String getUserId() {
        return userId;
    }

    public VipListBean setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    public String getTouserId() {
        return touserId;
    }

    public VipListBean setTouserId(String touserId) {
        this.touserId = touserId;
        return this;
    }


}
