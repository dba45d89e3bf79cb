/*
 * A single-choice list of hazard descriptions: SelectableRecyclerView handles selection, and this
 * class only supplies the item layout and binds each TroubleDesBean's name into its text view.
 * isSelectable and isSingleSelect return fixed values, so every row can be picked but only one at
 * a time.
 */
package com.android.sun.intelligence.module.check.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.android.sun.R;
import com.android.sun.intelligence.base.customview.SelectableRecyclerView;
import com.android.sun.intelligence.module.check.bean.TroubleDesBean;

/**
 * 简介：隐患描述的可选择文本列表
 */

public class TroubleDesRecyclerView extends SelectableRecyclerView<TroubleDesBean> {

    public TroubleDesRecyclerView(Context context) {
        super(context);
    }

    public TroubleDesRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TroubleDesRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onBindHolder(SelectableViewHolder holder, View view, int position) {
        // Positions past the end of the list are left unbound instead of throwing.
        if ( position >= getList().size() ) {
            return;
        }

        TroubleDesBean troubleDesBean = getList().get(position);
        TextView contentTv = (TextView) view.findViewById(R.id.item_simple_choice_unit_tv);
        contentTv.setText(troubleDesBean.getName());
    }

    @Override
    public int getContentLayoutRes() {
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
