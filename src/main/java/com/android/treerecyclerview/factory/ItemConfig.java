package com.android.treerecyclerview.factory;

import android.util.SparseArray;

import com.android.treerecyclerview.item.TreeItem;

/**
 * 数据类型（BaseItemData.viewItemType）到节点类的对照
 */
public class ItemConfig {

    private static final SparseArray<Class<? extends TreeItem>> HOLDER_TYPES = new SparseArray<>();

    public static void addTreeHolderType(int type, Class<? extends TreeItem> itemClass) {
        HOLDER_TYPES.put(type, itemClass);
    }

    public static Class<? extends TreeItem> getTreeViewHolderType(int type) {
        return HOLDER_TYPES.get(type);
    }
}
