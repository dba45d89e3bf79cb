/*
 * Shows division names as chips, at most four per row, through a non-scrolling chip layout. Each
 * constructor calls the private init after super, which adds chip spacing and the layout manager.
 * setList creates the adapter on its first call and afterwards swaps its data and redraws every
 * chip. The chips are only rendered here; selection and click handling are not touched.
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
import com.android.sun.intelligence.module.check.bean.DivisionBean;
import com.android.sun.intelligence.view.BaseRecyclerView;
import com.beloo.widget.chipslayoutmanager.ChipsLayoutManager;
import com.beloo.widget.chipslayoutmanager.gravity.IChildGravityResolver;

import java.util.List;

/**
 * 内容控件
 */

public class FlowCheckContentRecyclerView extends BaseRecyclerView<DivisionBean> {
    /**
     * Stays null until the first setList call, which getList checks for.
     */
    private ContentAdapter contentAdapter;

    public FlowCheckContentRecyclerView(Context context) {
        super(context);
        init(context, null);
    }

    public FlowCheckContentRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public FlowCheckContentRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(final Context context, AttributeSet attrs) {
        final int margin = getResources().getDimensionPixelOffset(R.dimen.sun_10);
        addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Every chip gets the same right and bottom gap, which separates both columns and
                // rows. Chips in the last column and the last row get it too.
                outRect.set(0, 0, margin, margin);
            }
        });
        // The layout is horizontal with scrolling turned off and a limit of four chips per row.
        ChipsLayoutManager layoutManager = ChipsLayoutManager.newBuilder(context)
                .setChildGravity(Gravity.TOP)
                .setScrollingEnabled(false)
                .setMaxViewsInRow(4)
                .setGravityResolver(new IChildGravityResolver() {
                    @Override
                    public int getItemGravity(int position) {
                        // The resolver ignores the position, so every chip is centered in its row.
                        return Gravity.CENTER;
                    }
                })
                .setOrientation(ChipsLayoutManager.HORIZONTAL)
                .setRowStrategy(ChipsLayoutManager.STRATEGY_DEFAULT)
                .withLastRow(true)
                .build();

        setLayoutManager(layoutManager);
    }

    @Override
    public void setList(List<DivisionBean> list) {
        if (contentAdapter == null) {
            contentAdapter = new ContentAdapter(list);
            setAdapter(contentAdapter);
        } else {
            contentAdapter.setList(list);
            contentAdapter.notifyDataSetChanged();
        }
    }

    public List<DivisionBean> getList() {
        // Returns null if setList has not been called yet.
        return contentAdapter==null ? null : contentAdapter.getList();
    }

    private class ContentAdapter extends BaseAdapter<ViewHolder> {
        ContentAdapter(List<DivisionBean> list) {
            super(list, false);
        }

        @Override
        public void onBindHolder(ViewHolder holder, int position) {
            DivisionBean divisionBean = getItem(position);
            // The cast assumes the root of common_round_textview_layout is a SelectLabelTextView.
            SelectLabelTextView labelTextView = ((SelectLabelTextView) holder.itemView);
            // Only the name is set; the chip's selected state is never changed here.
            labelTextView.setText(divisionBean.getName());
        }

        @Override
        public ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(getView(R.layout.common_round_textview_layout, parent));
        }

    }

}
