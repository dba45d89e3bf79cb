/*
 * Single-choice list of unit projects, where each row shows a bean's unit name inside
 * item_check_unit_layout. SelectableRecyclerView handles row creation and selection state. This
 * subclass supplies only the content layout, the binding, single-select mode and a rule that every
 * position is selectable.
 */
package com.android.sun.intelligence.module.parallel.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.android.sun.R;
import com.android.sun.intelligence.base.customview.SelectableRecyclerView;
import com.android.sun.intelligence.module.parallel.bean.UnitProjectBean;

public class SelectUnitRecyclerView extends SelectableRecyclerView<UnitProjectBean> {
    public SelectUnitRecyclerView(Context context) {
        super(context);
    }

    public SelectUnitRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SelectUnitRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onBindHolder(SelectableViewHolder holder, View view, int position) {
        // A position at or past the list size binds nothing, so getList().get never receives an
        // index beyond the list.
        if (position >= getList().size()) {
            return;
        }
        UnitProjectBean bean = getList().get(position);
        TextView tv_ge_name = (TextView) view.findViewById(R.id.item_simple_choice_unit_tv);
        // Only the unit name is shown, and the bean's other fields are not used by the row.
        tv_ge_name.setText(bean.getUnitName());
    }

    @Override
    public int getContentLayoutRes() {
        return R.layout.item_check_unit_layout;
    }

    /**
     * 设置选择模式（true-单选 false-多选）
     */
    @Override
    public boolean isSingleSelect() {
        return true;
    }

    @Override
    public boolean isSelectable(int position) {
        // Every row can be selected, whatever its position or bean.
        return true;
    }


}
