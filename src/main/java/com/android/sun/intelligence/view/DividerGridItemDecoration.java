/*
 * Grid dividers for a RecyclerView. getItemOffsets reserves the divider's intrinsic width to the
 * right of each item and its intrinsic height below it, and onDraw paints into that space for
 * every attached child. A null divider, from a theme without listDivider or from setDivider(null),
 * gives zero offsets and draws nothing.
 */
package com.android.sun.intelligence.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 网格列表的分割线：每个格子的右边和下边各画一条（默认为主题的listDivider，可用setDivider替换）。
 */
public class DividerGridItemDecoration extends RecyclerView.ItemDecoration {
    private Drawable mDivider;

    public DividerGridItemDecoration(Context context) {
        final TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
        mDivider = a.getDrawable(0);
        a.recycle();
    }

    public void setDivider(Drawable divider) {
        mDivider = divider;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (mDivider == null) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        outRect.set(0, 0, mDivider.getIntrinsicWidth(), mDivider.getIntrinsicHeight());
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (mDivider == null) {
            return;
        }
        int w = mDivider.getIntrinsicWidth(), h = mDivider.getIntrinsicHeight();
        // The offsets carry no position check, so the last column and the last row get dividers
        // too.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int left = child.getLeft() - params.leftMargin;
            // The bottom strip is extended by w so it also fills the corner below the right strip,
            // leaving no gap where four cells meet.
            int right = child.getRight() + params.rightMargin + w;
            int top = child.getTop() - params.topMargin;
            int bottom = child.getBottom() + params.bottomMargin;
            // 下边
            mDivider.setBounds(left, bottom, right, bottom + h);
            mDivider.draw(c);
            // 右边
            mDivider.setBounds(child.getRight() + params.rightMargin, top, child.getRight() + params.rightMargin + w, bottom);
            mDivider.draw(c);
        }
    }
}
