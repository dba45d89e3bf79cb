/*
 * Realm-stored shared content attached to a chat message, keyed by that message's id, so each
 * message has at most one. Besides the preview image, name, content and url, it carries busType,
 * busTypeName and busParam for business data, and the project and organization it belongs to.
 * Every column is a String with a plain getter and setter, including size, width and height.
 */
package com.android.sun.intelligence.module.chat.bean;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.io.Serializable;

/**
 * 聊天中转发的分享信息（图片、文件或业务数据），id 为所在消息的 id。
 */
public class ShareBean extends RealmObject implements Serializable {
    /**
     * Same value as the owning message's id, which ties the share to that message one to one.
     */
    @PrimaryKey
    private String id;
    private String previewImgUrl;
    private String name;
    private String content;
    private String busType;
    private String url;
    private String busParam;
    /**
     * Kept as text. Code that needs a number must parse it and handle a null or non-numeric value.
     */
    private String size;
    private String type;
    /**
     * Width and height are also text, so the same parsing applies before using them for layout.
     */
    private String width;
    private String height;
    private String belongProject;
    private String belongOrg;
    private String busTypeName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPreviewImgUrl() {
        return previewImgUrl;
    }

    public void setPreviewImgUrl(String previewImgUrl) {
        this.previewImgUrl = previewImgUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getBusType() {
        return busType;
    }

    public void setBusType(String busType) {
        this.busType = busType;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getBusParam() {
        return busParam;
    }

    public void setBusParam(String busParam) {
        this.busParam = busParam;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getWidth() {
        return width;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getBelongProject() {
        return belongProject;
    }

    public void setBelongProject(String belongProject) {
        this.belongProject = belongProject;
    }

    public String getBelongOrg() {
        return belongOrg;
    }

    public void setBelongOrg(String belongOrg) {
        this.belongOrg = belongOrg;
    }

    public String getBusTypeName() {
        return busTypeName;
    }

    public void setBusTypeName(String busTypeName) {
        this.busTypeName = busTypeName;
    }
}
