/*
 * Contract for a search result list, with intent extra keys for the search key and the maximum to
 * show, and a default maximum of 10.
 */
package com.android.sun.intelligence.base.impl;

import java.util.List;

public interface SearchListener<T> {
    /**
     * 默认显示出来的
     */
    int DEFAULT_MAX_SHOW_NUM = 10;

    /**
     * 默认显示基数
     */
    String EXTRA_MAX_SHOW_NUM = "EXTRA_MAX_SHOW_NUM";

    /**
     * 搜索的key,显示列表内容不同
     * 和{@link #EXTRA_MAX_SHOW_NUM}配合使用
     */
    String EXTRA_SEARCH_KEY = "EXTRA_SEARCH_KEY";

    void setList(List<T> list);

    boolean isEmpty();

    boolean isBeyond();
}
