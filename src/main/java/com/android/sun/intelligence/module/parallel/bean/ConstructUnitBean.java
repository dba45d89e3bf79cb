package com.android.sun.intelligence.module.parallel.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 施工单位（api/completeAccept/getSgSon 的 sgSonList 一项）：企业id、项目机构id、全称与简称
 */
public class ConstructUnitBean implements Parcelable {

    private String entId;
    private String orgId;
    private String name;
    private String simpleName;

    public ConstructUnitBean() {
    }

    public String getEntId() {
        return entId;
    }

    public String getOrgId() {
        return orgId;
    }

    public String getName() {
        return name;
    }

    public String getSimpleName() {
        return simpleName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(entId);
        dest.writeString(orgId);
        dest.writeString(name);
        dest.writeString(simpleName);
    }

    protected ConstructUnitBean(Parcel in) {
        entId = in.readString();
        orgId = in.readString();
        name = in.readString();
        simpleName = in.readString();
    }

    public static final Creator<ConstructUnitBean> CREATOR = new Creator<ConstructUnitBean>() {
        @Override
        public ConstructUnitBean createFromParcel(Parcel source) {
            return new ConstructUnitBean(source);
        }

        @Override
        public ConstructUnitBean[] newArray(int size) {
            return new ConstructUnitBean[size];
        }
    };
}
