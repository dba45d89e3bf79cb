/*
 * Holds a new parallel record form as a Parcelable, so it can cross Android component boundaries.
 * Most fields are strings, plus an int file type, a nested FormValueBean and a list of CheckItem.
 * writeToParcel writes the fields in one fixed sequence. The Parcel constructor reads them back in
 * that same sequence. CREATOR is the entry point the platform uses to rebuild instances from a
 * parcel.
 */
package com.android.sun.intelligence.module.parallel.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class NewParallelBean implements Parcelable {
    private String state;
    private String sendOrgId;
    private String sendCompanyId;
    private String aprovalId;
    private String aprovalOrgId;
    private String aprovalUserId;
    private String aprovalUserName;
    /**
     * This is a primitive int, so an unset bean carries 0 rather than null, and 0 is what gets
     * written to the parcel.
     */
    private int fileType;
    private String title;
    private FormValueBean formValue;
    /**
     * The setter stores the given list reference itself, so later changes to that list show
     * through this bean.
     */
    private List<CheckItem> checkItem;
    private String cooOrgIds;

    public String getAprovalUserId() {
        return aprovalUserId;
    }

    public void setAprovalUserId(String aprovalUserId) {
        this.aprovalUserId = aprovalUserId;
    }

    public String getAprovalUserName() {
        return aprovalUserName;
    }

    public void setAprovalUserName(String aprovalUserName) {
        this.aprovalUserName = aprovalUserName;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getSendOrgId() {
        return sendOrgId;
    }

    public void setSendOrgId(String sendOrgId) {
        this.sendOrgId = sendOrgId;
    }

    public String getSendCompanyId() {
        return sendCompanyId;
    }

    public void setSendCompanyId(String sendCompanyId) {
        this.sendCompanyId = sendCompanyId;
    }

    public String getAprovalId() {
        return aprovalId;
    }

    public void setAprovalId(String aprovalId) {
        this.aprovalId = aprovalId;
    }

    public String getAprovalOrgId() {
        return aprovalOrgId;
    }

    public void setAprovalOrgId(String aprovalOrgId) {
        this.aprovalOrgId = aprovalOrgId;
    }

    public int getFileType() {
        return fileType;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public FormValueBean getFormValue() {
        return formValue;
    }

    public void setFormValue(FormValueBean formValue) {
        this.formValue = formValue;
    }

    public List<CheckItem> getCheckItem() {
        return checkItem;
    }

    public void setCheckItem(List<CheckItem> checkItem) {
        this.checkItem = checkItem;
    }


    public String getCooOrgIds() {
        return cooOrgIds;
    }

    /**
     * Unlike the other setters here, this returns this so calls can be chained, e.g. new
     * NewParallelBean().setCooOrgIds(ids).
     */
    public NewParallelBean setCooOrgIds(String cooOrgIds) {
        this.cooOrgIds = cooOrgIds;
        return this;
    }

    public NewParallelBean() {
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here is the parcel layout. A field added, removed or moved must change
        // at the same position in the Parcel constructor, or every later read picks up the wrong
        // value.
        dest.writeString(this.state);
        dest.writeString(this.sendOrgId);
        dest.writeString(this.sendCompanyId);
        dest.writeString(this.aprovalId);
        dest.writeString(this.aprovalOrgId);
        dest.writeString(this.aprovalUserId);
        dest.writeString(this.aprovalUserName);
        dest.writeInt(this.fileType);
        dest.writeString(this.title);
        // writeParcelable records the nested object's class name before its contents and writes a
        // null marker when formValue is null, so null comes back as null.
        dest.writeParcelable(this.formValue, flags);
        // writeTypedList writes a marker for a null list, so a null checkItem is restored as null
        // rather than as an empty list.
        dest.writeTypedList(this.checkItem);
        dest.writeString(this.cooOrgIds);
    }

    /**
     * Reads in exactly the write order. For example, readInt for fileType must stay between the
     * aprovalUserName and title reads, or the int and string slots are misread.
     */
    protected NewParallelBean(Parcel in) {
        this.state = in.readString();
        this.sendOrgId = in.readString();
        this.sendCompanyId = in.readString();
        this.aprovalId = in.readString();
        this.aprovalOrgId = in.readString();
        this.aprovalUserId = in.readString();
        this.aprovalUserName = in.readString();
        this.fileType = in.readInt();
        this.title = in.readString();
        // The FormValueBean class loader is passed so the platform can resolve the class name
        // stored in the parcel.
        this.formValue = in.readParcelable(FormValueBean.class.getClassLoader());
        // Uses CheckItem.CREATOR to rebuild each element into a new ArrayList.
        this.checkItem = in.createTypedArrayList(CheckItem.CREATOR);
        this.cooOrgIds = in.readString();
    }

    public static final Creator<NewParallelBean> CREATOR = new Creator<NewParallelBean>() {
        @Override
        public NewParallelBean createFromParcel(Parcel source) {
            return new NewParallelBean(source);
        }

        @Override
        public NewParallelBean[] newArray(int size) {
            return new NewParallelBean[size];
        }
    };
}
