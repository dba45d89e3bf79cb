/*
 * Realm-stored item of a subscription account's message. publicId names the account and msgId the
 * message the item belongs to. Only id is the primary key, so several items can share one msgId.
 * Each item carries bodyType, content, a numeric timeStamp and the display fields name, url,
 * previewImgUrl, desc and publishDate, all with plain accessors.
 */
package com.android.sun.intelligence.module.chat.bean;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.io.Serializable;

/**
 * 订阅号消息的一条图文：publicId 为订阅号，msgId 为所属消息。
 */
public class SubscribeMsgBean extends RealmObject implements Serializable {
    /**
     * Unique per item, unlike msgId, which groups the items of one message.
     */
    @PrimaryKey
    private String id;
    private String msgId;
    private String bodyType;
    private String content;
    /**
     * Stored as a long, while publishDate is free text, so ordering by time has to use this field.
     */
    private long timeStamp;
    private String publicId;
    private String name;
    private String url;
    private String previewImgUrl;
    private String desc;
    private String publishDate;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getBodyType() {
        return bodyType;
    }

    public void setBodyType(String bodyType) {
        this.bodyType = bodyType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public String getPublicId() {
        return publicId;
    }

    public void setPublicId(String publicId) {
        this.publicId = publicId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPreviewImgUrl() {
        return previewImgUrl;
    }

    public void setPreviewImgUrl(String previewImgUrl) {
        this.previewImgUrl = previewImgUrl;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getPublishDate() {
        return publishDate;
    }

    public void setPublishDate(String publishDate) {
        this.publishDate = publishDate;
    }
}
