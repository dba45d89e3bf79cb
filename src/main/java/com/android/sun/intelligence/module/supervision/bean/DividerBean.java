package com.android.sun.intelligence.module.supervision.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A subcontractor offered by SideSelectDividerActivity, copied from a SubcontractBean of the
 * chosen project. Written and read in the order entId, entName, orgId, orgName.
 */
public class DividerBean implements Parcelable {

    private String entId;
    private String entName;
    private String orgId;
    private String orgName;

    public DividerBean() {
    }

    public String getEntId() {
        return entId;
    }

    public void setEntId(String entId) {
        this.entId = entId;
    }

    public String getEntName() {
        return entName;
    }

    public void setEntName(String entName) {
        this.entName = entName;
    }

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(entId);
        dest.writeString(entName);
        dest.writeString(orgId);
        dest.writeString(orgName);
    }

    protected DividerBean(Parcel in) {
        entId = in.readString();
        entName = in.readString();
        orgId = in.readString();
        orgName = in.readString();
    }

    public static final Creator<DividerBean> CREATOR = new Creator<DividerBean>() {
        @Override
        public DividerBean createFromParcel(Parcel source) {
            return new DividerBean(source);
        }

        @Override
        public DividerBean[] newArray(int size) {
            return new DividerBean[size];
        }
    };
}
