/*
 * Lists the wheel combinations the picker can show.
 */
package com.android.sun.intelligence.view.TimePickerView.data;

/**
 * 选择器显示哪些滚轮
 */
public enum PickerTimeType {
    ALL, // 年月日时分
    YEAR_MONTH_DAY,
    YEAR_MONTH,
    MONTH_DAY_HOUR_MIN,
    HOURS_MINS
}
