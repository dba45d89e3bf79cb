package com.android.sun.intelligence.module.check.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 检查安排中可分派的检查内容（评分表）；selectUserId 为已分派的检查人
 */
public class ArrangeCheckContentBean implements Parcelable {
    private String id;
    private String name;
    private String selectUserId;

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

    public String getSelectUserId() {
        return selectUserId;
    }

    public void setSelectUserId(String selectUserId) {
        this.selectUserId = selectUserId;
    }

    public ArrangeCheckContentBean() {
    }

    protected ArrangeCheckContentBean(Parcel in) {
        id = in.readString();
        name = in.readString();
        selectUserId = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(selectUserId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ArrangeCheckContentBean> CREATOR = new Creator<ArrangeCheckContentBean>() {
        @Override
        public ArrangeCheckContentBean createFromParcel(Parcel in) {
            return new ArrangeCheckContentBean(in);
        }

        @Override
        public ArrangeCheckContentBean[] newArray(int size) {
            return new ArrangeCheckContentBean[size];
        }
    };
}
