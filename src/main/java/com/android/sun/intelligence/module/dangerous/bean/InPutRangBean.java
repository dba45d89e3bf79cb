/*
 * Groups a selection flag, a list of images, a list of input items and a list of integer input
 * types into one parcelable unit. The image and item lists are written as typed lists and rebuilt
 * through their own CREATOR fields. Because of this, each InPutItemBean brings its strings and
 * ranges along with it. The integer list instead goes through the generic writeList/readArrayList
 * path. Setters return this for chaining.
 */
package com.android.sun.intelligence.module.dangerous.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class InPutRangBean implements Parcelable{
    private boolean isSelected;
    /**每个group包含图片和内容*/
    private ArrayList<ImageDangerBean> imageList;
    private ArrayList<InPutItemBean> inPutItemList;
    private ArrayList<Integer> inputType;

    public boolean isSelected() {
        return isSelected;
    }

    public InPutRangBean setSelected(boolean selected) {
        isSelected = selected;
        return this;
    }

    public ArrayList<ImageDangerBean> getImageList() {
        return imageList;
    }

    public InPutRangBean setImageList(ArrayList<ImageDangerBean> imageList) {
        this.imageList = imageList;
        return this;
    }

    public ArrayList<InPutItemBean> getInPutItemList() {
        return inPutItemList;
    }

    public InPutRangBean setInPutItemList(ArrayList<InPutItemBean> inPutItemList) {
        this.inPutItemList = inPutItemList;
        return this;
    }

    public ArrayList<Integer> getInputType() {
        return inputType;
    }

    public InPutRangBean setInputType(ArrayList<Integer> inputType) {
        this.inputType = inputType;
        return this;
    }

    public InPutRangBean() {
    }

    /**
     * Reads the flag byte, then the image list, then the item list, then the input type list,
     * matching writeToParcel step for step.
     */
    protected InPutRangBean(Parcel in) {
        isSelected = in.readByte() != 0;
        imageList = in.createTypedArrayList(ImageDangerBean.CREATOR);
        inPutItemList = in.createTypedArrayList(InPutItemBean.CREATOR);
        // writeList stores each Integer with a type tag, so readArrayList can rebuild the elements
        // without a CREATOR; the Integer class loader is enough to resolve them.
        inputType = in.readArrayList(Integer.class.getClassLoader());
    }

    public static final Creator<InPutRangBean> CREATOR = new Creator<InPutRangBean>() {
        @Override
        public InPutRangBean createFromParcel(Parcel in) {
            return new InPutRangBean(in);
        }

        @Override
        public InPutRangBean[] newArray(int size) {
            return new InPutRangBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The byte flag must stay first and the generic list last, or the constructor would read
        // each field from another field's bytes.
        dest.writeByte((byte) (isSelected ? 1 : 0));
        dest.writeTypedList(imageList);
        dest.writeTypedList(inPutItemList);
        dest.writeList(inputType);
    }
}
