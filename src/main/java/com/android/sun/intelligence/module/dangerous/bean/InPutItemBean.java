/*
 * Holds one input entry and carries it across Android parcels: a selection flag, a list of
 * strings, a list of start/end ranges and a content string. writeToParcel writes the four fields
 * in a fixed order, and the Parcel constructor reads them back in exactly that order. A new field
 * must therefore go in at the same position in both. Each setter returns the instance, so calls
 * can be chained.
 */
package com.android.sun.intelligence.module.dangerous.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class InPutItemBean implements Parcelable{
    private boolean isSelected;
    private ArrayList<String> inputList;
    private ArrayList<RangBean> indexList;
    private String content;

    public InPutItemBean() {
    }

    protected InPutItemBean(Parcel in) {
        // The flag travels as one byte, 1 for true and 0 for false, and any non-zero byte reads
        // back as true.
        isSelected = in.readByte() != 0;
        inputList = in.createStringArrayList();
        // Ranges are rebuilt through RangBean.CREATOR, so they must have been written with
        // writeTypedList, as writeToParcel does.
        indexList = in.createTypedArrayList(RangBean.CREATOR);
        content = in.readString();
    }

    public static final Creator<InPutItemBean> CREATOR = new Creator<InPutItemBean>() {
        @Override
        public InPutItemBean createFromParcel(Parcel in) {
            return new InPutItemBean(in);
        }

        @Override
        public InPutItemBean[] newArray(int size) {
            return new InPutItemBean[size];
        }
    };

    public boolean isSelected() {
        return isSelected;
    }

    public InPutItemBean setSelected(boolean selected) {
        isSelected = selected;
        return this;
    }

    public ArrayList<String> getInputList() {
        return inputList;
    }

    public InPutItemBean setInputList(ArrayList<String> inputList) {
        this.inputList = inputList;
        return this;
    }

    public ArrayList<RangBean> getIndexList() {
        return indexList;
    }

    public InPutItemBean setIndexList(ArrayList<RangBean> indexList) {
        this.indexList = indexList;
        return this;
    }

    public String getContent() {
        return content;
    }

    public InPutItemBean setContent(String content) {
        this.content = content;
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Any change to this sequence needs the same change in the Parcel constructor, or later
        // fields are read from the wrong place.
        dest.writeByte((byte) (isSelected ? 1 : 0));
        dest.writeStringList(inputList);
        dest.writeTypedList(indexList);
        dest.writeString(content);
    }
}
