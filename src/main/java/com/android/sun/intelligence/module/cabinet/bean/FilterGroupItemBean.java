/*
 * A filter group: a group name, its FilterChildItemBean children and whether the group is shown
 * expanded.
 */
package com.android.sun.intelligence.module.cabinet.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 文件夹分类
 */

public class FilterGroupItemBean implements Serializable{


    /**
     * Defaults to false, so a group starts collapsed until setExpand(true).
     */
    private boolean isExpand;
    private String  FilterGroupName;
    /**
     * Stays null until setSonList is called, so readers must handle a missing list.
     */
    private ArrayList<FilterChildItemBean> sonList;

    public boolean isExpand() {
        return isExpand;
    }

    public void setExpand(boolean expand) {
        isExpand = expand;
    }

    public String getFilterGroupName() {
        return FilterGroupName;
    }

    public ArrayList<FilterChildItemBean> getSonList() {
        return sonList;
    }

    public void setFilterGroupName(String filterGroupName) {
        FilterGroupName = filterGroupName;
    }

    public void setSonList(ArrayList<FilterChildItemBean> sonList) {
        this.sonList = sonList;
    }
}
