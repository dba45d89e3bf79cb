/*
 * Shows and hides the soft keyboard through InputMethodManager and measures the distance between
 * two points.
 */
package com.xinlan.imageeditlibrary.editimage.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 软键盘与几何计算
 */
public class Utils {

    public static void showSoftInput(Context context, View view) {
        // The view takes focus first so the keyboard's input goes to it.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void hideSoftInput(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static float getDistanceBetweenTwoPoint(float x1, float y1, float x2, float y2) {
        // Math.hypot avoids overflow in the squares; e.g. (0,0) to (3,4) is 5.
        return (float) Math.hypot(x1 - x2, y1 - y2);
    }
}
