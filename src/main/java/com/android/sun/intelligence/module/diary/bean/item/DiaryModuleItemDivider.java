/*
 * Leaf row with no data binding that only inflates the bottom divider layout. DiaryModuleItem
 * appends one after its image rows when its bean asks for a bottom divider.
 */
package com.android.sun.intelligence.module.diary.bean.item;

import com.android.sun.R;
import com.android.treerecyclerview.base.BaseItemData;
import com.android.treerecyclerview.base.ViewHolder;
import com.android.treerecyclerview.item.TreeItem;

/**
 * @desc : UI显示底部的分割线
 */

public class DiaryModuleItemDivider extends TreeItem<BaseItemData> {

    @Override
    public void onBindViewHolder(ViewHolder holder) {

    }

    @Override
    protected int initLayoutId() {
        return R.layout.diary_module_item_bottom_divider_layout;
    }
}
