package com.android.treerecyclerview.base;

/**
 * 树形列表节点的数据，viewItemType 供 ItemConfig 按类型找到节点类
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
