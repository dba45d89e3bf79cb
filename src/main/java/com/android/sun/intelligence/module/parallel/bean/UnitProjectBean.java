/*
 * Holds a unit id and a unit name and passes them between Android components as a Parcelable. Both
 * fields are written as strings in the order unitId, then unitName, and read back in that same
 * order.
 */
package com.android.sun.intelligence.module.parallel.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class UnitProjectBean implements Parcelable {
    private String unitId;
    private String unitName;

    public String getUnitId() {
        return unitId;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Swapping these two writes without swapping the reads would exchange unitId and unitName
        // on the receiving side.
        dest.writeString(this.unitId);
        dest.writeString(this.unitName);
    }

    /**
     * The no-argument constructor leaves both fields null. Setters fill them in later.
     */
    public UnitProjectBean() {
    }

    protected UnitProjectBean(Parcel in) {
        this.unitId = in.readString();
        this.unitName = in.readString();
    }

    /**
     * Used by the platform to rebuild an instance, or an array of them, from a parcel.
     */
    public static final Creator<UnitProjectBean> CREATOR = new Creator<UnitProjectBean>() {
        @Override
        public UnitProjectBean createFromParcel(Parcel source) {
            return new UnitProjectBean(source);
        }

        @Override
        public UnitProjectBean[] newArray(int size) {
            return new UnitProjectBean[size];
        }
    };
}
