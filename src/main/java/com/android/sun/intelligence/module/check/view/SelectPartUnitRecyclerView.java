/*
 * Lists CheckPartBean items with one selectable at a time, configuring SelectableRecyclerView
 * through its overrides: rows come from item_check_unit_layout, single selection is on, and every
 * position may be selected. Binding writes each part's name into the row's TextView.
 */
package com.android.sun.intelligence.module.check.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.android.sun.R;
import com.android.sun.intelligence.base.customview.SelectableRecyclerView;

public class SelectPartUnitRecyclerView extends SelectableRecyclerView<CheckPartBean> {

    public SelectPartUnitRecyclerView(Context context) {
        super(context);
    }

    public SelectPartUnitRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SelectPartUnitRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getContentLayoutRes() {
        return R.layout.item_check_unit_layout;
    }

    @Override
    public boolean isSingleSelect() {
        return true;
    }

    @Override
    public boolean isSelectable(int position) {
        return true;
    }

    @Override
    public void onBindHolder(SelectableViewHolder holder, View view, int position) {
        // Positions at or past the list size return early and leave the row's content as it was.
        if (position >= getList().size()) return;
        CheckPartBean bean = getList().get(position);
        final TextView textView = view.findViewById(R.id.item_simple_choice_unit_tv);
        textView.setText(bean.getName());
    }
}
