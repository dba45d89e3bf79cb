/*
 * Callback for a single day picked in a month view.
 */
package com.elrolin.calendar.widget.calendar.month;

public interface OnDaySelectListener {
    void onDaySelect(MonthView monthView, int year, int month, int day);
}
