/*
 * Callback that receives the picker view and the chosen time in milliseconds.
 */
package com.android.sun.intelligence.view.TimePickerView.listener;

import com.android.sun.intelligence.view.TimePickerView.DatePickerDialogView;

/**
 * 点击确定后回调选中的时间（毫秒）
 */
public interface OnDateSetListener {
    void onDateSet(DatePickerDialogView timePickerView, long millseconds);
}
