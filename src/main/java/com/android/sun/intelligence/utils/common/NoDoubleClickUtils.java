/*
 * Keeps the last click time in one static field shared by all callers. A click within 1000 ms of
 * the previous one counts as a double click.
 */
package com.android.sun.intelligence.utils.common;

/**
 * 描述： 防止重复点击工具类
 */
public class NoDoubleClickUtils {
    private static long lastClickTime;
    private final static int SPACE_TIME           = 1000; //间隔1000毫秒

    public static void initLastClickTime() {
        // With the time at 0, the next isDoubleClick sees a gap far above 1000 ms and returns
        // false.
        lastClickTime = 0;
    }

    /**
     * 是否快速点击
     */
    public synchronized static boolean isDoubleClick() {
        long currentTime = System.currentTimeMillis();
        long timeD = currentTime - lastClickTime;
        boolean flag = false;
        // Example: clicks at 5000 and 5800 ms give a gap of 800, which returns true. The time is
        // stored even when true is returned.
        if (timeD <= SPACE_TIME) {
            flag = true;
        }
        lastClickTime = currentTime;
        return flag;
    }
}
