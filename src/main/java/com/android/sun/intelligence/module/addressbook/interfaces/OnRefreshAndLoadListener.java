package com.android.sun.intelligence.module.addressbook.interfaces;

/**
 * Callbacks a list fires when the user pulls to refresh or scrolls to load more.
 */
public interface OnRefreshAndLoadListener {

    // 加载更多的接口回调
    void onLoadMore();

    // 刷新的接口回调
    void onRefresh();
}
