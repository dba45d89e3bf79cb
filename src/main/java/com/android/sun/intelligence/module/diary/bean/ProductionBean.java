/*
 * Holds one production-progress entry: id and author fields; checkpoint, person, machine, material
 * and problem-handling texts; a timestamp; a write type with custom content; and a list of
 * attachment beans. It implements Parcelable, with writeToParcel and the Parcel constructor
 * sharing one field order in which writeType and diyContent come last, after the attachment list.
 * Three setters return the bean so calls can be chained.
 */
package com.android.sun.intelligence.module.diary.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;

/**
 * 生产进度bean
 */

public class ProductionBean implements Parcelable {

    private String id;
    private String enter;
    private String usersId;
    private String userName;
    private String writeType;
    private String diyContent;
    private String sourceType;
    /**
     * Starts as "0" for beans built with the no-arg constructor; unparcelling overwrites it with
     * whatever value was written.
     */
    private String changed= "0";
    private String checkPoint;
    private String personArrange;
    private String machineArrange;
    private String materialUse;
    private String problemHandle;
    private String timestamp;
    private ArrayList<AttsListBean> attsList;


    public ProductionBean() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; any mismatch would shift every
     * later string into the wrong field.
     */
    protected ProductionBean(Parcel in) {
        this.id = in.readString();
        this.enter = in.readString();
        this.usersId = in.readString();
        this.userName = in.readString();
        this.sourceType = in.readString();
        this.changed = in.readString();
        this.checkPoint = in.readString();
        this.personArrange = in.readString();
        this.machineArrange = in.readString();
        this.materialUse = in.readString();
        this.problemHandle = in.readString();
        this.timestamp = in.readString();
        // A new list is allocated before readList fills it, so attsList is non-null after
        // unparcelling; the class loader lets the Parcel instantiate the AttsListBean elements.
        this.attsList = new ArrayList<AttsListBean>();
        in.readList(this.attsList, AttsListBean.class.getClassLoader());
        this.writeType = in.readString();
        this.diyContent = in.readString();
    }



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

    public String getUsersId() {
        return usersId;
    }

    public void setUsersId(String usersId) {
        this.usersId = usersId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getSourceType() {
        return sourceType;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    public String getChanged() {
        return changed;
    }

    public void setChanged(String changed) {
        this.changed = changed;
    }

    public String getCheckPoint() {
        return checkPoint;
    }

    public void setCheckPoint(String checkPoint) {
        this.checkPoint = checkPoint;
    }

    public String getPersonArrange() {
        return personArrange;
    }

    public void setPersonArrange(String personArrange) {
        this.personArrange = personArrange;
    }

    public String getMachineArrange() {
        return machineArrange;
    }

    public void setMachineArrange(String machineArrange) {
        this.machineArrange = machineArrange;
    }

    public String getMaterialUse() {
        return materialUse;
    }

    public void setMaterialUse(String materialUse) {
        this.materialUse = materialUse;
    }

    public String getProblemHandle() {
        return problemHandle;
    }

    public void setProblemHandle(String problemHandle) {
        this.problemHandle = problemHandle;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public ProductionBean setTimestamp(String timestamp) {
        this.timestamp = timestamp;
        return this;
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

    public ProductionBean setWriteType(String writeType) {
        this.writeType = writeType;
        return this;
    }

    /**
     * getContent and setContent read and write diyContent; the setter returns this bean for
     * chaining, as setTimestamp and setWriteType do.
     */
    public String getContent() {
        return diyContent;
    }

    public ProductionBean setContent(String diyContent) {
        this.diyContent = diyContent;
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.enter);
        dest.writeString(this.usersId);
        dest.writeString(this.userName);
        dest.writeString(this.sourceType);
        dest.writeString(this.changed);
        dest.writeString(this.checkPoint);
        dest.writeString(this.personArrange);
        dest.writeString(this.machineArrange);
        dest.writeString(this.materialUse);
        dest.writeString(this.problemHandle);
        dest.writeString(this.timestamp);
        // writeList writes each element in Parcel's generic value format, which the constructor
        // decodes using AttsListBean's class loader; it must stay between timestamp and writeType
        // to keep the read order aligned.
        dest.writeList(this.attsList);
        dest.writeString(this.writeType);
        dest.writeString(this.diyContent);
    }
    /**
     * Normalises a raw value: null, empty, or the literal text "null" all become an empty string,
     * and anything else is returned unchanged. For example, getString("null") gives "" and
     * getString("12") gives "12".
     */
    private String getString(String str){
        if(TextUtils.isEmpty(str)|| "null".equals(str))
            return "";
        else return str;
    }

    /**
     * Used by the Android framework to rebuild ProductionBean instances and arrays from a Parcel.
     */
    public static final Creator<ProductionBean> CREATOR = new Creator<ProductionBean>() {
        @Override
        public ProductionBean createFromParcel(Parcel source) {
            return new ProductionBean(source);
        }

        @Override
        public ProductionBean[] newArray(int size) {
            return new ProductionBean[size];
        }
    };
}
