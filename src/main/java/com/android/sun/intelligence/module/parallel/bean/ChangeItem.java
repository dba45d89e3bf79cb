/*
 * Carries one change entry: ids, name, drawing position, status, the creation date in raw and
 * formatted form, an explanation and a list of annotated image attachments. It implements
 * Parcelable, so it can travel in a Parcel on its own or inside a Child, whose Parcel code writes
 * and reads it with writeParcelable and readParcelable. writeToParcel and the Parcel constructor
 * must walk the fields in the same order, with eight strings first and the attachment list last.
 */
package com.android.sun.intelligence.module.parallel.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.android.sun.intelligence.base.bean.BaseImageBean;
import com.android.sun.intelligence.module.annotate.AnnotateImgBean;

import java.util.ArrayList;
import java.util.List;

public class ChangeItem implements Parcelable {
    private String id;
    private String reformTableId;
    private String name;
    private String drawingPosition;
    private String status;
    /**
     * After unparcelling this list is never null, because the Parcel constructor always creates it
     * before filling it.
     */
    private List<AnnotateImgBean> attList;

    private String createDate;
    private String createDateFmt;
    private String explain;

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getCreateDateFmt() {
        return createDateFmt;
    }

    public void setCreateDateFmt(String createDateFmt) {
        this.createDateFmt = createDateFmt;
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

    public String getReformTableId() {
        return reformTableId;
    }

    public void setReformTableId(String reformTableId) {
        this.reformTableId = reformTableId;
    }

    public String getName() {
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

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<AnnotateImgBean> getAttList() {
        return attList;
    }

    public void setAttList(List<AnnotateImgBean> attList) {
        this.attList = attList;
    }

    @Override
    public int describeContents() {
        // No file descriptors or other special objects are written, so the contents flag is 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.reformTableId);
        dest.writeString(this.name);
        dest.writeString(this.drawingPosition);
        dest.writeString(this.status);
        dest.writeString(this.createDate);
        dest.writeString(this.createDateFmt);
        dest.writeString(this.explain);
        // The list goes last and is written element by element through writeList's generic value
        // encoding. Its position must match the read in the Parcel constructor.
        dest.writeList(this.attList);
    }

    public ChangeItem() {
    }

    protected ChangeItem(Parcel in) {
        this.id = in.readString();
        this.reformTableId = in.readString();
        this.name = in.readString();
        this.drawingPosition = in.readString();
        this.status = in.readString();
        this.createDate=in.readString();
        this.createDateFmt=in.readString();
        this.explain=in.readString();
        // The list is created before readList because readList appends into an existing list
        // rather than returning a new one.
        this.attList = new ArrayList<AnnotateImgBean>();
        // The class loader passed here is the one readList uses to resolve the element classes
        // that writeList recorded.
        in.readList(this.attList, BaseImageBean.class.getClassLoader());
    }

    /**
     * Android looks up this public static field to rebuild the object, for example when Child
     * calls readParcelable for its changeItem.
     */
    public static final Creator<ChangeItem> CREATOR = new Creator<ChangeItem>() {
        @Override
        public ChangeItem createFromParcel(Parcel source) {
            return new ChangeItem(source);
        }

        @Override
        public ChangeItem[] newArray(int size) {
            return new ChangeItem[size];
        }
    };
}
