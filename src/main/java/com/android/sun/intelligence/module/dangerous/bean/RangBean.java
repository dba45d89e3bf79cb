/*
 * Stores a start and end integer pair and moves it through parcels as two consecutive ints, with
 * start first. Nothing here checks that start is at most end. InPutItemBean keeps a list of these
 * and rebuilds them through CREATOR.
 */
package com.android.sun.intelligence.module.dangerous.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class RangBean implements Parcelable{
    private int start;
    private int end;

    public RangBean(int start, int end) {
        this.start = start;
        this.end = end;
    }

    protected RangBean(Parcel in) {
        start = in.readInt();
        end = in.readInt();
    }

    public static final Creator<RangBean> CREATOR = new Creator<RangBean>() {
        @Override
        public RangBean createFromParcel(Parcel in) {
            return new RangBean(in);
        }

        @Override
        public RangBean[] newArray(int size) {
            return new RangBean[size];
        }
    };

    public int getStart() {
        return start;
    }

    public RangBean setStart(int start) {
        this.start = start;
        return this;
    }

    public int getEnd() {
        return end;
    }

    public RangBean setEnd(int end) {
        this.end = end;
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // For example, the range (3, 7) is written as 3 then 7, and the Parcel constructor reads
        // it back in that order.
        dest.writeInt(start);
        dest.writeInt(end);
    }
}
