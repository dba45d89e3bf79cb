/*
 * A BaseRecyclerView that swaps the parent's height spec for a near-unbounded AT_MOST limit before
 * measuring. Every item can then be laid out at full height instead of inside a bounded scrolling
 * window.
 */
package com.android.sun.intelligence.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

/**
 * 能全部展开，无法上下滚动
 */
public class NoScrollRecyclerView<T> extends BaseRecyclerView<T> {
    public NoScrollRecyclerView(Context context) {
        super(context);
    }

    public NoScrollRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public NoScrollRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // Shifting right by two keeps the value inside MeasureSpec's size bits, since its top two
        // bits hold the mode.
        heightSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthSpec, heightSpec);
    }
}
