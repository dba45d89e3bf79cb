/*
 * Realm-stored business card keyed by userName, with the display name, head image URL and abbName.
 * Because userName is the primary key, there can be at most one stored card per user.
 */
package com.android.sun.intelligence.module.chat.bean;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.io.Serializable;

/**
 * 名片消息：以用户名为主键，同一张名片再次发送时复用。
 */
public class BusCardBean extends RealmObject implements Serializable {
    @PrimaryKey
    private String userName;
    private String realName;
    private String headUrl;
    private String abbName;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public String getAbbName() {
        return abbName;
    }

    public void setAbbName(String abbName) {
        this.abbName = abbName;
    }

    /**
     * Looks the card up by its primary key. findFirst returns null when no row has that userName.
     * The Realm passed in must belong to the calling thread.
     */
    public static BusCardBean findBeanByUserName(Realm realm, String userName) {
        return realm.where(BusCardBean.class).equalTo("userName", userName).findFirst();
    }
}
