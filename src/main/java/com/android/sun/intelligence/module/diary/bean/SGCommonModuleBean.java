/*
 * Holds one generic diary record (id, type, entry mode, content, timestamp, attachment list) and
 * moves it between Android components through Parcel. The Parcel constructor reads fields in
 * exactly the order writeToParcel writes them, and CREATOR connects the two. Among the getters,
 * only getContent filters its value.
 */
package com.android.sun.intelligence.module.diary.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;

/**
 * 日志中的通用数据   安监    人材物机、工作方案、班前班后会 、安全教育、动火监护
 */
public class SGCommonModuleBean implements Parcelable {


    /**
     * id : 06860c2e960eac5a8a24e1b403be08e1
     * checkType : 001001
     * enter : Y
     * timestamp : 1516113419179
     * attsList : [{"attsId":"62625ea7-acb1-4e3b-b07e-8f8e664030b2"}]
     */

    private String id;   //记录ID
    private String checkType;  //记录类型
    private String enter; //记录方式
    private String content;//内容
    private String timestamp;//时间戳
    /**
     * Starts as an empty list, but the Parcel constructor and setAttsList replace it, so a caller
     * must not assume the original instance is kept.
     */
    private ArrayList<AttsListBean> attsList = new ArrayList<>();//附件数组

    public SGCommonModuleBean() {
    }

    /**
     * Reads the five strings and then the list, in the same order as writeToParcel; adding a field
     * means changing both methods at the same position.
     */
    protected SGCommonModuleBean(Parcel in) {
        id = in.readString();
        checkType = in.readString();
        enter = in.readString();
        content = in.readString();
        timestamp = in.readString();
        // Pairs with writeTypedList in writeToParcel, and each element is rebuilt through
        // AttsListBean.CREATOR.
        attsList = in.createTypedArrayList(AttsListBean.CREATOR);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCheckType() {
        return checkType;
    }

    public void setCheckType(String checkType) {
        this.checkType = checkType;
    }

    public String getEnter() {
        return enter;
    }

    public void setEnter(String enter) {
        this.enter = enter;
    }

    /**
     * Unlike the other getters, this one never returns null: null, an empty string or the literal
     * text "null" all become "".
     */
    public String getContent() {
        return getString(content);
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTimestamp() {
        return timestamp;
    }

    /**
     * Returns this so the call can be chained after construction.
     */
    public SGCommonModuleBean setTimestamp(String timestamp) {
        this.timestamp = timestamp;
        return this;
    }

    public ArrayList<AttsListBean> getAttsList() {
        return attsList;
    }

    public void setAttsList(ArrayList<AttsListBean> attsList) {
        this.attsList = attsList;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.checkType);
        dest.writeString(this.enter);
        dest.writeString(this.content);
        dest.writeString(this.timestamp);
        dest.writeTypedList(this.attsList);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SGCommonModuleBean> CREATOR = new Creator<SGCommonModuleBean>() {
        @Override
        public SGCommonModuleBean createFromParcel(Parcel source) {
            return new SGCommonModuleBean(source);
        }

        @Override
        public SGCommonModuleBean[] newArray(int size) {
            return new SGCommonModuleBean[size];
        }
    };

    /**
     * Maps null, "" and "null" to "", and returns any other value unchanged; for example "null"
     * gives "" and "abc" gives "abc".
     */
    public static String getString(String name) {
        return TextUtils.isEmpty(name) || "null".equals(name) ? "" : name;
    }
}
