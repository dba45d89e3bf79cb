/*
 * A Realm-persisted record of one request between two users. It holds the requester and target
 * ids, a creation time in two forms, an integer status, and display details such as head image,
 * enterprise name, user name and real name. The id is the primary key. The first group of setters
 * returns void, while the setters from status onward return this for chaining. As with any managed
 * Realm object, setters on an object already stored must run inside a write transaction.
 */
package com.android.sun.intelligence.module.addressbook.bean;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * 通信录申请
 */

public class ContactApplyBean extends RealmObject {
    /**
     * Realm enforces uniqueness on this key, so inserting a second object with the same id fails
     * unless it goes through an insert-or-update call.
     */
    @PrimaryKey
    private String id;//id
    private String userId;//用户id
    private String toUserId;//目标id
    /**
     * The formatted time string and the numeric createDate are set independently. Nothing here
     * derives one from the other or keeps the two in step.
     */
    private String createDateFmt;//时间
    private long createDate;//时间
    /**
     * Stored as a plain int. This class defines no allowed values or transitions, so the meaning
     * of each number is set wherever it is written.
     */
    private int status;//状态
    private String headURL;
    private String entName;
    private String userName;
    private String userRealName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getToUserId() {
        return toUserId;
    }

    public void setToUserId(String toUserId) {
        this.toUserId = toUserId;
    }

    public String getCreateDateFmt() {
        return createDateFmt;
    }

    public void setCreateDateFmt(String createDateFmt) {
        this.createDateFmt = createDateFmt;
    }

    public long getCreateDate() {
        return createDate;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Returns this, so a status change can be chained with the display-field setters below.
     */
    public ContactApplyBean setStatus(int status) {
        this.status = status;
        return this;
    }

    public String getHeadURL() {
        return headURL;
    }

    public ContactApplyBean setHeadURL(String headURL) {
        this.headURL = headURL;
        return this;
    }

    public String getEntName() {
        return entName;
    }

    public ContactApplyBean setEntName(String entName) {
        this.entName = entName;
        return this;
    }

    public String getUserName() {
        return userName;
    }

    public ContactApplyBean setUserName(String userName) {
        this.userName = userName;
        return this;
    }

    public String getUserRealName() {
        return userRealName;
    }

    public ContactApplyBean setUserRealName(String userRealName) {
        this.userRealName = userRealName;
        return this;
    }
}
