/*
 * Single-choice list of the engineers under a unit, one UnitEngineerBean per row, built on
 * SelectableRecyclerView. The subclass supplies only the row layout, the name binding and the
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
import com.android.sun.intelligence.module.supervision.bean.UnitEngineerBean;

/**
 * 选择单位下面的工程师列表
 *
 */

public class SelectUnitRecyclerView
        extends SelectableRecyclerView<UnitEngineerBean> {

    public SelectUnitRecyclerView(Context context) {
        super(context);
    }

    public SelectUnitRecyclerView(final Context context,
                                  @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SelectUnitRecyclerView(final Context context,
                                  @Nullable AttributeSet attrs,
                                  int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean isSingleSelect() {
        // Tells the base class that only one engineer may be chosen at a time; isSelectable below
        // lets every row take part.
        return true;
    }

    @Override
    public void onBindHolder(SelectableViewHolder viewHolder, View itemView, int position) {
        // Positions at or beyond the list size are skipped and leave the row's text unchanged.
        // Valid rows show the engineer's name in item_simple_choice_unit_tv.
        if (position >= getList().size()) {
            return;
        }
        UnitEngineerBean contactBean = getList().get(position);
        TextView nameTv = itemView.findViewById(R.id.item_simple_choice_unit_tv);
        nameTv.setText(contactBean.getName());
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
