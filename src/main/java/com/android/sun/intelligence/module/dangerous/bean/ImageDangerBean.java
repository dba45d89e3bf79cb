/*
 * Describes one image attachment, with ids, type, URL, size, creator and creation date in raw and
 * formatted form, and carries it through Parcels, usually as an element of a CheckContentItemBean
 * image list. All nine fields are strings written and read in one fixed order, and every setter
 * returns the instance for chaining.
 */
package com.android.sun.intelligence.module.dangerous.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ImageDangerBean implements Parcelable {

    private String id;
    private String attId;
    private String type;
    private String url;
    /**
     * Kept as text, so any numeric use requires the caller to parse it first.
     */
    private String size;
    private String createDate;
    private String createUserId;
    private String name;
    /**
     * Set independently of createDate; this class never derives one from the other.
     */
    private String createDateFmt;

    /**
     * Creates an empty bean to be filled with setters; every field starts null.
     */
    public ImageDangerBean() {
    }

    /**
     * Reads the nine strings in writeToParcel's order; when a CheckContentItemBean is rebuilt,
     * each list element comes through this constructor via CREATOR.
     */
    protected ImageDangerBean(Parcel in) {
        id = in.readString();
        attId = in.readString();
        type = in.readString();
        url = in.readString();
        size = in.readString();
        createDate = in.readString();
        createUserId = in.readString();
        name = in.readString();
        createDateFmt = in.readString();
    }

    /**
     * Static field the platform and createTypedArrayList look up to rebuild single images and
     * arrays of them.
     */
    public static final Creator<ImageDangerBean> CREATOR = new Creator<ImageDangerBean>() {
        @Override
        public ImageDangerBean createFromParcel(Parcel in) {
            return new ImageDangerBean(in);
        }

        @Override
        public ImageDangerBean[] newArray(int size) {
            return new ImageDangerBean[size];
        }
    };

    public String getId() {
        return id;
    }

    public ImageDangerBean setId(String id) {
        this.id = id;
        return this;
    }

    public String getAttId() {
        return attId;
    }

    public ImageDangerBean setAttId(String attId) {
        this.attId = attId;
        return this;
    }

    public String getType() {
        return type;
    }

    public ImageDangerBean setType(String type) {
        this.type = type;
        return this;
    }

    public String getUrl() {
        return url;
    }

    public ImageDangerBean setUrl(String url) {
        this.url = url;
        return this;
    }

    public String getSize() {
        return size;
    }

    public ImageDangerBean setSize(String size) {
        this.size = size;
        return this;
    }

    public String getCreateDate() {
        return createDate;
    }

    public ImageDangerBean setCreateDate(String createDate) {
        this.createDate = createDate;
        return this;
    }

    public String getCreateUserId() {
        return createUserId;
    }

    public ImageDangerBean setCreateUserId(String createUserId) {
        this.createUserId = createUserId;
        return this;
    }

    public String getName() {
        return name;
    }

    public ImageDangerBean setName(String name) {
        this.name = name;
        return this;
    }

    public String getCreateDateFmt() {
        return createDateFmt;
    }

    public ImageDangerBean setCreateDateFmt(String createDateFmt) {
        this.createDateFmt = createDateFmt;
        return this;
    }

    @Override
    public int describeContents() {
        // Zero because none of the fields holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order must match the read constructor exactly, since nothing in the Parcel marks which
        // string belongs to which field; a new field should be appended at the end of both
        // methods.
        dest.writeString(id);
        dest.writeString(attId);
        dest.writeString(type);
        dest.writeString(url);
        dest.writeString(size);
        dest.writeString(createDate);
        dest.writeString(createUserId);
        dest.writeString(name);
        dest.writeString(createDateFmt);
    }
}
