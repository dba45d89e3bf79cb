/*
 * Holds four string fields of one item and lets Android pass it between components as a
 * Parcelable. writeToParcel writes id, name, segmentItemId and ssiInfo in that order, and the
 * Parcel constructor reads them back in the same order. A field added to one side must be added at
 * the same spot on the other, or every later value lands in the wrong field.
 */
package com.android.sun.intelligence.module.check.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class QualityProblemBean implements Parcelable {
    private String id;
    private String name;
    private String segmentItemId;
    private String ssiInfo;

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

    public String getSegmentItemId() {
        return segmentItemId;
    }

    public void setSegmentItemId(String segmentItemId) {
        this.segmentItemId = segmentItemId;
    }

    public String getSsiInfo() {
        return ssiInfo;
    }

    public void setSsiInfo(String ssiInfo) {
        this.ssiInfo = ssiInfo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.segmentItemId);
        dest.writeString(this.ssiInfo);
    }

    public QualityProblemBean() {
    }

    /**
     * Any of the four fields may be null, since writeString and readString carry null through
     * unchanged.
     */
    protected QualityProblemBean(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.segmentItemId = in.readString();
        this.ssiInfo = in.readString();
    }

    /**
     * Android calls CREATOR to rebuild instances from a Parcel. newArray allocates an array whose
     * slots are all null.
     */
    public static final Parcelable.Creator<QualityProblemBean> CREATOR = new Parcelable.Creator<QualityProblemBean>() {
        @Override
        public QualityProblemBean createFromParcel(Parcel source) {
            return new QualityProblemBean(source);
        }

        @Override
        public QualityProblemBean[] newArray(int size) {
            return new QualityProblemBean[size];
        }
    };
}
