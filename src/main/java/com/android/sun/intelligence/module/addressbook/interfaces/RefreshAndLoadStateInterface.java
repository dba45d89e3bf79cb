package com.android.sun.intelligence.module.addressbook.interfaces;

/**
 * Shared constants for pull-to-refresh and load-more states, a date pattern for timestamps, and a
 * ratio. Interface fields are implicitly public static final, and the two state groups reuse the
 * values 1 to 3.
 */
public interface RefreshAndLoadStateInterface {

    static String DATE_FORMAT_STR = "yyyy年MM月dd日 HH:mm";

    // 下拉刷新状态
    static int RELEASE_TO_REFRESH = 0;
    static int PULL_TO_REFRESH = 1;
    static int REFRESHING = 2;
    static int DONE = 3;

    // 上拉加载状态
    static int ENDINT_LOADING = 1;
    static int ENDINT_MANUAL_LOAD_DONE = 2;
    static int ENDINT_AUTO_LOAD_DONE = 3;

    static int RATIO = 3;
}
