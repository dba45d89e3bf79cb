/*
 * Declares a recycler view over DirectlyBean items whose three constructors pass their arguments
 * straight to BaseRecyclerView.
 */
package com.android.sun.intelligence.module.diary.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.android.sun.intelligence.module.parallel.bean.DirectlyBean;
import com.android.sun.intelligence.view.BaseRecyclerView;

/**
 * Sets no layout manager, adapter or holder of its own, so all behavior comes from
 * BaseRecyclerView.
 */
public class MultipleTypeRecyclerView extends BaseRecyclerView<DirectlyBean> {
    public MultipleTypeRecyclerView(Context context) {
        super(context);
    }

    public MultipleTypeRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MultipleTypeRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}
