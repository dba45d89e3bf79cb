/*
 * Carries one organization's display fields, a flag and four typed lists, and lets Android pass
 * the object between components as a Parcelable. writeToParcel and the Parcel constructor must
 * handle the same fields in the same order: seven strings, one byte for the flag, then the four
 * lists. Reordering, adding or removing a field on one side only would misalign every value read
 * after it. Lists are held by reference, so a list given to a setter and later changed by the
 * caller also changes this object.
 */
package com.android.sun.intelligence.module.check.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.android.sun.intelligence.module.check.view.CheckPartBean;

import java.util.ArrayList;
import java.util.List;

public class OrgBean implements Parcelable {

    private String orgTypeId;
    private String orgName;
    private String showName;
    private String orgTypeName;
    private String entCompanyName;
    private String entLogo;
    private String id;
    private boolean isCoo;
    private List<CheckPartBean> projectUnitList;
    private List<DivisionBean> projectSegmentList;
    private List<AllCheckScoreBean> ssList;
    private List<ArrangeCheckContentBean> checkContentList;

    /**
     * Rebuilds the object in the exact order writeToParcel wrote it. Each list is created empty
     * before readList fills it, so after unparceling none of the four lists is null. An instance
     * made with the no-argument constructor, by contrast, starts with null lists.
     */
    protected OrgBean(Parcel in) {
        orgTypeId = in.readString();
        orgName = in.readString();
        showName = in.readString();
        orgTypeName = in.readString();
        entCompanyName = in.readString();
        entLogo = in.readString();
        id = in.readString();
        // The flag travels as a byte, 1 for true and 0 for false, and any nonzero byte reads back
        // as true.
        isCoo = in.readByte() != 0;
        projectUnitList = new ArrayList<>();
        // Each readList gets the element class's loader so the stored elements can be recreated,
        // and the four lists must be read in the order they were written.
        in.readList(projectUnitList, CheckPartBean.class.getClassLoader());
        projectSegmentList = new ArrayList<>();
        in.readList(projectSegmentList, DivisionBean.class.getClassLoader());
        ssList = new ArrayList<>();
        in.readList(ssList, AllCheckScoreBean.class.getClassLoader());
        checkContentList = new ArrayList<>();
        in.readList(checkContentList, ArrangeCheckContentBean.class.getClassLoader());
    }

    /**
     * Android calls this CREATOR to rebuild instances and typed arrays from a Parcel. newArray
     * only allocates, leaving every slot null.
     */
    public static final Creator<OrgBean> CREATOR = new Creator<OrgBean>() {
        @Override
        public OrgBean createFromParcel(Parcel in) {
            return new OrgBean(in);
        }

        @Override
        public OrgBean[] newArray(int size) {
            return new OrgBean[size];
        }
    };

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

    public String getShowName() {
        return showName;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }

    public String getOrgTypeName() {
        return orgTypeName;
    }

    public void setOrgTypeName(String orgTypeName) {
        this.orgTypeName = orgTypeName;
    }

    public String getEntCompanyName() {
        return entCompanyName;
    }

    public void setEntCompanyName(String entCompanyName) {
        this.entCompanyName = entCompanyName;
    }

    public String getEntLogo() {
        return entLogo;
    }

    /**
     * This setter returns this so calls can be chained, as do setCoo and the list setters. The
     * other setters return void.
     */
    public OrgBean setEntLogo(String entLogo) {
        this.entLogo = entLogo;
        return this;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean isCoo() {
        return isCoo;
    }

    public OrgBean setCoo(boolean coo) {
        isCoo = coo;
        return this;
    }

    public List<CheckPartBean> getProjectUnitList() {
        return projectUnitList;
    }

    public OrgBean setProjectUnitList(List<CheckPartBean> projectUnitList) {
        this.projectUnitList = projectUnitList;
        return this;
    }

    public List<DivisionBean> getProjectSegmentList() {
        return projectSegmentList;
    }

    public OrgBean setProjectSegmentList(List<DivisionBean> projectSegmentList) {
        this.projectSegmentList = projectSegmentList;
        return this;
    }

    public List<AllCheckScoreBean> getSsList() {
        return ssList;
    }

    public OrgBean setSsList(List<AllCheckScoreBean> ssList) {
        this.ssList = ssList;
        return this;
    }

    public List<ArrangeCheckContentBean> getCheckContentList() {
        return checkContentList;
    }

    public OrgBean setCheckContentList(List<ArrangeCheckContentBean> checkContentList) {
        this.checkContentList = checkContentList;
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(orgTypeId);
        dest.writeString(orgName);
        dest.writeString(showName);
        dest.writeString(orgTypeName);
        dest.writeString(entCompanyName);
        dest.writeString(entLogo);
        dest.writeString(id);
        dest.writeByte((byte) (isCoo ? 1 : 0));
        // writeList writes each element with Parcel.writeValue, so every element must be a type it
        // supports, such as a Parcelable. A null list is still written, and reads back non-null
        // because the constructor always supplies a list to fill.
        dest.writeList(projectUnitList);
        dest.writeList(projectSegmentList);
        dest.writeList(ssList);
        dest.writeList(checkContentList);
    }

    public OrgBean() {
    }

}
