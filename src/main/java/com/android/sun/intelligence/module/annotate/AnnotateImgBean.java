package com.android.sun.intelligence.module.annotate;

import android.graphics.Point;
import android.os.Parcel;

import com.android.sun.intelligence.base.bean.BaseImageBean;

/**
 * 现场照片（附件），可带在图纸上标注的位置 point；url 为本地路径或上传后的网址
 */
public class AnnotateImgBean extends BaseImageBean {

    private String id;
    private String url;
    private String name;
    private String size;
    private String guid;
    private String belongSys;
    private String type;
    private Point point;

    public AnnotateImgBean() {
    }

    public AnnotateImgBean(String url) {
        this.url = url;
    }

    public AnnotateImgBean(String url, String name) {
        this.url = url;
        this.name = name;
    }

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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public String getBelongSys() {
        return belongSys;
    }

    public void setBelongSys(String belongSys) {
        this.belongSys = belongSys;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Point getPoint() {
        return point;
    }

    public void setPoint(Point point) {
        this.point = point;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(url);
        dest.writeString(name);
        dest.writeString(size);
        dest.writeString(guid);
        dest.writeString(belongSys);
        dest.writeString(type);
        dest.writeParcelable(point, flags);
    }

    protected AnnotateImgBean(Parcel in) {
        id = in.readString();
        url = in.readString();
        name = in.readString();
        size = in.readString();
        guid = in.readString();
        belongSys = in.readString();
        type = in.readString();
        point = in.readParcelable(Point.class.getClassLoader());
    }

    public static final Creator<AnnotateImgBean> CREATOR = new Creator<AnnotateImgBean>() {
        @Override
        public AnnotateImgBean createFromParcel(Parcel source) {
            return new AnnotateImgBean(source);
        }

        @Override
        public AnnotateImgBean[] newArray(int size) {
            return new AnnotateImgBean[size];
        }
    };
}
