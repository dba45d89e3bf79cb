/*
 * Holds one duty member's id, real name and mobile number as strings. It is Serializable with a
 * fixed serialVersionUID, so a changed class still reads older data: unknown fields are ignored
 * and missing ones are left null.
 */
package com.android.sun.intelligence.module.calendar.bean;

import java.io.Serializable;

public class OnDutyMemberBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String usersId;
    private String usersRealName;
    private String mobile;

    public String getUsersId() {
        return usersId;
    }

    public String getUsersRealName() {
        return usersRealName;
    }

    public String getMobile() {
        return mobile;
    }

    public void setUsersId(String usersId) {
        this.usersId = usersId;
    }

    public void setUsersRealName(String usersRealName) {
        this.usersRealName = usersRealName;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
