/*
 * Realm-persisted record of one account's login failure state: the account, a numeric code, a
 * count, a session id, an info text, an image path and a random code, each read and written
 * through a plain getter and setter pair.
 */
package com.android.sun.intelligence.module.login.bean;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class LoginFailureBean  extends RealmObject{
    private String imgPath;
    /**
     * Account is the primary key, so Realm holds at most one row per account, and saving another
     * object with the same account must update that row rather than add one.
     */
    @PrimaryKey
    private String account;
    private int code;
    private int count;
    private String jsessionid;
    private String info;
    private String randomCode;

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getJsessionid() {
        return jsessionid;
    }

    public void setJsessionid(String jsessionid) {
        this.jsessionid = jsessionid;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getRandomCode() {
        return randomCode;
    }

    public void setRandomCode(String randomCode) {
        this.randomCode = randomCode;
    }
}
