/*
 * Carries one photo taken during a check: its ids and url, a marker position held both as an "x,y"
 * string and as a Point, selection and label flags, and the part and floor chosen for it. It is
 * Parcelable so it can be passed between Android components. writeToParcel and the Parcel
 * constructor must handle the eleven fields in the same order, or every later field reads the
 * wrong value.
 */
package com.android.sun.intelligence.module.check.bean;

import android.graphics.Point;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * 检查拍摄的图片Bean
 */

public class CheckRecordImgBean implements Parcelable {

    private String id;
    private String url;
    private String attId;
    /**
     * Position as two integers joined by a comma, for example "120,45"; getPoint parses it only
     * when point is null.
     */
    private String pos;
    /**
     * When set, this wins over pos in getPoint; setPos does not clear it, so the two can disagree.
     */
    private Point point;
    private boolean selected;
    private boolean alreadyAddLabel;//当前位置是否已经生成标签

    private String selectPartId;
    private String selectInputPartName;
    private String selectFloorId;
    private String selectFloorDetail;


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getSelectPartId() {
        return selectPartId;
    }

    public void setSelectPartId(String selectPartId) {
        this.selectPartId = selectPartId;
    }

    public String getSelectInputPartName() {
        return selectInputPartName;
    }

    public void setSelectInputPartName(String selectInputPartName) {
        this.selectInputPartName = selectInputPartName;
    }

    public String getAttId() {
        return attId;
    }

    public void setAttId(String attId) {
        this.attId = attId;
    }

    public String getPos() {
        return pos;
    }

    public void setPos(String pos) {
        this.pos = pos;
    }

    /**
     * Returns the stored point if there is one, otherwise builds a new Point from pos, so "120,45"
     * gives x 120 and y 45; a null or empty pos gives null. The parsed Point is not kept in the
     * field, so each call returns a fresh object and changes made to it are lost.
     */
    public Point getPoint() {
        if (point != null) {
            return point;
        }
        if (TextUtils.isEmpty(pos)) {
            return null;
        }
        String[] split = pos.split(",");
        // Only the first two comma parts are read; a value without a comma or with a non-integer
        // part makes this line throw.
        return new Point(Integer.parseInt(split[0]), Integer.parseInt(split[1]));
    }

    public void setPoint(Point point) {
        this.point = point;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isAlreadyAddLabel() {
        return alreadyAddLabel;
    }

    public void setAlreadyAddLabel(boolean alreadyAddLabel) {
        this.alreadyAddLabel = alreadyAddLabel;
    }

    public String getSelectFloorDetail() {
        return selectFloorDetail;
    }

    public void setSelectFloorDetail(String selectFloorDetail) {
        this.selectFloorDetail = selectFloorDetail;
    }

    public String getSelectFloorId() {
        return selectFloorId;
    }

    public void setSelectFloorId(String selectFloorId) {
        this.selectFloorId = selectFloorId;
    }


    public CheckRecordImgBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.url);
        dest.writeString(this.attId);
        dest.writeString(this.pos);
        // Point is itself Parcelable and is written as a nested object; a null point is written as
        // null and read back as null.
        dest.writeParcelable(this.point, flags);
        // Booleans go as one byte, 1 or 0, and any nonzero byte is read back as true.
        dest.writeByte(this.selected ? (byte) 1 : (byte) 0);
        dest.writeByte(this.alreadyAddLabel ? (byte) 1 : (byte) 0);
        dest.writeString(this.selectPartId);
        dest.writeString(this.selectInputPartName);
        dest.writeString(this.selectFloorId);
        dest.writeString(this.selectFloorDetail);
    }

    protected CheckRecordImgBean(Parcel in) {
        this.id = in.readString();
        this.url = in.readString();
        this.attId = in.readString();
        this.pos = in.readString();
        this.point = in.readParcelable(Point.class.getClassLoader());
        this.selected = in.readByte() != 0;
        this.alreadyAddLabel = in.readByte() != 0;
        this.selectPartId = in.readString();
        this.selectInputPartName = in.readString();
        this.selectFloorId = in.readString();
        this.selectFloorDetail = in.readString();
    }

    /**
     * Android looks up this static field to rebuild instances from a parcel and to make typed
     * arrays.
     */
    public static final Parcelable.Creator<CheckRecordImgBean> CREATOR = new Parcelable.Creator<CheckRecordImgBean>() {
        @Override
        public CheckRecordImgBean createFromParcel(Parcel source) {
            return new CheckRecordImgBean(source);
        }

        @Override
        public CheckRecordImgBean[] newArray(int size) {
            return new CheckRecordImgBean[size];
        }
    };
}
