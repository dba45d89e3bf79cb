/*
 * Base data for tree nodes, holding only an int display type with its getter and setter.
 */
package com.android.treerecyclerview.base;

/**
 * 树形列表节点的数据，viewItemType 为数据的显示类型
 */
public class BaseItemData {

    private int viewItemType;

    public int getViewItemType() {
        return viewItemType;
    }

    public void setViewItemType(int viewItemType) {
        this.viewItemType = viewItemType;
    }
}
