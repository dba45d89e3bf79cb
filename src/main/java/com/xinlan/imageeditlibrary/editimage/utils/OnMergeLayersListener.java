package com.xinlan.imageeditlibrary.editimage.utils;

import android.graphics.Bitmap;

/**
 * 合并图层的监听
 */
public interface OnMergeLayersListener {
    /**
     * 回调合并后赋值的图像
     * @param result
     */
    void onMergeLayersResult(Bitmap result);
}
