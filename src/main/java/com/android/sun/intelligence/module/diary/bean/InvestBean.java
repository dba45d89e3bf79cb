/*
 * Parcelable record for one investigation entry: type and its description, number, organisation,
 * problem text, write flag, free-text content and attachments. writeToParcel and the protected
 * Parcel constructor must keep the same field order, with attsList passed as a typed list through
 * AttsListBean.CREATOR. Three getters rewrite their field through StringUtils.toStringNull on each
 * read.
 */
package com.android.sun.intelligence.module.diary.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.android.sun.intelligence.utils.StringUtils;

import java.util.ArrayList;

public class InvestBean implements Parcelable {
    private String id;
    private String enter;
    private String type;//调查类型
    private String typeDesc;//调查类型描述
    private String no;//编号
    private String orgId;//调查人
    private String orgName;
    private String problem;//问题
    private String timestamp;
    private String writeType;// 是否填写 0：未填写 1：填写
    private String diyContent;// 自定义的内容
    private ArrayList<AttsListBean> attsList;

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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Replaces typeDesc with StringUtils.toStringNull(typeDesc) on each call, so the getter
     * mutates the field; getNo and getOrgName do the same for their own fields.
     */
    public String getTypeDesc() {
        typeDesc = StringUtils.toStringNull(typeDesc);
        return typeDesc;
    }

    public void setTypeDesc(String typeDesc) {
        this.typeDesc = typeDesc;
    }

    public String getNo() {
        no = StringUtils.toStringNull(no);
        return no;
    }

    public void setNo(String no) {
        this.no = no;
    }

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public String getOrgName() {
        orgName = StringUtils.toStringNull(orgName);
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public String getProblem() {
        return problem;
    }

    public void setProblem(String problem) {
        this.problem = problem;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public InvestBean setTimestamp(String timestamp) {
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

    public InvestBean setWriteType(String writeType) {
        this.writeType = writeType;
        return this;
    }

    /**
     * Reads diyContent despite the name; setContent writes the same field and returns this.
     */
    public String getContent() {
        return diyContent;
    }

    public InvestBean setContent(String diyContent) {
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
        dest.writeString(this.type);
        dest.writeString(this.typeDesc);
        dest.writeString(this.no);
        dest.writeString(this.orgId);
        dest.writeString(this.orgName);
        dest.writeString(this.problem);
        dest.writeString(this.timestamp);
        dest.writeTypedList(this.attsList);
        dest.writeString(this.writeType);
        dest.writeString(this.diyContent);
    }

    /**
     * Lets callers build an empty bean and fill it with setters, alongside the Parcel constructor
     * used by CREATOR.
     */
    public InvestBean() {
    }

    protected InvestBean(Parcel in) {
        this.id = in.readString();
        this.enter = in.readString();
        this.type = in.readString();
        this.typeDesc = in.readString();
        this.no = in.readString();
        this.orgId = in.readString();
        this.orgName = in.readString();
        this.problem = in.readString();
        this.timestamp = in.readString();
        // Must match writeTypedList in writeToParcel; a null list written there comes back here as
        // null, not as an empty list.
        this.attsList = in.createTypedArrayList(AttsListBean.CREATOR);
        this.writeType = in.readString();
        this.diyContent = in.readString();
    }

    public static final Parcelable.Creator<InvestBean> CREATOR = new Parcelable.Creator<InvestBean>() {
        @Override
        public InvestBean createFromParcel(Parcel source) {
            return new InvestBean(source);
        }

        @Override
        public InvestBean[] newArray(int size) {
            return new InvestBean[size];
        }
    };

    /**
     * Returns "" for null, "" or the text "null", and any other text as-is, e.g. "abc" stays
     * "abc".
     */
    private String getString(String msg) {
        if (TextUtils.isEmpty(msg) || "null".equals(msg)) {
            return "";
        } else {
            return msg;
        }
    }
}
