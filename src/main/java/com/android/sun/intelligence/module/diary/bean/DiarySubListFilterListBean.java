/*
 * Holds one choice in the diary list filter: an id, a display name and a segCode. Nothing is
 * checked or defaulted, so every field stays null until set.
 */
package com.android.sun.intelligence.module.diary.bean;

/**
 * 日记列表筛选的一项
 */
public class DiarySubListFilterListBean {

    private String id;
    private String name;
    private String segCode;

    public DiarySubListFilterListBean() {
    }

    /**
     * Arguments come in the order id, segCode, name, which differs from the field order, so
     * callers passing them by position must follow it.
     */
    public DiarySubListFilterListBean(String id, String segCode, String name) {
        this.id = id;
        this.segCode = segCode;
        this.name = name;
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

    public String getSegCode() {
        return segCode;
    }

    public void setSegCode(String segCode) {
        this.segCode = segCode;
    }
}
