package com.baidu.mapapi;

import android.content.Context;

/** Stand-in for Baidu map SDK's SDKInitializer (SDK not usable off-device): nothing to set up. */
public class SDKInitializer {
    private SDKInitializer() {
    }

    public static void initialize(Context context) {
    }
}
