/*
 * Holds one reform suggestion record and passes it through Parcel. getOrgName and getContent
 * return text normalized by getString, which maps null, empty or "null" to "", while the other
 * getters return fields as stored. writeToParcel and the Parcel constructor keep the same 12-field
 * order, and that order differs from the declaration order.
 */
package com.android.sun.intelligence.module.diary.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;

public class ReformSuggestionBean implements Parcelable {

    private String id;
    private String usersId;
    private String userName;
    private String orgId;
    private String orgName;
    /**
     * "0" only on beans made with the no-arg constructor; unparceling replaces it with the written
     * value.
     */
    private String changed = "0";
    /**
     * Unlike in the acceptance beans, content and diyContent are separate fields here, each with
     * its own accessors.
     */
    private String content;
    private String timestamp;
    private String enter;
    private ArrayList<AttsListBean> attsList;
    private String writeType;
    private String diyContent;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getChanged() {
        return changed;
    }

    public void setChanged(String changed) {
        this.changed = changed;
    }

    public String getEnter() {
        return enter;
    }

    public void setEnter(String enter) {
        this.enter = enter;
    }

    public String getContent() {
        return getString(content);
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public ReformSuggestionBean setTimestamp(String timestamp) {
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

    public ReformSuggestionBean setWriteType(String writeType) {
        this.writeType = writeType;
        return this;
    }

    public String getDiyContent() {
        return diyContent;
    }

    public ReformSuggestionBean setDiyContent(String diyContent) {
        this.diyContent = diyContent;
        return this;
    }

    public ReformSuggestionBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.usersId);
        dest.writeString(this.userName);
        dest.writeString(this.orgId);
        dest.writeString(this.orgName);
        dest.writeString(this.changed);
        // enter is written right after changed, although it is declared after timestamp. The
        // constructor reads it at the same position, so any reordering must change both sides
        // together.
        dest.writeString(this.enter);
        dest.writeString(this.content);
        dest.writeString(this.timestamp);
        // Pairs with createTypedArrayList in the constructor, so attsList comes back null if a
        // null list was written.
        dest.writeTypedList(this.attsList);
        dest.writeString(this.writeType);
        dest.writeString(this.diyContent);
    }

    /**
     * Example: a stored orgName of "null" makes getOrgName return "", and "Team 3" passes through
     * unchanged.
     */
    private String getString(String value) {
        if (!TextUtils.isEmpty(value) && !"null".equals(value)) {
            return value;
        }
        return "";
    }

    /**
     * Reads the 12 fields in write order. A skipped read would shift every later field, for
     * example moving usersId into id.
     */
    protected ReformSuggestionBean(Parcel in) {
        this.id = in.readString();
        this.usersId = in.readString();
        this.userName = in.readString();
        this.orgId = in.readString();
        this.orgName = in.readString();
        this.changed = in.readString();
        this.enter = in.readString();
        this.content = in.readString();
        this.timestamp = in.readString();
        this.attsList = in.createTypedArrayList(AttsListBean.CREATOR);
        this.writeType = in.readString();
        this.diyContent = in.readString();
    }

    public static final Creator<ReformSuggestionBean> CREATOR = new Creator<ReformSuggestionBean>() {
        @Override
        public ReformSuggestionBean createFromParcel(Parcel source) {
            return new ReformSuggestionBean(source);
        }

        @Override
        public ReformSuggestionBean[] newArray(int size) {
            return new ReformSuggestionBean[size];
        }
    };
}
