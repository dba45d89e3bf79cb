package com.android.sun.intelligence.module.parallel.bean;

import com.android.sun.intelligence.module.annotate.AnnotateImgBean;

import java.util.List;

/**
 * 一个整改项的一次历史记录：检查内容（record，enterActualValue 为 0 时是文字，否则是实测值列表）、问题描述、
 * 照片、图纸定位、结果（0 不合格 1 合格 2 关闭）与记录时间
 */
public class HistoryRecordBean {

    private int enterActualValue;
    private Object record;
    private String comment;
    private List<AnnotateImgBean> attaList;
    private String drawingPosition;
    private String status;
    private String createDateFmt;

    public int getEnterActualValue() {
        return enterActualValue;
    }

    public Object getRecord() {
        return record;
    }

    public String getComment() {
        return comment;
    }

    public List<AnnotateImgBean> getAttaList() {
        return attaList;
    }

    public String getDrawingPosition() {
        return drawingPosition;
    }

    public String getStatus() {
        return status;
    }

    public String getCreateDateFmt() {
        return createDateFmt;
    }
}
