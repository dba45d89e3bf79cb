/*
 * Holds one schedule entry as a plain object, with start and end times both as long values and as
 * preformatted strings, plus a name and a type. It is used as an element of
 * IndexScheduleWeatherBean's schedule list, and each setter returns this so calls can be chained.
 */
package com.android.sun.intelligence.module.main.bean;

/**
 * 日程
 */
public class ScheduleItemBean {
    private String id;
    /**
     * The long times and their *Fmt strings are set separately, and nothing here keeps them
     * consistent.
     */
    private long startDate;
    private long endDate;
    private String startDateFmt;
    private String endDateFmt;
    private String name;
    /**
     * Kept as a free-form string; nothing here checks it against a fixed set of values.
     */
    private String type;

    public String getEndDateFmt() {
        return endDateFmt;
    }

    public ScheduleItemBean setEndDateFmt(String endDateFmt) {
        this.endDateFmt = endDateFmt;
        return this;
    }

    public long getEndDate() {
        return endDate;
    }

    public ScheduleItemBean setEndDate(long endDate) {
        this.endDate = endDate;
        return this;
    }

    public String getName() {
        return name;
    }

    public ScheduleItemBean setName(String name) {
        this.name = name;
        return this;
    }

    public String getId() {
        return id;
    }

    public ScheduleItemBean setId(String id) {
        this.id = id;
        return this;
    }

    public String getType() {
        return type;
    }

    public ScheduleItemBean setType(String type) {
        this.type = type;
        return this;
    }

    public long getStartDate() {
        return startDate;
    }

    public ScheduleItemBean setStartDate(long startDate) {
        this.startDate = startDate;
        return this;
    }

    public String getStartDateFmt() {
        return startDateFmt;
    }

    public ScheduleItemBean setStartDateFmt(String startDateFmt) {
        this.startDateFmt = startDateFmt;
        return this;
    }

}
