/*
 * Carries one material entry record with its organisation, user, state, standards and attachment
 * lists, and passes it between Android components as a Parcelable. writeToParcel and the Parcel
 * constructor handle the fields in one fixed order, and CREATOR hands incoming parcels to that
 * constructor. Some setters return the bean for chaining, while the others return nothing.
 */
package com.android.sun.intelligence.module.diary.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.android.sun.intelligence.utils.StringUtils;

import java.util.ArrayList;

/**
 * 物料 质量报验 实体类
 **/

public class MaterialEnterBean implements Parcelable {

    private String id;
    private String enter;
    private String orgId;
    private String orgName;
    private String entName;
    private String usersId;
    private String userName;
    /**
     * Starts as "0" only for beans built with the no-argument constructor; a bean read from a
     * Parcel takes whatever value was written instead.
     */
    private String changed = "0";
    private String name;
    private String producer;
    private ArrayList<StandardBean> materialStandardList;
    private String state;
    private String stateDesc;
    private String timestamp;
    private ArrayList<AttsListBean> attsList;
    private String writeType;
    /**
     * Exposed through getContent and setContent rather than through accessors named after the
     * field.
     */
    private String diyContent;

    public MaterialEnterBean() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Parcel data carries no field
     * names, so adding, removing or reordering a field on one side without the other shifts every
     * later value.
     */
    protected MaterialEnterBean(Parcel in) {
        id = in.readString();
        enter = in.readString();
        orgId = in.readString();
        orgName = in.readString();
        entName = in.readString();
        usersId = in.readString();
        userName = in.readString();
        changed = in.readString();
        name = in.readString();
        producer = in.readString();
        // readList adds into an existing list, so each list is created here before it is filled.
        // The item class's class loader is passed so the entries can be rebuilt.
        materialStandardList = new ArrayList<>();
        in.readList(materialStandardList, StandardBean.class.getClassLoader());
        state = in.readString();
        stateDesc = in.readString();
        timestamp = in.readString();
        attsList = new ArrayList<>();
        in.readList(attsList, AttsListBean.class.getClassLoader());
        writeType = in.readString();
        diyContent = in.readString();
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

    public String getEntName() {
        // Replaces the stored field with the result of StringUtils.toStringNull on every read, so
        // a later writeToParcel sends that converted value rather than the one originally set.
        entName = StringUtils.toStringNull(entName);
        return entName;
    }

    public void setEntName(String entName) {
        this.entName = entName;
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

    public String getChanged() {
        return changed;
    }

    public void setChanged(String changed) {
        this.changed = changed;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getProducer() {
        return producer;
    }

    public void setProducer(String producer) {
        this.producer = producer;
    }

    public ArrayList<StandardBean> getMaterialStandardList() {
        return materialStandardList;
    }

    public MaterialEnterBean setMaterialStandardList(ArrayList<StandardBean> materialStandardList) {
        this.materialStandardList = materialStandardList;
        return this;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getStateDesc() {
        return stateDesc;
    }

    public void setStateDesc(String stateDesc) {
        this.stateDesc = stateDesc;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public MaterialEnterBean setTimestamp(String timestamp) {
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

    public MaterialEnterBean setWriteType(String writeType) {
        this.writeType = writeType;
        return this;
    }

    public String getContent() {
        return diyContent;
    }

    public MaterialEnterBean setContent(String diyContent) {
        this.diyContent = diyContent;
        return this;
    }

    /**
     * The Android framework uses this to rebuild beans from a Parcel; newArray supplies typed
     * arrays of the requested size.
     */
    public static final Creator<MaterialEnterBean> CREATOR = new Creator<MaterialEnterBean>() {
        @Override
        public MaterialEnterBean createFromParcel(Parcel in) {
            return new MaterialEnterBean(in);
        }

        @Override
        public MaterialEnterBean[] newArray(int size) {
            return new MaterialEnterBean[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero flags no special contents such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(enter);
        dest.writeString(orgId);
        dest.writeString(orgName);
        dest.writeString(entName);
        dest.writeString(usersId);
        dest.writeString(userName);
        dest.writeString(changed);
        dest.writeString(name);
        dest.writeString(producer);
        dest.writeList(materialStandardList);
        dest.writeString(state);
        dest.writeString(stateDesc);
        dest.writeString(timestamp);
        dest.writeList(attsList);
        dest.writeString(writeType);
        dest.writeString(diyContent);
    }

    private String getString(String str) {
        if (TextUtils.isEmpty(str) || "null".equals(str)) {
            return "";
        }
        return str;
    }
}
