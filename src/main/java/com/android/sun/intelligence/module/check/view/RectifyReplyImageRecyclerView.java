/*
 * An image strip for rectification replies whose items are image path strings.
 */
package com.android.sun.intelligence.module.check.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.android.sun.intelligence.view.BaseImageRecyclerView;

/**
 * 整改回复时，显示图片
 */
public class RectifyReplyImageRecyclerView extends BaseImageRecyclerView<String> {


    public RectifyReplyImageRecyclerView(Context context) {
        super(context);
    }

    public RectifyReplyImageRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RectifyReplyImageRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected String getImagePath(int position) {
        return getItem(position);
    }

    @Override
    protected int getImageResId(int position) {
        return 0;
    }
}
