/*
 * Grid of images to upload, backed by the ImageProgressBean list of BaseGridImageRecyclerView.
 * Each cell's image path is the bean's attURL, and its caption is the bean's description, or an
 * empty string when there is none.
 */
package com.android.sun.intelligence.module.schedule.views;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.android.sun.intelligence.base.customview.BaseGridImageRecyclerView;
import com.android.sun.intelligence.module.schedule.bean.ImageProgressBean;

/**
 * 上传图片的列表
 *
 */

public class UpLoadNewImageListView
        extends BaseGridImageRecyclerView<ImageProgressBean> {

    public UpLoadNewImageListView(Context context) {
        super(context);
    }

    public UpLoadNewImageListView(final Context context,
                                  @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public UpLoadNewImageListView(final Context context,
                                  @Nullable AttributeSet attrs,
                                  int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Uses AT_MOST with Integer.MAX_VALUE >> 2, the largest size a MeasureSpec holds, so the
        // grid measures all its rows at full height instead of scrolling on its own.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected String getImagePath(int position) {
        return getList().get(position).getAttURL();
    }

    @Override
    public String getImageContent(int position) {
        String des = getList().get(position).getDescription();
        // Null and empty descriptions both become "", so callers never receive null.
        if (!TextUtils.isEmpty(des)) {
            return des;
        } else {
            return "";
        }
    }

    @Override
    protected int getImageResId(int position) {
        // Returns 0 for every position, leaving getImagePath as the only image source this class
        // provides.
        return 0;
    }
}
