/*
 * Lists ProjectBean items for single selection on top of SelectableRecyclerView, putting each
 * item's getOrgName text into an item_check_unit_layout row. The base class inflates the content
 * layout from getContentLayoutRes and calls onBindHolder for each row. This class marks every
 * position as selectable and asks for single selection.
 */
package com.android.sun.intelligence.module.supervision.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.android.sun.R;
import com.android.sun.intelligence.base.customview.SelectableRecyclerView;
import com.android.sun.intelligence.module.supervision.bean.ProjectBean;

public class SideSelectProjectRecyclerView extends SelectableRecyclerView<ProjectBean> {

    public SideSelectProjectRecyclerView(Context context) {
        super(context);
    }

    public SideSelectProjectRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SideSelectProjectRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * view is the row content inflated from getContentLayoutRes, so the text view is found in it
     * on every bind.
     */
    @Override
    public void onBindHolder(SelectableViewHolder holder, View view, int position) {
        // Skips positions past the end of the list.
        if (position >= getList().size()) {
            return;
        }
        ProjectBean model = getList().get(position);

        TextView nameTV = view.findViewById(R.id.item_simple_choice_unit_tv);
        nameTV.setText(model.getOrgName());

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
