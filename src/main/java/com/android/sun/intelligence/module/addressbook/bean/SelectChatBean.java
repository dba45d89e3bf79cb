/*
 * Describes one chosen chat target, a person or a group, by id, name, a type label and a head
 * image url, and is Serializable so the whole object can be passed, for example as an Intent
 * extra. Only the four-argument constructor is declared, so every instance starts from it; setters
 * return this for chaining.
 */
package com.android.sun.intelligence.module.addressbook.bean;

import java.io.Serializable;

public class SelectChatBean implements Serializable {

    /**
     * 群id或者个人id
     */
    String groupId;
    /**
     * 群名称或者个人名称
     */
    String groupName;
    /**
     * 个人还是群组
     */
    String ChatTypeName;

    /**
     * 如果是群  群头像
     */
    String headUrl;

    public String getGroupId() {
        return groupId;
    }

    public SelectChatBean setGroupId(String groupId) {
        this.groupId = groupId;
        return this;
    }

    public String getGroupName() {
        return groupName;
    }

    public SelectChatBean setGroupName(String groupName) {
        this.groupName = groupName;
        return this;
    }

    public String getChatTypeName() {
        return ChatTypeName;
    }

    /**
     * Writes the capitalised ChatTypeName field; the parameter name differs in case, so no this
     * prefix is needed.
     */
    public SelectChatBean setChatTypeName(String chatTypeName) {
        ChatTypeName = chatTypeName;
        return this;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public SelectChatBean setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
        return this;
    }

    public SelectChatBean(String groupId, String groupName, String chatTypeName, String headUrl) {
        this.groupId = groupId;
        this.groupName = groupName;
        ChatTypeName = chatTypeName;
        this.headUrl = headUrl;
    }
}
