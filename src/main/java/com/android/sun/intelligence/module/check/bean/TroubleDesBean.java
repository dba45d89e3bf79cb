package com.android.sun.intelligence.module.check.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 评分表检查项下的扣分项（隐患说明）
 */
public class TroubleDesBean implements Parcelable {
    private String id;
    private String name;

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

    public TroubleDesBean() {
    }

    protected TroubleDesBean(Parcel in) {
        id = in.readString();
        name = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TroubleDesBean> CREATOR = new Creator<TroubleDesBean>() {
        @Override
        public TroubleDesBean createFromParcel(Parcel in) {
            return new TroubleDesBean(in);
        }

        @Override
        public TroubleDesBean[] newArray(int size) {
            return new TroubleDesBean[size];
        }
    };
}
