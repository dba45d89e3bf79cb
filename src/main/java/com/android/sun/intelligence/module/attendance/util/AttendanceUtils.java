/*
 * Maps an attendance state string to a display color, through one shared instance that is created
 * eagerly.
 */
package com.android.sun.intelligence.module.attendance.util;

import android.graphics.Color;
import android.text.TextUtils;

public class AttendanceUtils {
    private static AttendanceUtils attendanceUtils = new AttendanceUtils();

    public static AttendanceUtils getInstance() {
        return attendanceUtils;
    }

    /**
     * 根据考勤状态来获取指定颜色
     */
    public int getColorFromState(String state) {
        // A null or empty state gets the default color. Only the three exact strings below get the
        // alternative color, and any other text falls back to the default.
        if (TextUtils.isEmpty(state))
            return Color.parseColor("#5bb867");

        return state.equals("未打卡") ||
                state.equals("早退") ||
                state.equals("迟到") ?
                Color.parseColor("#F74C31") :
                Color.parseColor("#5bb867");
    }
}
