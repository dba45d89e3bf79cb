/*
 * Parcelable record for one equipment entry in a diary. It carries organisation and user data, a
 * state, a write flag, free-text content, a list of EquipmentBean specifications and an attachment
 * list. It is sent between Android components by writeToParcel and rebuilt by CREATOR through the
 * protected constructor, which must read fields in the same order. getEntName rewrites its field
 * through StringUtils.toStringNull every time it is read.
 */
package com.android.sun.intelligence.module.diary.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.android.sun.intelligence.utils.StringUtils;

import java.util.ArrayList;

public class EquipmentEnterBean implements Parcelable {
    private String id;
    private String enter;
    private String orgId;
    private String orgName;
    private String entName;
    private String usersId;
    private String userName;
    /**
     * Only a no-arg construction keeps this "0"; the Parcel constructor overwrites it with
     * whatever was written, including null.
     */
    private String changed = "0";//是否修改标示"0"未修改"1"修改
    private String name;
    private String state;//状态字段
    private String stateDesc;//状态描述
    private String timestamp;
    private String writeType;// 是否填写 0：未填写 1：填写
    private String diyContent;// 自定义的内容
    private ArrayList<EquipmentBean> equipmentStandardList;//设备信息对象
    private ArrayList<AttsListBean> attsList;


    public EquipmentEnterBean() {
    }


    /**
     * Field order here mirrors writeToParcel exactly: nine strings, the equipment list, three
     * strings, the attachment list, then writeType and diyContent; a change on one side must be
     * made on the other.
     */
    protected EquipmentEnterBean(Parcel in) {
        id = in.readString();
        enter = in.readString();
        orgId = in.readString();
        orgName = in.readString();
        entName = in.readString();
        usersId = in.readString();
        userName = in.readString();
        changed = in.readString();
        name = in.readString();
        // Both lists are created here before readList fills them, so the fields hold new ArrayList
        // objects rather than the sender's instances.
        equipmentStandardList = new ArrayList<>();
        // The class loader lets readList resolve the EquipmentBean items that writeList wrote as
        // generic values.
        in.readList(equipmentStandardList, EquipmentBean.class.getClassLoader());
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

    /**
     * Overwrites the stored entName with StringUtils.toStringNull(entName) before returning it, so
     * reading the name also changes the field, and a later writeToParcel sends the changed value.
     */
    public String getEntName() {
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

    public ArrayList<EquipmentBean> getEquipmentStandardList() {
        return equipmentStandardList;
    }

    public EquipmentEnterBean setEquipmentStandardList(ArrayList<EquipmentBean> equipmentStandardList) {
        this.equipmentStandardList = equipmentStandardList;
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

    public EquipmentEnterBean setTimestamp(String timestamp) {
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

    public EquipmentEnterBean setWriteType(String writeType) {
        this.writeType = writeType;
        return this;
    }

    /**
     * Named getContent but returns the diyContent field; setContent writes the same field and
     * returns this.
     */
    public String getContent() {
        return diyContent;
    }

    public EquipmentEnterBean setContent(String diyContent) {
        this.diyContent = diyContent;
        return this;
    }

    public static final Creator<EquipmentEnterBean> CREATOR = new Creator<EquipmentEnterBean>() {
        @Override
        public EquipmentEnterBean createFromParcel(Parcel in) {
            return new EquipmentEnterBean(in);
        }

        @Override
        public EquipmentEnterBean[] newArray(int size) {
            return new EquipmentEnterBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(id);
        parcel.writeString(enter);
        parcel.writeString(orgId);
        parcel.writeString(orgName);
        parcel.writeString(entName);
        parcel.writeString(usersId);
        parcel.writeString(userName);
        parcel.writeString(changed);
        parcel.writeString(name);
        parcel.writeList(equipmentStandardList);
        parcel.writeString(state);
        parcel.writeString(stateDesc);
        parcel.writeString(timestamp);
        parcel.writeList(attsList);
        parcel.writeString(writeType);
        parcel.writeString(diyContent);
    }

    /**
     * Maps null, "" and the literal text "null" to "" and returns anything else unchanged, e.g.
     * "null" gives "" but "Null" gives "Null".
     */
    private String getString(String msg) {
        if (TextUtils.isEmpty(msg) || "null".equals(msg)) {
            return "";
        } else {
            return msg;
        }
    }

}
