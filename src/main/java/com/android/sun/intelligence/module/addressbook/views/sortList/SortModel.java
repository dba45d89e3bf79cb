package com.android.sun.intelligence.module.addressbook.views.sortList;

/**
 * 排序项：显示名、账号和拼音首字母分组（A-Z 或 #）。
 */
public class SortModel {
    private String name;
    private String userName;
    private String sortLetters;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }
}
