/*
 * Shows check parts as chips in a four-column staggered grid through BaseCheckPartRecyclerView,
 * labelling each chip with its part name.
 */
package com.android.sun.intelligence.module.check.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;

/**
 * description:检查计划的管辖 布局
 */

public class CheckPartsRecyclerView extends BaseCheckPartRecyclerView<CheckPartBean> {

    public CheckPartsRecyclerView(Context context) {
        super(context);
    }

    public CheckPartsRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CheckPartsRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init(Context context) {
        // The base init runs first, and this layout manager is set after it, so the four-column
        // grid is the one in place when init returns.
        super.init(context);
        setLayoutManager(new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL));
    }

    @Override
    String getPartName(int position) {
        // There is no null check, so the item at position must exist and have a name to show.
        return getItem(position).getName();
    }
}
