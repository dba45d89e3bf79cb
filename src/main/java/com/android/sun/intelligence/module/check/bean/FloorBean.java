/*
 * Parcelable holder for a floor's id and number and an associated graph id and url, all as
 * strings. writeToParcel and the Parcel constructor must keep the same field order, since the
 * parcel stores values by position, not by name.
 */
package com.android.sun.intelligence.module.check.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 楼层Bean
 */

public class FloorBean implements Parcelable {
    private String id;
    private String graphId;
    private String graphUrl;
    private String floorNum;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFloorNum() {
        return floorNum;
    }

    public void setFloorNum(String floorNum) {
        this.floorNum = floorNum;
    }

    public FloorBean() {
    }

    public String getGraphId() {
        return graphId;
    }

    public void setGraphId(String graphId) {
        this.graphId = graphId;
    }

    public String getGraphUrl() {
        return graphUrl;
    }

    public void setGraphUrl(String graphUrl) {
        this.graphUrl = graphUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here is id, graphId, graphUrl, floorNum; adding a field means adding it at the
        // same place in the Parcel constructor.
        dest.writeString(this.id);
        dest.writeString(this.graphId);
        dest.writeString(this.graphUrl);
        dest.writeString(this.floorNum);
    }

    protected FloorBean(Parcel in) {
        this.id = in.readString();
        this.graphId = in.readString();
        this.graphUrl = in.readString();
        this.floorNum = in.readString();
    }

    /**
     * Android reads this static field to rebuild FloorBean objects and arrays from a parcel.
     */
    public static final Parcelable.Creator<FloorBean> CREATOR = new Parcelable.Creator<FloorBean>() {
        @Override
        public FloorBean createFromParcel(Parcel source) {
            return new FloorBean(source);
        }

        @Override
        public FloorBean[] newArray(int size) {
            return new FloorBean[size];
        }
    };
}
