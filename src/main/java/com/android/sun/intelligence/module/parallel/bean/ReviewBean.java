/*
 * Holds a review record as a plain, non-Parcelable bean. It links an id, a reform user and date,
 * one ReplyBean and a list of ReviewItemBean change items.
 */
package com.android.sun.intelligence.module.parallel.bean;

import java.util.List;

/**
 * 整改回复
 */
public class ReviewBean {
    private String projectUnitId; //工程-标段id
    /**
     * Set independently of reply. Nothing here ties hasReply to whether reply is null, so the two
     * can disagree.
     */
    private boolean hasReply;
    private String reformDate;  //整改时间
    private String id;
    private ReplyBean reply;    //回复内容
    private String reformUser;
    /**
     * The setter keeps the caller's list reference, and it may be null.
     */
    private List<ReviewItemBean> changeItem;

    public String getProjectUnitId() {
        return projectUnitId;
    }

    public void setProjectUnitId(String projectUnitId) {
        this.projectUnitId = projectUnitId;
    }

    public String getReformUser() {
        return reformUser;
    }

    public void setReformUser(String reformUser) {
        this.reformUser = reformUser;
    }

    public String getReformDate() {
        return reformDate;
    }

    public void setReformDate(String reformDate) {
        this.reformDate = reformDate;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * The getter name isHasReply is derived from the field name hasReply, so tools that map by
     * accessor names see the property as hasReply.
     */
    public boolean isHasReply() {
        return hasReply;
    }

    public void setHasReply(boolean hasReply) {
        this.hasReply = hasReply;
    }

    public ReplyBean getReply() {
        return reply;
    }

    public void setReply(ReplyBean reply) {
        this.reply = reply;
    }


    public List<ReviewItemBean> getChangeItem() {
        return changeItem;
    }

    public void setChangeItem(List<ReviewItemBean> changeItem) {
        this.changeItem = changeItem;
    }
}
