/*
 * Builds tree nodes from data by reflection: for each data entry, in list order, it makes one
 * instance of the given TreeItem class, linked to the given parent and holding that entry.
 */
package com.android.treerecyclerview.factory;

import com.android.treerecyclerview.base.BaseItemData;
import com.android.treerecyclerview.item.TreeItem;
import com.android.treerecyclerview.item.TreeItemGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 由数据列表生成节点列表
 */
public class ItemHelperFactory {

    /**
     * 每条数据生成一个 iClass 节点（iClass 需有无参构造），父节点为 parent；list 为 null 时返回 null
     */
    @SuppressWarnings("unchecked")
    public static List<TreeItem> createTreeItemList(List<? extends BaseItemData> list, Class<? extends TreeItem> iClass, TreeItemGroup parent) {
        if (list == null) return null;
        List<TreeItem> items = new ArrayList<>();
        for (BaseItemData data : list) {
            TreeItem item = newItem(iClass);
            item.setParentItem(parent);
            item.setData(data);
            items.add(item);
        }
        return items;
    }

    private static TreeItem newItem(Class<? extends TreeItem> cls) {
        try {
            // Needs an accessible no-argument constructor; any failure, including an exception
            // from the constructor, is rethrown as IllegalArgumentException.
            return cls.newInstance();
        } catch (Exception e) {
            throw new IllegalArgumentException("TreeItem needs a public no-argument constructor: " + cls, e);
        }
    }
}
