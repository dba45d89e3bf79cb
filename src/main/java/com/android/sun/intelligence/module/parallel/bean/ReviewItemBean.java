/*
 * Holds one review item, including its status, standard and measured values, drawing position,
 * type, annotation result, check content, name, explanation and image attachments, as a
 * Parcelable. writeToParcel and the Parcel constructor must keep the same field order, since the
 * parcel stores values only by position. standardDefine is left out of that layout, so a copy
 * rebuilt from a parcel has it null. The getter for name also rewrites the stored field.
 */
package com.android.sun.intelligence.module.parallel.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.android.sun.intelligence.module.annotate.AnnotateImgBean;
import com.android.sun.intelligence.module.annotate.AnnotateResultBean;

import java.util.List;

public class ReviewItemBean implements Parcelable {

    private String id;
    private String changeItemId;
    private int status;
    private String standard;    //标准值
    /**
     * This is an int, so the measured value has no fraction and defaults to 0 when unset.
     */
    private int enterActualValue;   //实测值
    /**
     * Typed as Object, so it can hold any value. Because it is never parceled, it survives only on
     * the original instance.
     */
    private Object standardDefine;
    private String standardTemp;    //最终标准值
    private String drawingPosition; //图纸位置
    private String type;
    private String typeDesc;
    private AnnotateResultBean annotateBean;
    private String checkContent;
    private String name;        //检查内容
    private String explain;     //标准说明
    private List<AnnotateImgBean> attList;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTypeDesc() {
        return typeDesc;
    }

    public void setTypeDesc(String typeDesc) {
        this.typeDesc = typeDesc;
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

    public String getCheckContent() {
        return checkContent;
    }

    public void setCheckContent(String checkContent) {
        this.checkContent = checkContent;
    }

    public String getExplain() {
        return explain;
    }

    public void setExplain(String explain) {
        this.explain = explain;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    // Strips line breaks from the stored name before returning it
    public String getName() {
        // TextUtils.isEmpty covers both null and "", so both are returned untouched.
        if (!TextUtils.isEmpty(name)) {
            // "\r\n" has to be removed before the lone "\n" pass. Otherwise the "\r" would be left
            // behind. For example, "a\r\nb\nc" becomes "ab\nc" and then "abc". A lone "\r" is
            // kept.
            if (name.contains("\r\n")) {
                // The result is assigned back to the field, so after any getName call
                // writeToParcel writes the stripped name rather than the original.
                name = name.replaceAll("\\r\\n", "");
            }

            if (name.contains("\n")) {
                name = name.replaceAll("\\n", "");
            }
        }
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDrawingPosition() {
        return drawingPosition;
    }

    public void setDrawingPosition(String drawingPosition) {
        this.drawingPosition = drawingPosition;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public List<AnnotateImgBean> getAttList() {
        return attList;
    }

    public void setAttList(List<AnnotateImgBean> attList) {
        this.attList = attList;
    }

    public ReviewItemBean() {

    }

    public String getChangeItemId() {
        return changeItemId;
    }

    public void setChangeItemId(String changeItemId) {
        this.changeItemId = changeItemId;
    }

    public String getStandard() {
        return standard;
    }

    public void setStandard(String standard) {
        this.standard = standard;
    }

    public Object getStandardDefine() {
        return standardDefine;
    }

    public void setStandardDefine(Object standardDefine) {
        this.standardDefine = standardDefine;
    }

    public int getEnterActualValue() {
        return enterActualValue;
    }

    public void setEnterActualValue(int enterActualValue) {
        this.enterActualValue = enterActualValue;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is id, changeItemId, status, standard, enterActualValue, standardTemp,
        // drawingPosition, type, typeDesc, annotateBean, checkContent, name and explain, then
        // attList. Each write must match the read at the same position in the Parcel constructor.
        dest.writeString(this.id);
        dest.writeString(this.changeItemId);
        dest.writeInt(this.status);
        dest.writeString(this.standard);
        dest.writeInt(this.enterActualValue);
        dest.writeString(this.standardTemp);
        dest.writeString(this.drawingPosition);
        dest.writeString(this.type);
        dest.writeString(this.typeDesc);
        // Writes the class name and contents, or a null marker, for annotateBean.
        dest.writeParcelable(this.annotateBean, flags);
        dest.writeString(this.checkContent);
        dest.writeString(this.name);
        dest.writeString(this.explain);
        dest.writeTypedList(this.attList);
    }

    /**
     * Reads mirror the writes one for one. In particular, the two readInt calls for status and
     * enterActualValue must stay at the third and fifth positions.
     */
    protected ReviewItemBean(Parcel in) {
        this.id = in.readString();
        this.changeItemId = in.readString();
        this.status = in.readInt();
        this.standard = in.readString();
        this.enterActualValue = in.readInt();
        this.standardTemp = in.readString();
        this.drawingPosition = in.readString();
        this.type = in.readString();
        this.typeDesc = in.readString();
        // The AnnotateResultBean class loader is passed so the class named in the parcel can be
        // found.
        this.annotateBean = in.readParcelable(AnnotateResultBean.class.getClassLoader());
        this.checkContent = in.readString();
        this.name = in.readString();
        this.explain = in.readString();
        // A null attList written as a marker comes back as null. Otherwise each element is rebuilt
        // by AnnotateImgBean.CREATOR.
        this.attList = in.createTypedArrayList(AnnotateImgBean.CREATOR);
    }

    public static final Creator<ReviewItemBean> CREATOR = new Creator<ReviewItemBean>() {
        @Override
        public ReviewItemBean createFromParcel(Parcel source) {
            return new ReviewItemBean(source);
        }

        @Override
        public ReviewItemBean[] newArray(int size) {
            return new ReviewItemBean[size];
        }
    };
}
