/*
 * Holds four strings for one search result: id, user name, real name and a head image URL. All
 * four are set through the constructor, and each setter returns the same instance so that calls
 * can be chained.
 */
package com.android.sun.intelligence.module.addressbook.bean;

public class AddSearchBean {
    private String userName;
    private String realName;
    private String id;
    private String headURL;

    /**
     * The parameter order is id, userName, realName, head, which is not the order the fields are
     * declared in. Callers pass the values by position, so swapping two strings compiles but
     * stores the wrong values.
     */
    public AddSearchBean(String id, String userName, String realName, String head) {
        this.id = id;
        this.userName = userName;
        this.realName = realName;
        headURL = head;

    }

    public String getUserName() {
        return userName;
    }

    public AddSearchBean setUserName(String userName) {
        this.userName = userName;
        return this;
    }

    public String getRealName() {
        return realName;
    }

    public AddSearchBean setRealName(String realName) {
        this.realName = realName;
        return this;
    }

    public String getId() {
        return id;
    }

    public AddSearchBean setId(String id) {
        this.id = id;
        return this;
    }

    /**
     * Reads the headURL field. The accessor pair spells it HeadUrl, so search on both spellings
     * when renaming.
     */
    public String getHeadUrl() {
        return headURL;
    }

    public AddSearchBean setHeadUrl(String headURL) {
        this.headURL = headURL;
        return this;
    }
}
