/*
 * Holds one acceptance result that combines fields from both item and lot records, plus an int
 * AcceptType, and moves it between components through Parcel. Several name and state getters pass
 * their field through getString, which turns null, empty or the literal text "null" into an empty
 * string, while id getters return the stored value unchanged. writeToParcel and the Parcel
 * constructor must list all 22 fields in the same order, and CREATOR connects that constructor to
 * the platform.
 */
package com.android.sun.intelligence.module.diary.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;

public class QualityAcceptResultBean implements Parcelable {

    private String id;
    private String enter;
    /**
     * The only int field. It is parceled with writeInt, so its read must be readInt at the
     * matching position.
     */
    private int AcceptType;
    /**
     * These ids and names start as "" on beans made with the no-arg constructor. Setters and
     * unparceling can still store null, so getters that skip getString, such as getSgzId, may
     * return null.
     */
    private String projectUnitId = "";
    private String projectUnit = "";
    private String name;
    private String changeName;
    private String sgzId = "";
    private String sgzEntName = "";
    private String sgfId = "";
    private String sgfEntName = "";
    private String branchId = "";
    private String subBranchId = "";
    private String itemId = "";
    private String state;
    private String stateDesc;
    private String reformName;
    private String timestamp;
    private ArrayList<PartsBean> parts;
    private ArrayList<AttsListBean> attsList;
    private String writeType;
    private String diyContent;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getEnter() {
        return enter;
    }

    public void setEnter(String enter) {
        this.enter = enter;
    }

    public int getAcceptType() {
        return AcceptType;
    }

    public void setAcceptType(int acceptType) {
        AcceptType = acceptType;
    }

    public String getProjectUnitId() {
        return projectUnitId;
    }

    public void setProjectUnitId(String projectUnitId) {
        this.projectUnitId = projectUnitId;
    }

    /**
     * Normalized through getString: a stored null, "" or "null" yields "", and "Site A" passes
     * through unchanged.
     */
    public String getProjectUnit() {
        return getString(projectUnit);
    }

    public void setProjectUnit(String projectUnit) {
        this.projectUnit = projectUnit;
    }

    public String getName() {
        return getString(name);
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getChangeName() {
        return getString(changeName);
    }

    public void setChangeName(String changeName) {
        this.changeName = changeName;
    }

    public String getSgzId() {
        return sgzId;
    }

    public void setSgzId(String sgzId) {
        this.sgzId = sgzId;
    }

    public String getSgzEntName() {
        return getString(sgzEntName);
    }

    public void setSgzEntName(String sgzEntName) {
        this.sgzEntName = sgzEntName;
    }

    public String getSgfId() {
        return sgfId;
    }

    public void setSgfId(String sgfId) {
        this.sgfId = sgfId;
    }

    public String getSgfEntName() {
        return getString(sgfEntName);
    }

    public void setSgfEntName(String sgfEntName) {
        this.sgfEntName = sgfEntName;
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

    public String getState() {
        return getString(state);
    }

    public void setState(String state) {
        this.state = state;
    }

    /**
     * Getter and setter for stateDesc. The getter normalizes through getString like the other text
     * getters.
     */
    public String getStateDes() {
        return getString(stateDesc);
    }

    public void setStateDes(String stateDesc) {
        this.stateDesc = stateDesc;
    }

    public String getReformName() {
        return getString(reformName);
    }

    public void setReformName(String reformName) {
        this.reformName = reformName;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public QualityAcceptResultBean setTimestamp(String timestamp) {
        this.timestamp = timestamp;
        return this;
    }

    /**
     * Returns the live list and does not normalize it, so the result can be null.
     */
    public ArrayList<PartsBean> getParts() {
        return parts;
    }

    public void setParts(ArrayList<PartsBean> parts) {
        this.parts = parts;
    }

    public ArrayList<AttsListBean> getAttsList() {
        return attsList;
    }

    public void setAttsList(ArrayList<AttsListBean> attsList) {
        this.attsList = attsList;
    }

    public String getWriteType() {
        return writeType;
    }

    public QualityAcceptResultBean setWriteType(String writeType) {
        this.writeType = writeType;
        return this;
    }

    public String getContent() {
        return diyContent;
    }

    public QualityAcceptResultBean setContent(String diyContent) {
        this.diyContent = diyContent;
        return this;
    }

    public QualityAcceptResultBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.enter);
        // The int goes third, between enter and projectUnitId, and the constructor reads it at the
        // same position.
        dest.writeInt(this.AcceptType);
        dest.writeString(this.projectUnitId);
        dest.writeString(this.projectUnit);
        dest.writeString(this.name);
        dest.writeString(this.changeName);
        dest.writeString(this.sgzId);
        dest.writeString(this.sgzEntName);
        dest.writeString(this.sgfId);
        dest.writeString(this.sgfEntName);
        dest.writeString(this.branchId);
        dest.writeString(this.subBranchId);
        dest.writeString(this.itemId);
        dest.writeString(this.state);
        dest.writeString(this.stateDesc);
        dest.writeString(this.reformName);
        dest.writeString(this.timestamp);
        // Both lists go out with writeTypedList and come back through createTypedArrayList with
        // the element type's CREATOR, so either can be null if null was written. LotAcceptBean
        // parcels its parts with writeList, so the two layouts are not interchangeable.
        dest.writeTypedList(this.parts);
        dest.writeTypedList(this.attsList);
        dest.writeString(this.writeType);
        dest.writeString(this.diyContent);
    }

    /**
     * Returns value unless it is null, empty or equal to "null", in which case it returns "". For
     * example, getString("null") gives "" and getString("12") gives "12".
     */
    private String getString(String value) {
        if (!TextUtils.isEmpty(value) && !"null".equals(value)) {
            return value;
        }
        return "";
    }

    /**
     * Must read exactly what writeToParcel wrote, in the same order, including readInt at the
     * third position. Any mismatch shifts every later field.
     */
    protected QualityAcceptResultBean(Parcel in) {
        this.id = in.readString();
        this.enter = in.readString();
        this.AcceptType = in.readInt();
        this.projectUnitId = in.readString();
        this.projectUnit = in.readString();
        this.name = in.readString();
        this.changeName = in.readString();
        this.sgzId = in.readString();
        this.sgzEntName = in.readString();
        this.sgfId = in.readString();
        this.sgfEntName = in.readString();
        this.branchId = in.readString();
        this.subBranchId = in.readString();
        this.itemId = in.readString();
        this.state = in.readString();
        this.stateDesc = in.readString();
        this.reformName = in.readString();
        this.timestamp = in.readString();
        this.parts = in.createTypedArrayList(PartsBean.CREATOR);
        this.attsList = in.createTypedArrayList(AttsListBean.CREATOR);
        this.writeType = in.readString();
        this.diyContent = in.readString();
    }

    /**
     * Rebuilds instances through the protected Parcel constructor. newArray only allocates an
     * array of the requested size.
     */
    public static final Creator<QualityAcceptResultBean> CREATOR = new Creator<QualityAcceptResultBean>() {
        @Override
        public QualityAcceptResultBean createFromParcel(Parcel source) {
            return new QualityAcceptResultBean(source);
        }

        @Override
        public QualityAcceptResultBean[] newArray(int size) {
            return new QualityAcceptResultBean[size];
        }
    };
}
