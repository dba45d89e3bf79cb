package com.baidu.mobstat;

import android.content.Context;

/** Stand-in for Baidu mobile statistics' StatService (analytics, not usable here): no-ops. */
public class StatService {
    private StatService() {
    }

    public static void start(Context context) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
