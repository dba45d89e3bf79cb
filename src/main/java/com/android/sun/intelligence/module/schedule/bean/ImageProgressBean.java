/*
 * Parcelable record for one progress picture: its ids, attachment type and URL, week and date
 * fields, description, names, view type and two flags. It can be built empty or from just a URL
 * and filled through setters, several of which return this for chaining. writeToParcel and the
 * Parcel constructor must handle the same fields in the same order, because a Parcel is read back
 * strictly in sequence. isSelected is not written, so a copy rebuilt from a Parcel always has it
 * false.
 */
package com.android.sun.intelligence.module.schedule.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 工程进度图，不同时间
 */
public class ImageProgressBean implements Parcelable {

    private String id;
    private String attId;
    private String attType;
    private String attURL;
    private String week;
    private String dateTimeFmt;
    /**
     * Raw date value kept beside the preformatted dateTimeFmt text; it travels as a long in the
     * Parcel.
     */
    private long dateTime;  //下载地址对应日期
    private String description;
    private String name;
    private String updateUserRealName;
    private String viewType;

    private boolean isThreeDate;
    private boolean isSelected = false;


    public ImageProgressBean() {
    }

    /**
     * Builds a record that holds only the attachment URL; every other field keeps its default
     * until set.
     */
    public ImageProgressBean(String attURL) {
        this.attURL = attURL;
    }

    public String getId() {
        return id;
    }

    public ImageProgressBean setId(String id) {
        this.id = id;
        return this;
    }

    public String getAttId() {
        return attId;
    }

    public void setAttId(String attId) {
        this.attId = attId;
    }

    public String getAttType() {
        return attType;
    }

    public void setAttType(String attType) {
        this.attType = attType;
    }

    public String getAttURL() {
        return attURL;
    }

    public void setAttURL(String attURL) {
        this.attURL = attURL;
    }

    public String getWeek() {
        return week;
    }

    public void setWeek(String week) {
        this.week = week;
    }

    public String getDateTimeFmt() {
        return dateTimeFmt;
    }

    public void setDateTimeFmt(String dateTimeFmt) {
        this.dateTimeFmt = dateTimeFmt;
    }

    public long getDateTime() {
        return dateTime;
    }

    public void setDateTime(long dateTime) {
        this.dateTime = dateTime;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUpdateUserRealName() {
        return updateUserRealName;
    }

    public void setUpdateUserRealName(String updateUserRealName) {
        this.updateUserRealName = updateUserRealName;
    }

    public String getViewType() {
        return viewType;
    }

    public ImageProgressBean setViewType(String viewType) {
        this.viewType = viewType;
        return this;
    }

    public boolean isThreeDate() {
        return isThreeDate;
    }

    public ImageProgressBean setThreeDate(boolean threeDate) {
        isThreeDate = threeDate;
        return this;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public ImageProgressBean setIsSelected(boolean selected) {
        isSelected = selected;
        return this;
    }


    /**
     * Reads fields in exactly the order writeToParcel writes them; adding a field means adding it
     * at the same spot in both methods, or later values are read into the wrong fields.
     */
    protected ImageProgressBean(Parcel in) {
        id = in.readString();
        attId = in.readString();
        attType = in.readString();
        attURL = in.readString();
        week = in.readString();
        dateTimeFmt = in.readString();
        dateTime = in.readLong();
        description = in.readString();
        name = in.readString();
        updateUserRealName = in.readString();
        viewType = in.readString();
        // The flag travels as an int, 1 for true and 0 for false, matching the write side.
        isThreeDate = in.readInt() == 1;
    }

    /**
     * Android rebuilds instances from a Parcel through this static CREATOR, and PicListBean uses
     * it to read its typed list of pictures.
     */
    public static final Creator<ImageProgressBean> CREATOR = new Creator<ImageProgressBean>() {
        @Override
        public ImageProgressBean createFromParcel(Parcel in) {
            return new ImageProgressBean(in);
        }

        @Override
        public ImageProgressBean[] newArray(int size) {
            return new ImageProgressBean[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 means the Parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(attId);
        dest.writeString(attType);
        dest.writeString(attURL);
        dest.writeString(week);
        dest.writeString(dateTimeFmt);
        dest.writeLong(dateTime);
        dest.writeString(description);
        dest.writeString(name);
        dest.writeString(updateUserRealName);
        dest.writeString(viewType);
        // isSelected is deliberately left out here, so only isThreeDate of the two flags crosses a
        // Parcel.
        dest.writeInt(isThreeDate ? 1 : 0);
    }
}
