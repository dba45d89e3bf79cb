/*
 * Shows ImageDangerBean items in a grid image list. Each cell's image comes from the bean's URL.
 * Height is measured without the parent's limit.
 */
package com.android.sun.intelligence.module.dangerous.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.android.sun.intelligence.base.customview.BaseGridImageRecyclerView;
import com.android.sun.intelligence.module.dangerous.bean.ImageDangerBean;

public class DangerContentImageListView extends BaseGridImageRecyclerView<ImageDangerBean> {
    public DangerContentImageListView(Context context) {
        super(context);
    }

    public DangerContentImageListView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DangerContentImageListView(Context context,
                                      @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // Swaps the height spec for AT_MOST at (1 << 29) - 1, the largest size a MeasureSpec can
        // hold. The grid is then measured at the full height of all its rows instead of being
        // capped.
        super.onMeasure(widthSpec, MeasureSpec.makeMeasureSpec((1 << 29) - 1,
                MeasureSpec.AT_MOST));
    }

    @Override
    protected String getImagePath(int position) {
        return getList().get(position).getUrl();
    }

    @Override
    protected int getImageResId(int position) {
        // Always returns 0. Every cell's image is supplied by getImagePath instead.
        return 0;
    }
}
