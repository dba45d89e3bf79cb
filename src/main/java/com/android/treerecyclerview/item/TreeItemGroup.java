/*
 * Models a tree row that owns children: setData has the subclass hook initChildsList build the
 * child list and points each child back at this group, and a click flips the expanded flag when
 * isCanExpand allows it. Groups start expanded.
 */
package com.android.treerecyclerview.item;

import com.android.treerecyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 有子节点的行：设置数据时由 initChildsList 生成子节点，默认展开，点击切换展开/收起
 */
public abstract class TreeItemGroup<D> extends TreeItem<D> {

    private List<TreeItem> childs;
    private boolean isExpand = true;

    @Override
    public void setData(D data) {
        super.setData(data);
        childs = initChildsList(data);
        if (childs != null) {
            for (TreeItem child : childs) child.setParentItem(this);
        }
    }

    protected abstract List<TreeItem> initChildsList(D data);

    public List<TreeItem> getChilds() {
        // A null child list gives a new empty list on each call, so callers can iterate without a
        // null check, but anything added to that list is not kept.
        return childs == null ? new ArrayList<TreeItem>() : childs;
    }

    public boolean isExpand() {
        return isExpand;
    }

    /** 是否能被点击收起 */
    public boolean isCanExpand() {
        return true;
    }

    @Override
    public void onClick(ViewHolder holder) {
        if (isCanExpand()) isExpand = !isExpand;
    }
}
