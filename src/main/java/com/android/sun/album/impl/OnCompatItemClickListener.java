/*
 * Callback for a tap on an image cell in the grid.
 */
package com.android.sun.album.impl;

import android.view.View;

/**
 * 图片点击：position 为图片序号（不含拍照按钮）
 */
public interface OnCompatItemClickListener {
    void onItemClick(View view, int position);
}
