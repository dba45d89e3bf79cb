/*
 * Mutable holder of a user's login name, display name, avatar URL and role label, with one getter
 * and setter per field and no logic. Every field starts null, so list code that shows realName or
 * loads headerUrl has to handle a missing value.
 */
package com.android.sun.intelligence.module.addressbook.bean;

/**
 * 群成员等列表使用的简单用户信息。
 */
public class SimpleUserInfo {
    private String userName;
    private String realName;
    private String headerUrl;
    private String roleName;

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

    public String getHeaderUrl() {
        return headerUrl;
    }

    public void setHeaderUrl(String headerUrl) {
        this.headerUrl = headerUrl;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }
}
