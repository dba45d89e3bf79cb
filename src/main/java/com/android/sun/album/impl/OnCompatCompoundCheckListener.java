/*
 * Callback for a checkbox tap on an image cell.
 */
package com.android.sun.album.impl;

import android.view.View;

/**
 * 勾选框点击：position 为图片序号，isChecked 为请求的新状态，由监听方决定是否采纳
 */
public interface OnCompatCompoundCheckListener {
    void onCheck(View checkBox, int position, boolean isChecked);
}
