/*
 * A single-choice list of image-type names built on SelectableRecyclerView. Each row shows one
 * string, every row can be selected, and only one at a time.
 */
package com.android.sun.intelligence.module.schedule.views;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.android.sun.R;
import com.android.sun.intelligence.base.customview.SelectableRecyclerView;

public class SelectImageTypeRecyclerView extends SelectableRecyclerView<String> {
    public SelectImageTypeRecyclerView(Context context) {
        super(context);
    }

    public SelectImageTypeRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SelectImageTypeRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onBindHolder(SelectableViewHolder holder, View view, int position) {
        // Positions past the end of the list are left unbound.
        if(position >= getList().size()) {
            return;
        }
        String imgTypeName = getList().get(position);
        TextView tv = (TextView) view.findViewById(R.id.item_simple_choice_unit_tv);
        // The string is shown as is, so a null entry gives an empty row.
        tv.setText(imgTypeName);
    }

    @Override
    public int getContentLayoutRes() {
        // Reuses the floor list's row layout and its text view id.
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
