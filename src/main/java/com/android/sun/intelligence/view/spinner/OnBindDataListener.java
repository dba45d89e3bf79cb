/*
 * Lets SimpleListView ask for a row's text by its position instead of using String.valueOf on the
 * item.
 */
package com.android.sun.intelligence.view.spinner;

/**
 * SimpleListView取每一行要显示的文字
 */
public interface OnBindDataListener<T> {
    String getShowText(int position);
}
