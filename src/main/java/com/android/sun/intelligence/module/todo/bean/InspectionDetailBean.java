/*
 * Holds the query details for a remaining-quantity check: the selected org id and its name, an int
 * type code, and the current, begin and end times as long values. It implements no serialization
 * interface.
 */
package com.android.sun.intelligence.module.todo.bean;

/**
 * 余量核查详情信息
 *
 */

public class InspectionDetailBean {

    /**
     * 机构id
     */
    private String selectOrgId;
    /**
     * 类型
     */
    private int type;
    /**
     * 当前时间
     */
    private long nowTime;
    /**
     * 机构名
     */
    private String simpleName;
    /**
     * 开始时间
     */
    private long benginTime;
    /**
     * 结束时间
     */
    private long  endTime;

    /**
     * 获取机构名
     */
    public String getSimpleName() {
        return simpleName;
    }

    /**
     * 设置机构名
     */
    public void setSimpleName(String simpleName) {
        this.simpleName = simpleName;
    }

    public String getSelectOrgId() {
        return selectOrgId;
    }

    public void setSelectOrgId(String selectOrgId) {
        this.selectOrgId = selectOrgId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * 得到当前时间
     */
    public long getNowTime() {
        return nowTime;
    }

    /**
     * 设置当前时间
     */
    public void setNowTime(long nowTime) {
        // Stored as given; nothing here compares it with the begin or end time.
        this.nowTime = nowTime;
    }

    public long getBenginTime() {
        return benginTime;
    }

    /**
     * Only the begin and end time setters return this, so chaining works for these two but not for
     * the void setters above.
     */
    public InspectionDetailBean setBenginTime(long benginTime) {
        this.benginTime = benginTime;
        return this;
    }

    public long getEndTime() {
        return endTime;
    }

    public InspectionDetailBean setEndTime(long endTime) {
        this.endTime = endTime;
        return this;
    }
}
