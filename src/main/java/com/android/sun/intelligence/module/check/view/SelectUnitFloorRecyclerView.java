/*
 * Lists FloorBean items with one selectable at a time, configuring SelectableRecyclerView through
 * its overrides. Each row, from item_select_unit_floor_list_layout, shows the floor number and an
 * icon whose visibility depends on whether the floor has a graph id. Every position may be
 * selected.
 */
package com.android.sun.intelligence.module.check.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.sun.R;
import com.android.sun.intelligence.base.customview.SelectableRecyclerView;
import com.android.sun.intelligence.module.check.bean.FloorBean;

public class SelectUnitFloorRecyclerView extends SelectableRecyclerView<FloorBean> {


    public SelectUnitFloorRecyclerView(Context context) {
        super(context);
    }

    public SelectUnitFloorRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SelectUnitFloorRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getContentLayoutRes() {
        return R.layout.item_select_unit_floor_list_layout;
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
    public void onBindHolder(SelectableViewHolder holder, View contentView, int position) {
        // Only a null entry is guarded; it returns early, so the recycled row keeps its previous
        // number and icon state.
        FloorBean floor = getList().get(position);
        if (floor == null) return;
        TextView floorNumTV = contentView.findViewById(R.id.activity_select_floor_name_tv);
        ImageView hasDrawIV = contentView.findViewById(R.id.activity_select_floor_has_draw_url_iv);
        String floorNum = floor.getFloorNum();
        // An empty floor number clears whatever text the recycled view already shows.
        if (!TextUtils.isEmpty(floorNum))
            floorNumTV.setText(floorNum);
        else
            floorNumTV.setText("");

        // An icon appears only for a non-empty graph id; a null or "" id hides it with GONE, which
        // also frees its space in the row.
        hasDrawIV.setVisibility(TextUtils.isEmpty(floor.getGraphId()) ? View.GONE : View.VISIBLE);
    }
}
