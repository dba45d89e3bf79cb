/*
 * Shows staff names as chips, four per row, with an optional single highlighted chip and an
 * optional deletable chip layout. selectPosition holds the highlighted index: setSelectPosition
 * refreshes only the old and new rows, and each bind compares its position against the stored
 * index. isDelete is read only when a holder is created, so it should be set before the first
 * setList. removeItem deletes from the adapter's own list and animates the removal.
 */
package com.android.sun.intelligence.module.check.view;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.android.sun.R;
import com.android.sun.intelligence.base.customview.SelectLabelTextView;
import com.android.sun.intelligence.module.addressbook.bean.StaffBean;
import com.android.sun.intelligence.view.BaseRecyclerView;
import com.beloo.widget.chipslayoutmanager.ChipsLayoutManager;
import com.beloo.widget.chipslayoutmanager.gravity.IChildGravityResolver;

import java.util.List;

/**
 * 人员控件
 */

public class FlowStaffRecyclerView extends BaseRecyclerView<StaffBean> {
    /**
     * Read only in onCreateHolder, so views that already exist keep the layout they were created
     * with.
     */
    private boolean isDelete;
    private StaffAdapter staffAdapter;
    /**
     * -1 means nothing is selected. setList and removeItem do not update this index, so after
     * either call it may point at a different person.
     */
    private int selectPosition = -1;//选择索引，注意刷新机制

    public FlowStaffRecyclerView(Context context) {
        super(context);
        init(context, null);
    }

    public FlowStaffRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public FlowStaffRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Sets up the same four-per-row centered chip layout and spacing as the content list.
     */
    protected void init(final Context context, AttributeSet attrs) {
        ChipsLayoutManager layoutManager = ChipsLayoutManager.newBuilder(context)
                .setChildGravity(Gravity.TOP)
                .setScrollingEnabled(false)
                .setMaxViewsInRow(4)
                .setGravityResolver(new IChildGravityResolver() {
                    @Override
                    public int getItemGravity(int position) {
                        return Gravity.CENTER;
                    }
                })
                .setOrientation(ChipsLayoutManager.HORIZONTAL)
                .setRowStrategy(ChipsLayoutManager.STRATEGY_DEFAULT)
                .withLastRow(true)
                .build();

        setLayoutManager(layoutManager);
        final int margin = getResources().getDimensionPixelOffset(R.dimen.sun_10);
        addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.set(0, 0, margin, margin);
            }
        });
    }

    //是否每个元素控件是可删除的
    public void setIsDelete(boolean isDelete) {
        this.isDelete = isDelete;
    }

    //选择了那一个
    public int getSelectPosition() {
        return selectPosition;
    }

    /**
     * Example: moving the selection from 2 to 5 stores 5, then notifies row 5 and row 2 so both
     * rebind with the new state. Passing -1 refreshes only the old row. Before an adapter exists,
     * the index is just stored and is picked up at the first bind.
     */
    public void setSelectPosition(int selectPosition) {
        int oldPosition = this.selectPosition;
        this.selectPosition = selectPosition;
        if (staffAdapter == null) return;
        if (selectPosition != -1) {
            staffAdapter.notifyItemChanged(selectPosition);
        }
        if (oldPosition != -1) {
            staffAdapter.notifyItemChanged(oldPosition);
        }
    }

    @Override
    public void setList(List<StaffBean> list) {
        if (staffAdapter == null) {
            staffAdapter = new StaffAdapter(list);
            setAdapter(staffAdapter);
        } else {
            staffAdapter.setList(list);
            staffAdapter.notifyDataSetChanged();
        }
    }

    public void removeItem(int pos) {
        // Removes from the list the adapter holds, then notifies only that position so the rows
        // below it slide up. This needs a prior setList and a valid pos.
        getList().remove(pos);
        staffAdapter.notifyItemRemoved(pos);
    }

    public List<StaffBean> getList() {
        return staffAdapter == null ? null : staffAdapter.getList();
    }

    private class StaffAdapter extends BaseAdapter<ViewHolder> {
        StaffAdapter(List<StaffBean> list) {
            super(list);
        }

        @Override
        public void onBindHolder(ViewHolder holder, int position) {
            SelectLabelTextView labelTextView = ((SelectLabelTextView) holder.itemView);
            StaffBean staffBean = getItem(position);
            labelTextView.setText(staffBean.getRealName());
            // Compares against the position passed to this bind.
            if (selectPosition == position) {//选中色
                labelTextView.setSelected(true);
            } else {
                labelTextView.setSelected(false);
            }
        }

        @Override
        public ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
            // The delete layout is chosen per holder at creation time, and viewType is not used.
            if (isDelete) {
                return new ViewHolder(getView(R.layout.common_round_delete_textview_layout, parent));
            }
            return new ViewHolder(getView(R.layout.common_round_textview_layout,parent));
        }

    }

}
