/*
 * Parcelable bean for a check part, holding an id, a name, a hasFloor value kept as a string, and
 * its floors, so it can be passed between Android components. writeToParcel and the Parcel
 * constructor must handle the fields in the same order, because a parcel is read back in sequence.
 */
package com.android.sun.intelligence.module.check.view;

import android.os.Parcel;
import android.os.Parcelable;

import com.android.sun.intelligence.module.check.bean.FloorBean;

import java.util.ArrayList;
import java.util.List;

/**
 * description:检查计划-管辖列表bean
 */

public class CheckPartBean implements Parcelable {

    private String id;
    private String name;
    private String hasFloor;
    private List<FloorBean> floorList;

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

    public String getHasFloor() {
        return hasFloor;
    }

    public void setHasFloor(String hasFloor) {
        this.hasFloor = hasFloor;
    }

    public List<FloorBean> getFloorList() {
        return floorList;
    }

    /**
     * Returns this so the call can be chained after construction.
     */
    public CheckPartBean setFloorList(List<FloorBean> floorList) {
        this.floorList = floorList;
        return this;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.hasFloor);
        // Written last, matching the read order in the Parcel constructor.
        dest.writeList(this.floorList);
    }

    public CheckPartBean() {
    }

    protected CheckPartBean(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.hasFloor = in.readString();
        // floorList is never null after unparcelling, because an empty list is created before
        // readList fills it. FloorBean's class loader is passed so its elements can be recreated.
        this.floorList = new ArrayList<FloorBean>();
        in.readList(this.floorList, FloorBean.class.getClassLoader());
    }

    /**
     * Required by the Parcelable contract so Android can rebuild instances and arrays from a
     * parcel.
     */
    public static final Parcelable.Creator<CheckPartBean> CREATOR = new Parcelable.Creator<CheckPartBean>() {
        @Override
        public CheckPartBean createFromParcel(Parcel source) {
            return new CheckPartBean(source);
        }

        @Override
        public CheckPartBean[] newArray(int size) {
            return new CheckPartBean[size];
        }
    };
}
