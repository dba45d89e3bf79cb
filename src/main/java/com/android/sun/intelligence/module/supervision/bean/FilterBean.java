package com.android.sun.intelligence.module.supervision.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One choice of a filter group (a unit, an organisation or a subcontractor): its id, sent to the
 * server, and the name shown on its chip.
 */
public class FilterBean implements Parcelable {

    private String id;
    private String name;

    public FilterBean(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
    }

    protected FilterBean(Parcel in) {
        id = in.readString();
        name = in.readString();
    }

    public static final Creator<FilterBean> CREATOR = new Creator<FilterBean>() {
        @Override
        public FilterBean createFromParcel(Parcel source) {
            return new FilterBean(source);
        }

        @Override
        public FilterBean[] newArray(int size) {
            return new FilterBean[size];
        }
    };
}
