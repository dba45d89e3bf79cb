/*
 * Callback for a tapped day and for a month page change.
 */
package com.elrolin.calendar.widget.calendar;

/**
 * 月历点击某天和翻页（月份从 0 起）
 */
public interface OnCalendarClickListener {
    void onClickDate(int year, int month, int day);

    void onPageChange(int year, int month, int day);
}
