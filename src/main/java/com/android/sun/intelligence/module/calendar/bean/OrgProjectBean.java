/*
 * Describes an organisation or project as seven strings and can be passed between Android
 * components as a Parcelable. The setters for company id, short name, company name, org id and
 * show name return this so calls can be chained. setOrgTypeId and setOrgName return void and end a
 * chain. The public no-arg constructor leaves every field null, and the protected constructor
 * rebuilds an instance from a Parcel through CREATOR.
 */
package com.android.sun.intelligence.module.calendar.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class OrgProjectBean implements Parcelable {
    private String orgTypeId;  //项目类型
    private String orgName;    //组织名称
    private String companyId;  // 公司
    private String simpleName; // 公司名称的简称
    private String companyName; // 公司名称
    private String orgId;       // 项目ID
    private String showName;     // 项目名称

    public String getOrgTypeId() {
        return orgTypeId;
    }

    public void setOrgTypeId(String orgTypeId) {
        this.orgTypeId = orgTypeId;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public String getCompanyId() {
        return companyId;
    }

    /**
     * Returns this, so for example new OrgProjectBean().setCompanyId(a).setOrgId(b) fills both
     * fields in one expression.
     */
    public OrgProjectBean setCompanyId(String companyId) {
        this.companyId = companyId;
        return this;
    }

    public String getSimpleName() {
        return simpleName;
    }

    public OrgProjectBean setSimpleName(String simpleName) {
        this.simpleName = simpleName;
        return this;
    }

    public String getCompanyName() {
        return companyName;
    }

    public OrgProjectBean setCompanyName(String companyName) {
        this.companyName = companyName;
        return this;
    }

    public String getOrgId() {
        return orgId;
    }

    public OrgProjectBean setOrgId(String orgId) {
        this.orgId = orgId;
        return this;
    }

    public String getShowName() {
        return showName;
    }

    public OrgProjectBean setShowName(String showName) {
        this.showName = showName;
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the reads in the Parcel constructor field for field. Null
        // fields are written as null and read back as null.
        dest.writeString(this.orgTypeId);
        dest.writeString(this.orgName);
        dest.writeString(this.companyId);
        dest.writeString(this.simpleName);
        dest.writeString(this.companyName);
        dest.writeString(this.orgId);
        dest.writeString(this.showName);
    }

    public OrgProjectBean() {
    }

    protected OrgProjectBean(Parcel in) {
        this.orgTypeId = in.readString();
        this.orgName = in.readString();
        this.companyId = in.readString();
        this.simpleName = in.readString();
        this.companyName = in.readString();
        this.orgId = in.readString();
        this.showName = in.readString();
    }

    /**
     * Lets the Parcelable framework rebuild single beans and typed arrays from a Parcel.
     */
    public static final Parcelable.Creator<OrgProjectBean> CREATOR = new Parcelable.Creator<OrgProjectBean>() {
        @Override
        public OrgProjectBean createFromParcel(Parcel source) {
            return new OrgProjectBean(source);
        }

        @Override
        public OrgProjectBean[] newArray(int size) {
            return new OrgProjectBean[size];
        }
    };
}
