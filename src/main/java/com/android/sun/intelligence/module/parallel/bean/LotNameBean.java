/*
 * Holds a lot's id, lot name and part name, and makes them Parcelable so they can be passed
 * through a Parcel.
 */
package com.android.sun.intelligence.module.parallel.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class LotNameBean implements Parcelable {
    private String id;
    private String lotName;
    private String partName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLotName() {
        return lotName;
    }

    public void setLotName(String lotName) {
        this.lotName = lotName;
    }

    public String getPartName() {
        return partName;
    }

    public void setPartName(String partName) {
        this.partName = partName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The three strings are written in the order id, lotName, partName, and the Parcel
        // constructor reads them back in exactly this order. A new field must be added at the same
        // position in both places.
        dest.writeString(this.id);
        dest.writeString(this.lotName);
        dest.writeString(this.partName);
    }

    public LotNameBean() {
    }

    protected LotNameBean(Parcel in) {
        this.id = in.readString();
        this.lotName = in.readString();
        this.partName = in.readString();
    }

    /**
     * Rebuilds the bean through the protected Parcel constructor. Android requires this public
     * static field on every Parcelable.
     */
    public static final Creator<LotNameBean> CREATOR = new Creator<LotNameBean>() {
        @Override
        public LotNameBean createFromParcel(Parcel source) {
            return new LotNameBean(source);
        }

        @Override
        public LotNameBean[] newArray(int size) {
            return new LotNameBean[size];
        }
    };
}
