/*
 * Converts dp to pixels from the display density, rounding half up: 10 dp at density 2.75 gives
 * 27.5 + 0.5, so 28.
 */
package com.xinlan.imageeditlibrary.editimage.utils;

import android.content.Context;

/**
 * 屏幕密度换算
 */
public class DensityUtil {

    public static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    public static int dip2px(Context context, float dpValue) {
        return (int) (dpValue * getDensity(context) + 0.5f);
    }
}
