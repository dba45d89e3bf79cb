/*
 * Holds a file attachment's id, name, type, size and url as a Realm record keyed by id. The record
 * can also be passed between Android components as a Parcelable. writeToParcel and the Parcel
 * constructor must use the same field order, and CREATOR connects the two.
 */
package com.android.sun.intelligence.module.chat.bean;

import android.os.Parcel;
import android.os.Parcelable;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class FileBean extends RealmObject implements Parcelable {
    @PrimaryKey
    private String id;
    private String url;
    private long size;
    private String name;
    private String type;

    /**
     * Used by Android to rebuild FileBean objects and arrays from a Parcel.
     */
    public static final Creator<FileBean> CREATOR = new Creator<FileBean>() {
        @Override
        public FileBean createFromParcel(Parcel in) {
            return new FileBean(in);
        }

        @Override
        public FileBean[] newArray(int size) {
            return new FileBean[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public FileBean() {
    }

    /**
     * Reads the fields in the same order writeToParcel wrote them: id, size, name, type, url. If
     * the two orders differ, the values come back in the wrong fields.
     */
    protected FileBean(Parcel in) {
        id = in.readString();
        size = in.readLong();
        name = in.readString();
        type = in.readString();
        url = in.readString();
    }

    /**
     * Looks the record up by its primary key and returns null if there is none.
     */
    public static FileBean findBeanById(Realm realmInstance, String id) {
        return realmInstance.where(FileBean.class).equalTo("id", id).findFirst();
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeLong(size);
        dest.writeString(name);
        dest.writeString(type);
        dest.writeString(url);
    }
}
