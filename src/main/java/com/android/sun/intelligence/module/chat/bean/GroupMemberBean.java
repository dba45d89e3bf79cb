/*
 * Plain data object for one member in the group-member response, not stored in Realm. It holds
 * user name, display name, head image URL and role name as Strings with plain accessors.
 */
package com.android.sun.intelligence.module.chat.bean;

/**
 * 群成员（group/getGroupUserV02.do 的 dataList 一项）。
 */
public class GroupMemberBean {
    private String userName;
    private String realName;
    private String headUrl;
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

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }
}
