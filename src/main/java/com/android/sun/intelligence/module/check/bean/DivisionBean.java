/*
 * Tree node parsed from JSON, where the "subList" key fills divisionList with child nodes of the
 * same type, nesting to any depth. It is also Parcelable: writeToParcel writes the six strings and
 * then the child list, and the Parcel constructor reads them back in the same order. This lets a
 * whole subtree travel in one parcel.
 */
package com.android.sun.intelligence.module.check.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class DivisionBean implements Parcelable {
    private String id;
    private String parentId;
    private String segmentType;
    private String segmentTypeDesc;
    private String segCode;
    private String name;

    @SerializedName("subList")
    private List<DivisionBean> divisionList;

    public String getId() {
        // Turns a null, empty or literal "null" id into "" and stores that back in the field, so
        // "null" from the server becomes "" here and in later parcels. Before this getter has run,
        // writeToParcel still writes the raw value.
        if (TextUtils.isEmpty(id) || id.equals("null")) {
            id = "";
        }
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getSegmentType() {
        return segmentType;
    }

    public void setSegmentType(String segmentType) {
        this.segmentType = segmentType;
    }

    public String getSegmentTypeDesc() {
        return segmentTypeDesc;
    }

    public void setSegmentTypeDesc(String segmentTypeDesc) {
        this.segmentTypeDesc = segmentTypeDesc;
    }

    public String getSegCode() {
        return segCode;
    }

    public void setSegCode(String segCode) {
        this.segCode = segCode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<DivisionBean> getDivisionList() {
        return divisionList;
    }

    public void setDivisionList(List<DivisionBean> divisionList) {
        this.divisionList = divisionList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.parentId);
        dest.writeString(this.segmentType);
        dest.writeString(this.segmentTypeDesc);
        dest.writeString(this.segCode);
        dest.writeString(this.name);
        // Each child is written through its own writeToParcel, so the whole subtree below this
        // node is included; a null list is written as null.
        dest.writeList(this.divisionList);
    }

    public DivisionBean() {
    }

    protected DivisionBean(Parcel in) {
        this.id = in.readString();
        this.parentId = in.readString();
        this.segmentType = in.readString();
        this.segmentTypeDesc = in.readString();
        this.segCode = in.readString();
        this.name = in.readString();
        // The list is created before reading, so a node read from a parcel always has a non-null
        // list, which is empty when the original list had no children or was null.
        this.divisionList = new ArrayList<DivisionBean>();
        in.readList(this.divisionList, DivisionBean.class.getClassLoader());
    }

    public static final Parcelable.Creator<DivisionBean> CREATOR = new Parcelable.Creator<DivisionBean>() {
        @Override
        public DivisionBean createFromParcel(Parcel source) {
            return new DivisionBean(source);
        }

        @Override
        public DivisionBean[] newArray(int size) {
            return new DivisionBean[size];
        }
    };
}
