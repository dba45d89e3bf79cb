/*
 * Shows AnnotateImgBean items in the base image grid, taking each cell's image path from the
 * bean's url. It measures itself against an effectively unbounded height so every row gets laid
 * out.
 */
package com.android.sun.intelligence.module.parallel.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.android.sun.intelligence.base.customview.BaseGridImageRecyclerView;
import com.android.sun.intelligence.module.annotate.AnnotateImgBean;

public class AddImageRecyclerView extends BaseGridImageRecyclerView<AnnotateImgBean> {

    public AddImageRecyclerView(Context context) {
        super(context);
    }

    public AddImageRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AddImageRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected String getImagePath(int position) {
        // Reads the url of the bean at this position, whether a local path or a remote address.
        return getItem(position).getUrl();
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // Let the grid take its full height so all items are shown
        int expendSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE>>2, View.MeasureSpec.AT_MOST);
        // The size is shifted right by 2 because MeasureSpec keeps the mode in the top two bits,
        // so the size must fit in the other 30; AT_MOST then lets the grid report its whole
        // content height.
        super.onMeasure(widthSpec, expendSpec);
    }

    @Override
    protected int getImageResId(int position) {
        // Returns 0 for every position; images come only from getImagePath.
        return 0;
    }
}
