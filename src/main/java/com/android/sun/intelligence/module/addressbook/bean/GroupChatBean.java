/*
 * Holds the id, name and avatar URL of a saved group chat. It has getters only, so a field never
 * filled reads as null.
 */
package com.android.sun.intelligence.module.addressbook.bean;

/**
 * 通讯录中保存的群聊（group/getGroupListInContract.do 的 dataList 项）。
 */
public class GroupChatBean {
    private String id;
    private String name;
    private String headUrl;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getHeadUrl() {
        return headUrl;
    }
}
