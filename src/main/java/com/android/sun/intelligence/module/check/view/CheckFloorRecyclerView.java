/*
 * Lists floors as part chips through BaseCheckPartRecyclerView, labelling each with its floor
 * number and flagging floors whose bean has a non-empty graph id.
 */
package com.android.sun.intelligence.module.check.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.android.sun.intelligence.module.check.bean.FloorBean;

/**
 * description: 检查计划 楼层列表
 */

public class CheckFloorRecyclerView extends BaseCheckPartRecyclerView<FloorBean> {


    public CheckFloorRecyclerView(Context context) {
        super(context);
    }

    public CheckFloorRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CheckFloorRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    String getPartName(int position) {
        // Turns the floor number into its text form, for example 3 becomes "3"; there is no null
        // check, so the item at position must exist.
        return String.valueOf(getItem(position).getFloorNum());
    }


    @Override
    public boolean isShowFlag(int position) {
        FloorBean bean = getItem(position);
        return bean != null && !TextUtils.isEmpty(bean.getGraphId());
    }
}
