/*
 * Callback for a whole month picked, with its first and last day.
 */
package com.elrolin.calendar.widget.calendar.month;

public interface OnMonthSelectListener {
    void onMonthSelect(MonthView monthView, int year, int month, int firstDay, int lastDay);
}
