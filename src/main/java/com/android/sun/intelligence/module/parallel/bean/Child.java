/*
 * Represents one row of a check item: its ids, name, number, colSpan and rowSpan, check content,
 * standard text, sample, score list and status, plus an optional ChangeItem and
 * AnnotateResultBean. setRecord turns a raw record, either a String or a List, into checkContent
 * and hands list formatting to ParallelUtil. The class is Parcelable. writeToParcel and the Parcel
 * constructor must keep the same field order, and only the fields listed there survive a round
 * trip.
 */
package com.android.sun.intelligence.module.parallel.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.android.sun.intelligence.module.annotate.AnnotateResultBean;
import com.android.sun.intelligence.module.parallel.util.ParallelUtil;

import java.util.ArrayList;
import java.util.List;

public class Child implements Parcelable {
    private String id;
    private String name;
    private String colSpan;
    private int enterActualValue;
    private String number;
    private String checkContent;
    /**
     * standardDefine and record are typed Object and are not written to the Parcel, so both are
     * null after unparcelling. checkContent, which setRecord derived earlier, is still carried.
     */
    private Object standardDefine;
    private String rowSpan;
    private String sample;
    private String standard;
    private String standardTemp;
    private ChangeItem changeItem;
    private AnnotateResultBean annotateBean;

    private Object record;

    /**
     * Starts at -1, which is none of TYPE_UNCHECK, TYPE_QUALIFIED or TYPE_UNQUALIFIED. This lets
     * code tell a row whose status was never set from one marked unchecked (0).
     */
    private int status = -1;

    public static final int TYPE_UNCHECK = 0;
    public static final int TYPE_QUALIFIED = 1;
    public static final int TYPE_UNQUALIFIED = 2;

    private ArrayList<String> scoreList;

    public Child() {
    }

    public ArrayList<String> getScoreList() {
        return scoreList;
    }

    public void setScoreList(ArrayList<String> scoreList) {
        this.scoreList = scoreList;
    }

    public String getCheckContent() {
        return checkContent;
    }

    public void setCheckContent(String checkContent) {
        this.checkContent = checkContent;
    }

    public AnnotateResultBean getAnnotateBean() {
        return annotateBean;
    }

    public void setAnnotateBean(AnnotateResultBean annotateBean) {
        this.annotateBean = annotateBean;
    }

    public String getStandardTemp() {
        return standardTemp;
    }

    public void setStandardTemp(String standardTemp) {
        this.standardTemp = standardTemp;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getColSpan() {
        return colSpan;
    }

    public void setColSpan(String colSpan) {
        this.colSpan = colSpan;
    }

    public int getEnterActualValue() {
        return enterActualValue;
    }

    public void setEnterActualValue(int enterActualValue) {
        this.enterActualValue = enterActualValue;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public Object getRecord() {
        return record;
    }

    /**
     * Keeps the raw value and derives checkContent from it. A null record leaves checkContent
     * unchanged, a String is copied into it, and anything else is cast to List and formatted by
     * ParallelUtil.formatRecord. A value that is neither a String nor a List therefore throws
     * ClassCastException.
     */
    public void setRecord(Object record) {
        this.record = record;
        // Because of this early return, setRecord(null) clears the stored record but keeps any
        // earlier checkContent.
        if (record == null)
            return;
        if (record instanceof String) {
            this.checkContent = (String) record;
        } else {
            // The cast is to a raw List, so the element type is not checked here and formatRecord
            // receives whatever the list holds. Any later non-null setRecord also overwrites text
            // set through setCheckContent.
            this.checkContent = ParallelUtil.formatRecord((List) record);
        }
    }

    public String getRowSpan() {
        return rowSpan;
    }

    public void setRowSpan(String rowSpan) {
        this.rowSpan = rowSpan;
    }

    public String getSample() {
        return sample;
    }

    public void setSample(String sample) {
        this.sample = sample;
    }

    public String getStandard() {
        return standard;
    }

    public void setStandard(String standard) {
        this.standard = standard;
    }


    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public Object getStandardDefine() {
        return standardDefine;
    }

    public ChangeItem getChangeItem() {
        return changeItem;
    }

    public void setChangeItem(ChangeItem changeItem) {
        this.changeItem = changeItem;
    }

    public void setStandardDefine(Object standardDefine) {
        this.standardDefine = standardDefine;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.colSpan);
        dest.writeInt(this.enterActualValue);
        dest.writeString(this.number);
        dest.writeString(this.checkContent);
        dest.writeString(this.rowSpan);
        dest.writeString(this.sample);
        dest.writeString(this.standard);
        dest.writeInt(this.status);
        dest.writeString(this.standardTemp);
        // writeParcelable records the class name before the object and accepts null, so changeItem
        // and annotateBean may be null here and come back as null.
        dest.writeParcelable(this.changeItem, flags);
        dest.writeParcelable(this.annotateBean, flags);
        // writeStringList writes null as a marker that createStringArrayList reads back as null,
        // so an unset scoreList stays null.
        dest.writeStringList(this.scoreList);
    }

    protected Child(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.colSpan = in.readString();
        this.enterActualValue = in.readInt();
        this.number = in.readString();
        this.checkContent = in.readString();
        this.rowSpan = in.readString();
        this.sample = in.readString();
        this.standard = in.readString();
        this.status = in.readInt();
        this.standardTemp = in.readString();
        // Each nested object is read with its own class's loader, so readParcelable can resolve
        // the class name it finds in the stream.
        this.changeItem = in.readParcelable(ChangeItem.class.getClassLoader());
        this.annotateBean = in.readParcelable(AnnotateResultBean.class.getClassLoader());
        this.scoreList = in.createStringArrayList();
    }

    public static final Creator<Child> CREATOR = new Creator<Child>() {
        @Override
        public Child createFromParcel(Parcel source) {
            return new Child(source);
        }

        @Override
        public Child[] newArray(int size) {
            return new Child[size];
        }
    };
}
