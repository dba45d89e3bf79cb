/*
 * Callback for a free start-to-end range picked in a month view.
 */
package com.elrolin.calendar.widget.calendar.month;

public interface OnFreeSelectListener {
    void onFreeSelect(MonthView monthView, int startYear, int startMonth, int startDay, int endYear, int endMonth, int endDay);
}
