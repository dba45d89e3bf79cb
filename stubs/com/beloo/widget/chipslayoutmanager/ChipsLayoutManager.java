package com.beloo.widget.chipslayoutmanager;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.beloo.widget.chipslayoutmanager.gravity.IChildGravityResolver;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for ChipsLayoutManager (library not on Maven Central): lays all items out left to right
 * in rows, starting a new row when the next item does not fit or the row holds maxViewsInRow
 * items; each item sits in its row by its gravity (resolver first, else the child gravity). Rows
 * only (the app uses HORIZONTAL with the default row strategy); no scrolling, so the RecyclerView
 * wraps all rows.
 */
public class ChipsLayoutManager extends RecyclerView.LayoutManager {
    public static final int HORIZONTAL = 1;
    public static final int VERTICAL = 2;
    public static final int STRATEGY_DEFAULT = 1;

    private int childGravity = Gravity.CENTER_VERTICAL;
    private IChildGravityResolver gravityResolver;
    private int maxViewsInRow = Integer.MAX_VALUE;

    private ChipsLayoutManager() {
    }

    public static Builder newBuilder(Context context) {
        return new ChipsLayoutManager().new Builder();
    }

    public class Builder {
        public Builder setChildGravity(int gravity) {
            childGravity = gravity;
            return this;
        }

        public Builder setScrollingEnabled(boolean enabled) {
            return this;
        }

        public Builder setMaxViewsInRow(int max) {
            maxViewsInRow = max > 0 ? max : Integer.MAX_VALUE;
            return this;
        }

        public Builder setGravityResolver(IChildGravityResolver resolver) {
            gravityResolver = resolver;
            return this;
        }

        public Builder setOrientation(int orientation) {
            return this;
        }

        public Builder setRowStrategy(int strategy) {
            return this;
        }

        public Builder withLastRow(boolean withLastRow) {
            return this;
        }

        public ChipsLayoutManager build() {
            return ChipsLayoutManager.this;
        }
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        int right = getWidth() > 0 ? getWidth() - getPaddingRight() : Integer.MAX_VALUE;
        int top = getPaddingTop();
        List<View> row = new ArrayList<>();
        int x = getPaddingLeft();
        for (int i = 0; i < state.getItemCount(); i++) {
            View view = recycler.getViewForPosition(i);
            addView(view);
            measureChildWithMargins(view, 0, 0);
            int w = widthOf(view);
            if (!row.isEmpty() && (x + w > right || row.size() >= maxViewsInRow)) {
                top = layoutRow(row, top);
                x = getPaddingLeft();
            }
            row.add(view);
            x += w;
        }
        layoutRow(row, top);
    }

    /** Places the row's views at top, aligned by gravity within the row height; returns the next row's top. */
    private int layoutRow(List<View> row, int top) {
        int rowHeight = 0;
        for (View v : row) rowHeight = Math.max(rowHeight, heightOf(v));
        int x = getPaddingLeft();
        for (View v : row) {
            int position = getPosition(v);
            int gravity = gravityResolver != null ? gravityResolver.getItemGravity(position) : childGravity;
            int h = heightOf(v), vertical = gravity & Gravity.VERTICAL_GRAVITY_MASK;
            int t = vertical == Gravity.BOTTOM ? top + rowHeight - h
                    : vertical == Gravity.CENTER_VERTICAL ? top + (rowHeight - h) / 2 : top;
            layoutDecoratedWithMargins(v, x, t, x + widthOf(v), t + h);
            x += widthOf(v);
        }
        row.clear();
        return top + rowHeight;
    }

    private int widthOf(View v) {
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) v.getLayoutParams();
        return getDecoratedMeasuredWidth(v) + lp.leftMargin + lp.rightMargin;
    }

    private int heightOf(View v) {
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) v.getLayoutParams();
        return getDecoratedMeasuredHeight(v) + lp.topMargin + lp.bottomMargin;
    }
}
