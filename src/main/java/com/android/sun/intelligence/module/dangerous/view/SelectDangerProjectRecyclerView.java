/*
 * Shows DangerProjectBean rows as a single-choice list, each row showing the bean's name in
 * item_check_unit_layout. SelectableRecyclerView does the selecting. This class supplies the row
 * layout, marks every row selectable, turns on single selection and binds each row's text.
 */
package com.android.sun.intelligence.module.dangerous.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.android.sun.R;
import com.android.sun.intelligence.base.customview.SelectableRecyclerView;
import com.android.sun.intelligence.module.dangerous.bean.DangerProjectBean;

public class SelectDangerProjectRecyclerView extends SelectableRecyclerView<DangerProjectBean> {
    public SelectDangerProjectRecyclerView(Context context) {
        super(context);
    }

    public SelectDangerProjectRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SelectDangerProjectRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean isSelectable(int position) {
        return true;
    }

    @Override
    public boolean isSingleSelect() {
        return true;
    }

    @Override
    public int getContentLayoutRes() {
        return R.layout.item_check_unit_layout;
    }

    @Override
    public void onBindHolder(SelectableViewHolder holder, View itemView, int position) {
        // Positions past the end of the list are skipped, and the row keeps whatever text it had
        // before.
        if (position >= getList().size()) {
            return;
        }
        DangerProjectBean bean = getList().get(position);
        TextView tvUnit = (TextView) itemView.findViewById(R.id.item_simple_choice_unit_tv);
        tvUnit.setText(bean.getName());
    }

}
