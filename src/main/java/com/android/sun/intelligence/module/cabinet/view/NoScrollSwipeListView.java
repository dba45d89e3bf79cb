package com.android.sun.intelligence.module.cabinet.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.android.sun.intelligence.module.addressbook.views.SwipeListView;

/**
 * 因为在ScrollView 上使用ListView 只会显示第一条记录，据此创建一个能完整显示高度的ListView
 * 
 */
public class NoScrollSwipeListView extends SwipeListView {

    /**
     * NoScrollSwipeListView
     *
     * @param context Context
     */
    public NoScrollSwipeListView(Context context)
    {
        super(context);
    }

    /**
     * NoScrollSwipeListView
     *
     * @param context Context
     * @param attributeSet attributeSet
     */
    public NoScrollSwipeListView(Context context, AttributeSet attributeSet)
    {
        super(context, attributeSet);
    }

    /**
     * NoScrollSwipeListView
     *
     * @param context Context
     * @param attributeSet attributeSet
     * @param defStyle defStyle
     */
    public NoScrollSwipeListView(Context context, AttributeSet attributeSet, int defStyle)
    {
        super(context, attributeSet, defStyle);
    }

    /**
     * onMeasure
     *
     * @param widthMeasureSpec int
     * @param heightMeasureSpec int
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // A ScrollView lets the list choose its own height, and then only one row shows. AT_MOST
        // with a very large size makes every row get measured. The value is shifted by 2 because
        // MeasureSpec keeps the mode in the top two bits. The width spec is passed through
        // unchanged.
        int expandSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
