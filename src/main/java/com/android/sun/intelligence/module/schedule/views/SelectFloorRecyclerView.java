/*
 * A single-choice list of UnitFloorBean floors built on SelectableRecyclerView, which asks it for
 * the row layout, the binding and whether each row can be selected. Every row can be selected, and
 * only one at a time.
 */
package com.android.sun.intelligence.module.schedule.views;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.android.sun.R;
import com.android.sun.intelligence.base.customview.SelectableRecyclerView;
import com.android.sun.intelligence.module.supervision.bean.UnitFloorBean;

public class SelectFloorRecyclerView extends SelectableRecyclerView<UnitFloorBean> {
    public SelectFloorRecyclerView(Context context) {
        super(context);
    }

    public SelectFloorRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SelectFloorRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onBindHolder(SelectableViewHolder holder, View view, int position) {
        // Positions past the end of the list are left unbound.
        if(position >= getList().size()) {
            return;
        }
        UnitFloorBean unitFloorBean = getList().get(position);
        TextView tv = (TextView) view.findViewById(R.id.item_simple_choice_unit_tv);
        // Shows the floor number followed by the 层 suffix.
        tv.setText(unitFloorBean.getFloorNum()+"层");
    }

    @Override
    public int getContentLayoutRes() {
        // Same row layout and text view id as the image-type list.
        return R.layout.item_check_unit_layout;
    }

    @Override
    public boolean isSelectable(int position) {
        return true;
    }

    @Override
    public boolean isSingleSelect() {
        return true;
    }
}
