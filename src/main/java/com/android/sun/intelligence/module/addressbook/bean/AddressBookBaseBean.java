/*
 * Holds the fields shared by address-book list items and moves them through a Parcel. The
 * constructors set staff either from the runtime class or explicitly. The Parcel constructor and
 * writeToParcel use the same field order, and CREATOR rebuilds base-class instances.
 */
package com.android.sun.intelligence.module.addressbook.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 通讯录列表项基类：分组（GroupItem）与人员（StaffBean）共用的 id、名称、选中状态和所属分组类型
 * （AddressBookUtil 的 MY_* 常量）。
 */
public class AddressBookBaseBean implements Parcelable {
    private String id;
    private String name;
    private boolean selected;
    private boolean staff;
    private int groupType;

    public AddressBookBaseBean() {
        // The check runs on the object being built, so a StaffBean constructed through super()
        // still gets true.
        staff = this instanceof StaffBean;
    }

    public AddressBookBaseBean(String id, String name, int groupType) {
        this();
        this.id = id;
        this.name = name;
        this.groupType = groupType;
    }

    /** staff: 是否人员（GroupItem 传 false，StaffBean 传 true）；新建时未选中 */
    public AddressBookBaseBean(String id, String name, boolean staff, int groupType) {
        // The explicit flag overrides what the class check just set.
        this(id, name, groupType);
        this.staff = staff;
    }

    /**
     * Reads in exactly the order writeToParcel writes (id, name, selected, staff, groupType);
     * changing one side alone shifts every later field. It is protected so subclasses can read
     * these first.
     */
    protected AddressBookBaseBean(Parcel in) {
        id = in.readString();
        name = in.readString();
        selected = in.readByte() != 0;
        staff = in.readByte() != 0;
        groupType = in.readInt();
    }

    /**
     * createFromParcel always builds the base class, so a subclass read through this CREATOR comes
     * back as a plain AddressBookBaseBean holding only these five fields.
     */
    public static final Creator<AddressBookBaseBean> CREATOR = new Creator<AddressBookBaseBean>() {
        @Override
        public AddressBookBaseBean createFromParcel(Parcel in) {
            return new AddressBookBaseBean(in);
        }

        @Override
        public AddressBookBaseBean[] newArray(int size) {
            return new AddressBookBaseBean[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        // Each boolean is written as one byte, 1 or 0; any nonzero byte reads back as true.
        dest.writeByte((byte) (selected ? 1 : 0));
        dest.writeByte((byte) (staff ? 1 : 0));
        dest.writeInt(groupType);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /** 是否人员（否则为分组） */
    public boolean isStaff() {
        return staff;
    }

    public void setStaff(boolean staff) {
        this.staff = staff;
    }

    public int getGroupType() {
        return groupType;
    }

    public void setGroupType(int groupType) {
        this.groupType = groupType;
    }
}
