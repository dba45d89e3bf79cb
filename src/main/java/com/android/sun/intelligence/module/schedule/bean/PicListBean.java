/*
 * Parcelable group of progress pictures for one week: week labels, the week's picture total, the
 * pictures themselves and a selection flag. The public constructor gives each new instance a
 * random UUID, and setters mostly return this for chaining. The Parcel constructor does not call
 * that constructor and the id is never written, so a copy rebuilt from a Parcel has a null id.
 * Nested pictures are written as a typed list and rebuilt through ImageProgressBean.CREATOR, so
 * each of them loses its own isSelected mark on the way.
 */
package com.android.sun.intelligence.module.schedule.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.UUID;

public class PicListBean implements Parcelable {

    /**
     * Random per instance, so two groups with equal week data still get different ids.
     */
    private UUID id;
    private String weekDate;
    private String weekStr;
    /**
     * Kept separately from the list, so it is not derived from imageProgressBeanArrayList's size.
     */
    private int weekSum;  //周内图片总量
    private ArrayList<ImageProgressBean> imageProgressBeanArrayList;
    private boolean isSelected = false;

    public ArrayList<ImageProgressBean> getImageProgressBeanArrayList() {
        return imageProgressBeanArrayList;
    }

    public void setImageProgressBeanArrayList(ArrayList<ImageProgressBean> imageProgressBeanArrayList) {
        this.imageProgressBeanArrayList = imageProgressBeanArrayList;
    }

    public PicListBean() {
        id = UUID.randomUUID();
    }

    public UUID getId() {
        return id;
    }

    public String getWeekDate() {
        return weekDate;
    }

    public PicListBean setWeekDate(String weekDate) {
        this.weekDate = weekDate;
        return this;
    }

    public String getWeekStr() {
        return weekStr;
    }

    public PicListBean setWeekStr(String weekStr) {
        this.weekStr = weekStr;
        return this;
    }

    public int getWeekSum() {
        return weekSum;
    }

    public PicListBean setWeekSum(int weekSum) {
        this.weekSum = weekSum;
        return this;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public PicListBean setIsSelected(boolean selected) {
        isSelected = selected;
        return this;
    }


    /**
     * Reads weekDate, weekStr, weekSum, the picture list and then isSelected, the same order
     * writeToParcel uses.
     */
    protected PicListBean(Parcel in) {
        weekDate = in.readString();
        weekStr = in.readString();
        weekSum = in.readInt();
        imageProgressBeanArrayList = in.createTypedArrayList(ImageProgressBean.CREATOR);
        // The flag arrives as a byte; any nonzero value means true.
        isSelected = in.readByte() != 0;
    }

    public static final Creator<PicListBean> CREATOR = new Creator<PicListBean>() {
        @Override
        public PicListBean createFromParcel(Parcel in) {
            return new PicListBean(in);
        }

        @Override
        public PicListBean[] newArray(int size) {
            return new PicListBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(weekDate);
        dest.writeString(weekStr);
        dest.writeInt(weekSum);
        // Writes the list element by element through each picture's writeToParcel; the read side
        // rebuilds it with createTypedArrayList.
        dest.writeTypedList(imageProgressBeanArrayList);
        dest.writeByte((byte) (isSelected ? 1 : 0));
    }
}
