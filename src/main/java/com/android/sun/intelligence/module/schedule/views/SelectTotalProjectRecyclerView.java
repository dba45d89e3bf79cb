/*
 * Single-choice list of TotalOrgBean rows for picking a general contractor organisation, built on
 * SelectableRecyclerView. This class supplies only the row layout, the name binding and the
 * selection rules, and it reads its data from the base class through getList.
 */
package com.android.sun.intelligence.module.schedule.views;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.android.sun.R;
import com.android.sun.intelligence.base.customview.SelectableRecyclerView;
import com.android.sun.intelligence.module.schedule.bean.TotalOrgBean;

/**
 * 选择总包单位的控件
 *
 */

public class SelectTotalProjectRecyclerView
        extends SelectableRecyclerView<TotalOrgBean> {

    public SelectTotalProjectRecyclerView(Context context) {
        super(context);
    }

    public SelectTotalProjectRecyclerView(final Context context,
                                          @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SelectTotalProjectRecyclerView(final Context context,
                                          @Nullable AttributeSet attrs,
                                          int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean isSingleSelect() {
        return true;
    }

    @Override
    public void onBindHolder(SelectableViewHolder viewHolder, View itemView, int position) {
        // Positions at or beyond the list size are skipped and leave the row's text unchanged.
        // Valid rows show the organisation name in item_simple_choice_unit_tv.
        if (position >= getList().size()) {
            return;
        }
        TotalOrgBean totalOrgBean = getList().get(position);
        TextView nameTv = itemView.findViewById(R.id.item_simple_choice_unit_tv);
        nameTv.setText(totalOrgBean.getOrgName());
    }

    @Override
    public boolean isSelectable(int position) {
        return true;
    }

    @Override
    public int getContentLayoutRes() {
        return R.layout.item_check_unit_layout;
    }

}
