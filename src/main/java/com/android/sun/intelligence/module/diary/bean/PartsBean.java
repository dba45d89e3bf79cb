/*
 * Carries one position record, made up of a position text, a quality-check area id and name, and
 * lists of floor ids and floor names. It implements Parcelable so Android can pass it between
 * components, writing the five fields in a fixed order that the Parcel constructor reads back.
 */
package com.android.sun.intelligence.module.diary.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 部位信息
 */

public class PartsBean implements Parcelable {
    /**
     * 部位
     */
    private String postion;
    /**
     * 质量检查专业区域ID
     */
    private String qualityAreaId;
    /**
     * 质量检查专业区域
     */
    private String qualityAreaName;
    /**
     * 质量检查楼层ID
     */
    private ArrayList<String> floorIds;
    /**
     * 质量检查楼层
     */
    private ArrayList<String> floorNames;

    public String getPostion() {
        return postion;
    }

    public void setPostion(String postion) {
        this.postion = postion;
    }

    public String getQualityAreaId() {
        return qualityAreaId;
    }

    public void setQualityAreaId(String qualityAreaId) {
        this.qualityAreaId = qualityAreaId;
    }

    public String getQualityAreaName() {
        return qualityAreaName;
    }

    public void setQualityAreaName(String qualityAreaName) {
        this.qualityAreaName = qualityAreaName;
    }

    public ArrayList<String> getFloorIds() {
        return floorIds;
    }

    public void setFloorIds(ArrayList<String> floorIds) {
        this.floorIds = floorIds;
    }

    public ArrayList<String> getFloorNames() {
        return floorNames;
    }

    public void setFloorNames(ArrayList<String> floorNames) {
        this.floorNames = floorNames;
    }

    @Override
    public int describeContents() {
        return 0;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in PartsBean(Parcel); a new field must be
        // added at the same position in both.
        dest.writeString(this.postion);
        dest.writeString(this.qualityAreaId);
        dest.writeString(this.qualityAreaName);
        // A null list is written as a marker that createStringArrayList turns back into null, so
        // null and empty lists survive the round trip as distinct values.
        dest.writeStringList(this.floorIds);
        dest.writeStringList(this.floorNames);
    }

    public PartsBean() {
    }

    protected PartsBean(Parcel in) {
        this.postion = in.readString();
        this.qualityAreaId = in.readString();
        this.qualityAreaName = in.readString();
        this.floorIds = in.createStringArrayList();
        this.floorNames = in.createStringArrayList();
    }

    /**
     * Used by the Android framework to rebuild PartsBean instances and arrays from a Parcel.
     */
    public static final Parcelable.Creator<PartsBean> CREATOR = new Parcelable.Creator<PartsBean>() {
        @Override
        public PartsBean createFromParcel(Parcel source) {
            return new PartsBean(source);
        }

        @Override
        public PartsBean[] newArray(int size) {
            return new PartsBean[size];
        }
    };
}
