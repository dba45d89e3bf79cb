/*
 * A tree node for the contact list that extends AddressBookBaseBean with group and organisation
 * details plus an optional list of child nodes. The three value constructors fill different
 * subsets of fields and leave the rest null, except userName, which starts as an empty string.
 * Instances cross process and component boundaries as Parcelables. writeToParcel and the Parcel
 * constructor must handle the base fields first and then the same ten fields in the same order, so
 * any field added to one must be added to the other at the same position.
 */
package com.android.sun.intelligence.module.addressbook.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 联系人左边列表item
 */
public class GroupItem extends AddressBookBaseBean implements Parcelable {

    private String orgType;
    private String orgTypeName;
    /**
     * The contact count is kept as a string, exactly as passed in, and is not computed from
     * childList.
     */
    private String ContactNumber;//联系人数量

    private String GroupTypeName;
    private String headUrl;
    private String type;
    private String higerAuthoritiesId;
    /**
     * Defaults to an empty string for instances built here. A parcel carrying a null value leaves
     * it null after unparcelling.
     */
    private String userName ="";
    private String relationId;
    /**
     * Child nodes of this group. They are parcelled through AddressBookBaseBean's CREATOR, and a
     * null list stays null across a parcel round trip.
     */
    private List<AddressBookBaseBean> childList;


    public GroupItem() {
    }

    /**
     * The read order mirrors writeToParcel exactly. super(in) must run first because the base
     * class wrote its fields ahead of these.
     */
    protected GroupItem(Parcel in) {
        super(in);
        GroupTypeName = in.readString();
        headUrl = in.readString();
        type = in.readString();
        higerAuthoritiesId = in.readString();
        userName = in.readString();
        relationId = in.readString();
        orgType = in.readString();
        orgTypeName = in.readString();
        ContactNumber = in.readString();
        childList = in.createTypedArrayList(AddressBookBaseBean.CREATOR);
    }

    /**
     * Sets only type and count on top of the base fields. Group name, head URL, parent id and the
     * org fields stay null.
     */
    public GroupItem(String id, String name, String type, boolean checkBox, String num, int itemType) {
        super(id, name, checkBox, itemType);
        this.type = type;
        this.ContactNumber = num;
    }

    //组--父亲
    public GroupItem(String id, String name, boolean checkBox, String GroupTypeName, String headUrl, int itemType) {
        super(id, name, checkBox, itemType);
        // Only the display name and head image are set here. type, ContactNumber and the org
        // fields stay null.
        this.GroupTypeName = GroupTypeName;
        this.headUrl = headUrl;

    }

    /**
     * The fullest constructor. It still leaves GroupTypeName, headUrl, relationId and childList
     * unset.
     */
    public GroupItem(String id, String name, String higerAuthoritiesId, String type, boolean checkBox, String orgType, String orgTypeName, String ContactNumber, int itemType) {
        super(id, name, checkBox, itemType);
        this.higerAuthoritiesId = higerAuthoritiesId;
        this.type = type;
        this.orgType = orgType;
        this.orgTypeName = orgTypeName;
        this.ContactNumber = ContactNumber;
    }

    /**
     * Android finds this static CREATOR by name to rebuild GroupItem objects and arrays from a
     * Parcel.
     */
    public static final Creator<GroupItem> CREATOR = new Creator<GroupItem>() {
        @Override
        public GroupItem createFromParcel(Parcel in) {
            return new GroupItem(in);
        }

        @Override
        public GroupItem[] newArray(int size) {
            return new GroupItem[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The base fields go first, matching the super(in) call that reads them back.
        super.writeToParcel(dest, flags);
        dest.writeString(GroupTypeName);
        dest.writeString(headUrl);
        dest.writeString(type);
        dest.writeString(higerAuthoritiesId);
        dest.writeString(userName);
        dest.writeString(relationId);
        dest.writeString(orgType);
        dest.writeString(orgTypeName);
        dest.writeString(ContactNumber);
        dest.writeTypedList(childList);
    }

    public String getRelationId() {
        return relationId;
    }

    public List<AddressBookBaseBean> getChildList() {
        return childList;
    }


    public void setChildList(List<AddressBookBaseBean> childList) {
        this.childList = childList;
    }

    public void setRelationId(String relationId) {
        this.relationId = relationId;
    }

    public String getHigerAuthoritiesId() {
        return higerAuthoritiesId;
    }

    public void setHigerAuthoritiesId(String higerAuthoritiesId) {
        this.higerAuthoritiesId = higerAuthoritiesId;
    }


    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }


    public String getOrgType() {
        return orgType;
    }

    public void setOrgType(String orgType) {
        this.orgType = orgType;
    }

    public String getOrgTypeName() {
        return orgTypeName;
    }

    public void setOrgTypeName(String orgTypeName) {
        this.orgTypeName = orgTypeName;
    }

    public String getContactNumber() {
        return ContactNumber;
    }

    /**
     * Named differently from its getter, but it only replaces the stored count string and returns
     * this for chaining.
     */
    public GroupItem setNewContactNumber(String ContactNumber) {
        this.ContactNumber = ContactNumber;
        return this;
    }


    public String getGroupTypeName() {
        return GroupTypeName;
    }

    public GroupItem setGroupTypeName(String GroupTypeName) {
        this.GroupTypeName = GroupTypeName;
        return this;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public GroupItem setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
        return this;
    }

    @Override
    public int describeContents() {
        // Zero: no file descriptors are written into the parcel.
        return 0;
    }
}
