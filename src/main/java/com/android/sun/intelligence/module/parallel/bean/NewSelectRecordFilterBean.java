/*
 * Holds a filter selection as an id, a name, two type ids and a list of segment beans. Every
 * setter returns this, so a filter can be built in one chained expression.
 */
package com.android.sun.intelligence.module.parallel.bean;

import java.util.List;

public class NewSelectRecordFilterBean {

    private String id;
    private String name;
    private String subUnitTypeId;
    private String unitTypeId;
    /**
     * The elements are the nested SegListBean type of NewParallelFilterBean. The setter keeps the
     * caller's list reference as is.
     */
    private List<NewParallelFilterBean.SegListBean> segList;

    public String getId() {
        return id;
    }

    /**
     * Returning this allows chains such as new NewSelectRecordFilterBean().setId(a).setName(b).
     */
    public NewSelectRecordFilterBean setId(String id) {
        this.id = id;
        return this;
    }

    public String getName() {
        return name;
    }

    public NewSelectRecordFilterBean setName(String name) {
        this.name = name;
        return this;
    }

    public String getSubUnitTypeId() {
        return subUnitTypeId;
    }

    public NewSelectRecordFilterBean setSubUnitTypeId(String subUnitTypeId) {
        this.subUnitTypeId = subUnitTypeId;
        return this;
    }

    public String getUnitTypeId() {
        return unitTypeId;
    }

    public NewSelectRecordFilterBean setUnitTypeId(String unitTypeId) {
        this.unitTypeId = unitTypeId;
        return this;
    }

    public List<NewParallelFilterBean.SegListBean> getSegList() {
        return segList;
    }

    public NewSelectRecordFilterBean setSegList(List<NewParallelFilterBean.SegListBean> segList) {
        this.segList = segList;
        return this;
    }
}
