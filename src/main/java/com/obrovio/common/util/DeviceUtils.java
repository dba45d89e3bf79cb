/*
 * Static helpers for the soft keyboard and the screen. The keyboard methods go through the system
 * InputMethodManager, and the status bar height comes from the platform's own dimension resources.
 * getDensity builds on getDisplayMetrics, which reads the default display of the context's window
 * manager.
 */
package com.obrovio.common.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class DeviceUtils {
    static public void closeSoftInput(Context context, EditText editText) {
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides whatever keyboard is attached to the window that holds editText, so the view must
        // already be attached to a window.
        imm.hideSoftInputFromWindow(editText.getWindowToken(),
                InputMethodManager.RESULT_UNCHANGED_SHOWN);
    }

    static public void openSoftInput(Context context, EditText editText) {
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_FORCED keeps the keyboard open until it is closed explicitly, not just until focus
        // moves.
        imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
    }

    public static int getStatusBarHeight() {
        int statusBarHeight = 0;
        Resources resources = Resources.getSystem();
        // Reads the "status_bar_height" dimen from the android package in system resources. If the
        // identifier is not found, getIdentifier returns 0 and getDimensionPixelSize throws
        // Resources.NotFoundException.
        statusBarHeight = resources.getDimensionPixelSize(resources.getIdentifier("status_bar_height", "dimen", "android"));
        return statusBarHeight;
    }

    /**
     * 获取屏幕
     * @param context
     * @return
     */
    public static DisplayMetrics getDisplayMetrics(Context context) {
        // A null context yields null rather than metrics.
        if (context == null) return null;

        DisplayMetrics dm = null;
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);

        dm = new DisplayMetrics();
        // Fills dm in place with the size and density of the default display.
        wm.getDefaultDisplay().getMetrics(dm);

        return dm;
    }

    /**
     * 获取密度
     * @param context
     * @return
     */
    public static float getDensity(Context context){
        DisplayMetrics displayMetrics=getDisplayMetrics(context);
        // density is the pixels-per-dp factor, for example 2.0 where 1dp is drawn as 2px.
        return displayMetrics.density;
    }
}
