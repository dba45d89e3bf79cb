/*
 * Carries one safety acceptance record through the diary screens, including organisation, unit,
 * user, two levels of classification, acceptance item and position, state, attachments and free
 * content. It moves between components as a Parcelable, and the Parcel constructor and
 * writeToParcel go through the fields in the same fixed order. Several getters (orgName, unitName,
 * dictionary names, acceptance fields, stateDesc) go through the private getString, so they return
 * "" for null, empty or "null" values. getEntName differs from the others because it normalises
 * its field in place through StringUtils.toStringNull.
 */
package com.android.sun.intelligence.module.diary.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.android.sun.intelligence.utils.StringUtils;

import java.util.ArrayList;

/**
 * 安监验收 | 一次验收
 */
public class SecurityAcceptBean implements Parcelable {


    /**
     * id : 9fba218152c96209f7bb0f504b34d8ac
     * enter : N
     * orgId :
     * orgName : 1111
     * entName : null
     * unitId : f069b60fbb9b49e7be2a6b173b8daf71
     * unitName : 第一工作区
     * usersId : 1234
     * userName : 张三
     * changed : 0
     * classifiOne : 1:3b4ceb21fb9b4f338cf2774ab1a59932
     * dictionary1Name : 进近电台(#2DME)
     * classifiOneChildren : 2:72e907efa9ac414099f0498e8476f52f
     * dictionary2Name : DME电源
     * acceptanceProject : 1234
     * acceptancePosition : 1234
     * state : ACCEPT_FINISHED
     * stateDesc : 验收完成
     * timestamp : 1516410401189
     * attsList : []
     * writeType : 1
     * content : ACCEPT_FINISHED
     */
    private String id;     //记录id
    private String enter; //记录方式
    /**
     * Many fields default to "" so a bean built with the no-arg constructor gives "" instead of
     * null; the Parcel constructor replaces these defaults with whatever was written, which can
     * include null.
     */
    private String orgId = "";//部门id部门编码
    private String orgName = "";//队(站)名称
    private String entName = ""; //承包单位名称
    private String unitId = "";//所属工作区(工区)Id  到时候传项目id
    private String unitName = "";//所属工作区(工区)名称   到时候传项目id
    /**
     * Has no default, so it is null until it is set or read from a Parcel.
     */
    private String changeName; //变更名称
    private String usersId = ""; //用户Id
    private String userName = ""; //用户名称
    /**
     * Holds "1" when changed and "0" when unchanged, and starts at "0".
     */
    private String changed = "0"; //是否变更 1变更  0未变更
    private String classifiOne = ""; //一级分类
    private String dictionary1Name = ""; //一级分类名称
    private String classifiOneChildren = ""; //二级分类
    private String dictionary2Name = ""; //二级分类名称
    private String acceptanceProject = ""; //验收项目
    private String acceptancePosition = "";//验收部位
    private String state; //状态
    private String stateDesc;//图标描述
    private String timestamp; //时间戳
    /**
     * Null on a bean built with the no-arg constructor, but the Parcel constructor always creates
     * a list, so a bean that has been through a Parcel has a non-null attsList.
     */
    private ArrayList<AttsListBean> attsList; //附件list
    private String writeType; //填写类型
    /**
     * Read and written through getContent and setContent; no accessor carries the diyContent name.
     */
    private String diyContent; //内容

    public SecurityAcceptBean() {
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
        return getString(orgName);
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    /**
     * Writes the StringUtils.toStringNull result back into entName, so calling this getter changes
     * the field, and a later writeToParcel sends the changed value.
     */
    public String getEntName() {
        entName = StringUtils.toStringNull(entName);
        return entName;
    }

    public void setEntName(String entName) {
        this.entName = entName;
    }

    public String getUnitId() {
        return unitId;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public String getUnitName() {
        return getString(unitName);
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public String getChangeName() {
        return changeName;
    }

    public void setChangeName(String changeName) {
        this.changeName = changeName;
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

    public String getClassifiOne() {
        return classifiOne;
    }

    public void setClassifiOne(String classifiOne) {
        this.classifiOne = classifiOne;
    }

    public String getDictionary1Name() {
        return getString(dictionary1Name);
    }

    public void setDictionary1Name(String dictionary1Name) {
        this.dictionary1Name = dictionary1Name;
    }

    public String getClassifiOneChildren() {
        return classifiOneChildren;
    }

    public void setClassifiOneChildren(String classifiOneChildren) {
        this.classifiOneChildren = classifiOneChildren;
    }

    public String getDictionary2Name() {
        return getString(dictionary2Name);
    }

    public void setDictionary2Name(String dictionary2Name) {
        this.dictionary2Name = dictionary2Name;
    }

    public String getAcceptanceProject() {
        return getString(acceptanceProject);
    }

    public void setAcceptanceProject(String acceptanceProject) {
        this.acceptanceProject = acceptanceProject;
    }

    public String getAcceptancePosition() {
        return getString(acceptancePosition);
    }

    public void setAcceptancePosition(String acceptancePosition) {
        this.acceptancePosition = acceptancePosition;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getStateDesc() {
        return getString(stateDesc);
    }

    public void setStateDesc(String stateDesc) {
        this.stateDesc = stateDesc;
    }


    public String getTimestamp() {
        return timestamp;
    }

    /**
     * This setter, setWriteType and setContent return this so the calls can be chained.
     */
    public SecurityAcceptBean setTimestamp(String timestamp) {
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

    public SecurityAcceptBean setWriteType(String writeType) {
        this.writeType = writeType;
        return this;
    }

    /**
     * Returns diyContent without the getString filtering that most display fields use.
     */
    public String getContent() {
        return diyContent;
    }

    public SecurityAcceptBean setContent(String diyContent) {
        this.diyContent = diyContent;
        return this;
    }

    /**
     * Must read in exactly the order writeToParcel writes: twenty strings, then the list, then
     * writeType and diyContent; any mismatch shifts every later field.
     */
    protected SecurityAcceptBean(Parcel in) {
        id = in.readString();
        enter = in.readString();
        orgId = in.readString();
        orgName = in.readString();
        entName = in.readString();
        unitId = in.readString();
        unitName = in.readString();
        changeName = in.readString();
        usersId = in.readString();
        userName = in.readString();
        changed = in.readString();
        classifiOne = in.readString();
        dictionary1Name = in.readString();
        classifiOneChildren = in.readString();
        dictionary2Name = in.readString();
        acceptanceProject = in.readString();
        acceptancePosition = in.readString();
        state = in.readString();
        stateDesc = in.readString();
        timestamp = in.readString();
        // A new list is created before readList fills it, which is why attsList is never null
        // after reading from a Parcel.
        attsList = new ArrayList<>();
        // The AttsListBean class loader lets readList rebuild the elements that writeList stored
        // with their type information.
        in.readList(attsList, AttsListBean.class.getClassLoader());
        writeType = in.readString();
        diyContent = in.readString();
    }

    public static final Creator<SecurityAcceptBean> CREATOR = new Creator<SecurityAcceptBean>() {
        @Override
        public SecurityAcceptBean createFromParcel(Parcel in) {
            return new SecurityAcceptBean(in);
        }

        @Override
        public SecurityAcceptBean[] newArray(int size) {
            return new SecurityAcceptBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(enter);
        dest.writeString(orgId);
        dest.writeString(orgName);
        dest.writeString(entName);
        dest.writeString(unitId);
        dest.writeString(unitName);
        dest.writeString(changeName);
        dest.writeString(usersId);
        dest.writeString(userName);
        dest.writeString(changed);
        dest.writeString(classifiOne);
        dest.writeString(dictionary1Name);
        dest.writeString(classifiOneChildren);
        dest.writeString(dictionary2Name);
        dest.writeString(acceptanceProject);
        dest.writeString(acceptancePosition);
        dest.writeString(state);
        dest.writeString(stateDesc);
        dest.writeString(timestamp);
        // Uses writeList and not writeTypedList, so the reader has to use readList with a class
        // loader, as the Parcel constructor does.
        dest.writeList(attsList);
        dest.writeString(writeType);
        dest.writeString(diyContent);
    }

    /**
     * Maps null, "" and "null" to "", and returns any other value unchanged; for example an
     * orgName of "null" is shown as "".
     */
    private String getString(String name) {
        return TextUtils.isEmpty(name) || "null".equals(name) ? "" : name;
    }
}
