/*
 * Holds the descriptive data of one form record. This covers the unit, branch, sub-branch, item,
 * lot and part it belongs to, the project and construction organisation, form model, status,
 * conclusion, check and reform dates, reform details, creator, target company and a list of
 * CheckUserBean entries. Every field except checkUserList is a String. setFormModelName returns
 * this for chaining, and getConstructName passes its field through StringUtils before returning
 * it. The bean is Parcelable: writeToParcel and the Parcel constructor walk all fields in one
 * fixed order, which differs from the declaration order below.
 */
package com.android.sun.intelligence.module.parallel.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.android.sun.intelligence.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class FormValueBean implements Parcelable {
    /**
     * These four ids lead the Parcel stream in this order, ahead of every name field.
     */
    private String projectUnitId;//单位id
    private String branchId;//分部id
    private String subBranchId;//子分部id
    private String itemId;//分项
    private String orgName;
    private String subBranchName;
    private String itemName;
    private String qcType;
    private String unitName;//单位名称
    private String oddNumber;//专用编号
    private String branchName;
    private String projectName;
    private String partName;
    private String lotName;
    private String lotId;
    /**
     * This field is only passed through StringUtils.toStringNull when getConstructName is called,
     * not when it is set.
     */
    private String constructName;
    private String constructComId;
    private String constructOrgId;
    private String formModelName;
    private String status;
    private String id;
    private String conclusion;
    /**
     * checkDate and checkDateFmt are independent strings. Setting one does not update the other,
     * and both are parcelled, so callers should set them together.
     */
    private String checkDate;
    private String checkDateFmt;
    private String orgId;
    /**
     * reformDate and reformDateFmt follow the same rule as the check dates: there is no derivation
     * between them inside this bean.
     */
    private String reformDate;
    private String reformDateFmt;
    private String reformUser;
    /**
     * reformTimes is held as a String, not a number, so any counting with it needs parsing first.
     */
    private String reformTimes;
    private String checkTitle;
    private String createUserId;
    /**
     * Declared last but parcelled second, right after id. The stream order in writeToParcel, not
     * this field list, decides where a new field must go.
     */
    private String toCompanyName;

    /**
     * This list is parcelled with writeList and read back into a fresh ArrayList, so it is never
     * null after unparcelling, even if it was null before.
     */
    private List<CheckUserBean> checkUserList;

    public String getCreateUserId() {
        return createUserId;
    }

    public void setCreateUserId(String createUserId) {
        this.createUserId = createUserId;
    }

    public String getConstructOrgId() {
        return constructOrgId;
    }

    public void setConstructOrgId(String constructOrgId) {
        this.constructOrgId = constructOrgId;
    }

    public String getFormModelName() {
        return formModelName;
    }

    /**
     * Unlike the other setters this one returns the bean, so calls can be chained, for example new
     * FormValueBean().setFormModelName(name).
     */
    public FormValueBean setFormModelName(String formModelName) {
        this.formModelName = formModelName;
        return this;
    }

    public String getLotId() {
        return lotId;
    }

    public void setLotId(String lotId) {
        this.lotId = lotId;
    }

    public String getConstructComId() {
        return constructComId;
    }

    public void setConstructComId(String constructComId) {
        this.constructComId = constructComId;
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

    public String getProjectUnitId() {
        return projectUnitId;
    }

    public void setProjectUnitId(String projectUnitId) {
        this.projectUnitId = projectUnitId;
    }

    public String getBranchId() {
        return branchId;
    }

    public void setBranchId(String branchId) {
        this.branchId = branchId;
    }

    public String getSubBranchId() {
        return subBranchId;
    }

    public void setSubBranchId(String subBranchId) {
        this.subBranchId = subBranchId;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getConclusion() {
        return conclusion;
    }

    public void setConclusion(String conclusion) {
        this.conclusion = conclusion;
    }

    public String getCheckDate() {
        return checkDate;
    }

    public void setCheckDate(String checkDate) {
        this.checkDate = checkDate;
    }

    public String getCheckDateFmt() {
        return checkDateFmt;
    }

    public void setCheckDateFmt(String checkDateFmt) {
        this.checkDateFmt = checkDateFmt;
    }

    public List<CheckUserBean> getCheckUserList() {
        return checkUserList;
    }

    public void setCheckUserList(List<CheckUserBean> checkUserList) {
        this.checkUserList = checkUserList;
    }

    public String getSubBranchName() {
        return subBranchName;
    }

    public void setSubBranchName(String subBranchName) {
        this.subBranchName = subBranchName;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getQcType() {
        return qcType;
    }

    public void setQcType(String qcType) {
        this.qcType = qcType;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public String getOddNumber() {
        return oddNumber;
    }

    public void setOddNumber(String oddNumber) {
        this.oddNumber = oddNumber;
    }

    public String getBranchName() {
        return branchName;
    }

    public void setBranchName(String branchName) {
        this.branchName = branchName;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public String getPartName() {
        return partName;
    }

    public void setPartName(String partName) {
        this.partName = partName;
    }

    public String getLotName() {
        return lotName;
    }

    public void setLotName(String lotName) {
        this.lotName = lotName;
    }

    public String getConstructName() {
        // The getter stores the result of StringUtils.toStringNull back into constructName, so
        // reading the value can change the field. A writeToParcel after a get sends this replaced
        // value rather than the one originally set.
        constructName= StringUtils.toStringNull(constructName);
        return constructName;
    }

    public void setConstructName(String constructName) {
        this.constructName = constructName;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getToCompanyName() {
        return toCompanyName;
    }

    public void setToCompanyName(String toCompanyName) {
        this.toCompanyName = toCompanyName;
    }

    public String getReformDate() {
        return reformDate;
    }

    public void setReformDate(String reformDate) {
        this.reformDate = reformDate;
    }

    public String getReformDateFmt() {
        return reformDateFmt;
    }

    public void setReformDateFmt(String reformDateFmt) {
        this.reformDateFmt = reformDateFmt;
    }

    public String getReformUser() {
        return reformUser;
    }

    public void setReformUser(String reformUser) {
        this.reformUser = reformUser;
    }

    public String getReformTimes() {
        return reformTimes;
    }

    public void setReformTimes(String reformTimes) {
        this.reformTimes = reformTimes;
    }

    public String getCheckTitle() {
        return checkTitle;
    }

    public void setCheckTitle(String checkTitle) {
        this.checkTitle = checkTitle;
    }

    /**
     * This public no-argument constructor serves code that builds the bean field by field; CREATOR
     * uses the protected constructor below.
     */
    public FormValueBean() {
    }

    @Override
    public int describeContents() {
        // 0 means the Parcel holds no file descriptors.
        return 0;
    }

    /**
     * Order: 24 strings from projectUnitId to orgId, then checkUserList, then 8 strings from id to
     * createUserId. A new field goes at the same position here and in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.projectUnitId);
        dest.writeString(this.branchId);
        dest.writeString(this.subBranchId);
        dest.writeString(this.itemId);
        dest.writeString(this.orgName);
        dest.writeString(this.subBranchName);
        dest.writeString(this.itemName);
        dest.writeString(this.qcType);
        dest.writeString(this.unitName);
        dest.writeString(this.oddNumber);
        dest.writeString(this.branchName);
        dest.writeString(this.projectName);
        dest.writeString(this.partName);
        dest.writeString(this.lotName);
        dest.writeString(this.lotId);
        dest.writeString(this.constructName);
        dest.writeString(this.constructComId);
        dest.writeString(this.constructOrgId);
        dest.writeString(this.formModelName);
        dest.writeString(this.status);
        dest.writeString(this.conclusion);
        dest.writeString(this.checkDate);
        dest.writeString(this.checkDateFmt);
        dest.writeString(this.orgId);
        // checkUserList sits between orgId and id in the stream. writeList tags each element with
        // its runtime type so the reader can rebuild it.
        dest.writeList(this.checkUserList);
        dest.writeString(this.id);
        dest.writeString(this.toCompanyName);
        dest.writeString(this.reformDate);
        dest.writeString(this.reformDateFmt);
        dest.writeString(this.reformUser);
        dest.writeString(this.reformTimes);
        dest.writeString(this.checkTitle);
        dest.writeString(this.createUserId);
    }

    protected FormValueBean(Parcel in) {
        this.projectUnitId = in.readString();
        this.branchId = in.readString();
        this.subBranchId = in.readString();
        this.itemId = in.readString();
        this.orgName = in.readString();
        this.subBranchName = in.readString();
        this.itemName = in.readString();
        this.qcType = in.readString();
        this.unitName = in.readString();
        this.oddNumber = in.readString();
        this.branchName = in.readString();
        this.projectName = in.readString();
        this.partName = in.readString();
        this.lotName = in.readString();
        this.lotId = in.readString();
        this.constructName = in.readString();
        this.constructComId = in.readString();
        this.constructOrgId = in.readString();
        this.formModelName = in.readString();
        this.status = in.readString();
        this.conclusion = in.readString();
        this.checkDate = in.readString();
        this.checkDateFmt = in.readString();
        this.orgId = in.readString();
        // readList adds into an existing list, so the list is created first. Its elements are
        // resolved with CheckUserBean's class loader.
        this.checkUserList = new ArrayList<CheckUserBean>();
        in.readList(this.checkUserList, CheckUserBean.class.getClassLoader());
        // These eight reads must mirror the last eight writes exactly. A missing or swapped read
        // shifts every later field.
        this.id = in.readString();
        this.toCompanyName = in.readString();
        this.reformDate=in.readString();
        this.reformDateFmt=in.readString();
        this.reformUser=in.readString();
        this.reformTimes=in.readString();
        this.checkTitle=in.readString();
        this.createUserId=in.readString();
    }

    /**
     * Android calls createFromParcel when unmarshalling and newArray when it needs a typed array
     * of this bean.
     */
    public static final Creator<FormValueBean> CREATOR = new Creator<FormValueBean>() {
        @Override
        public FormValueBean createFromParcel(Parcel source) {
            return new FormValueBean(source);
        }

        @Override
        public FormValueBean[] newArray(int size) {
            return new FormValueBean[size];
        }
    };
}
