package com.android.sun.intelligence.module.annotate;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 图纸标注结果：图纸（drawingId / drawingUrl，本地路径或网址）及标在图上的照片 pointList
 */
public class AnnotateResultBean implements Parcelable {

    private String drawingId;
    private String drawingUrl;
    private List<AnnotateImgBean> pointList;

    public AnnotateResultBean() {
    }

    public String getDrawingId() {
        return drawingId;
    }

    public void setDrawingId(String drawingId) {
        this.drawingId = drawingId;
    }

    public String getDrawingUrl() {
        return drawingUrl;
    }

    public void setDrawingUrl(String drawingUrl) {
        this.drawingUrl = drawingUrl;
    }

    public List<AnnotateImgBean> getPointList() {
        return pointList;
    }

    public void setPointList(List<AnnotateImgBean> pointList) {
        this.pointList = pointList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(drawingId);
        dest.writeString(drawingUrl);
        dest.writeTypedList(pointList);
    }

    protected AnnotateResultBean(Parcel in) {
        drawingId = in.readString();
        drawingUrl = in.readString();
        pointList = in.createTypedArrayList(AnnotateImgBean.CREATOR);
        if (pointList == null) pointList = new ArrayList<>();
    }

    public static final Creator<AnnotateResultBean> CREATOR = new Creator<AnnotateResultBean>() {
        @Override
        public AnnotateResultBean createFromParcel(Parcel source) {
            return new AnnotateResultBean(source);
        }

        @Override
        public AnnotateResultBean[] newArray(int size) {
            return new AnnotateResultBean[size];
        }
    };
}
