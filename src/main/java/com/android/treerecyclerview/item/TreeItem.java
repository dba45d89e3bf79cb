/*
 * Base for one row of the tree list: it holds its data and its parent group, while subclasses
 * supply the layout id through initLayoutId and the binding through onBindViewHolder. getLayoutId
 * serves as the adapter's view type. Unless overridden, getSpanSize returns 0, meaning full width,
 * and onClick does nothing.
 */
package com.android.treerecyclerview.item;

import com.android.treerecyclerview.base.ViewHolder;

/**
 * 树形列表的一行：数据、所属父节点、布局和绑定
 */
public abstract class TreeItem<D> {

    protected D data;
    private TreeItemGroup parentItem;

    public D getData() {
        return data;
    }

    public void setData(D data) {
        this.data = data;
    }

    public TreeItemGroup getParentItem() {
        return parentItem;
    }

    public void setParentItem(TreeItemGroup parentItem) {
        this.parentItem = parentItem;
    }

    public int getLayoutId() {
        return initLayoutId();
    }

    /** 网格中占的列数，0 表示占满一行 */
    public int getSpanSize() {
        return 0;
    }

    protected abstract int initLayoutId();

    public abstract void onBindViewHolder(ViewHolder holder);

    /** 点击整行 */
    public void onClick(ViewHolder holder) {
    }
}
