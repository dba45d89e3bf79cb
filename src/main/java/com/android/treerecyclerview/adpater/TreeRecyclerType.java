package com.android.treerecyclerview.adpater;

/**
 * 节点显示类型
 */
public enum TreeRecyclerType {

    /**
     * If ordinal() is stored or compared anywhere, add new types only at the end.
     */
    SHOW_ALL, //显示全部
    SHOW_EXPAND, //只显示展开
    SHOW_DEFUTAL //默认显示
}
