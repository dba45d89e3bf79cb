package com.umeng.analytics;

import android.content.Context;

/** Stand-in for Umeng's MobclickAgent (analytics SDK, not usable here): no-ops. */
public class MobclickAgent {
    private MobclickAgent() {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
