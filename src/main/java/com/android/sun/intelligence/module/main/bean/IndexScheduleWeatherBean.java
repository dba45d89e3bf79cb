/*
 * Holds one date's schedule entries, a schedule count and that day's weather as a plain object
 * that is not stored in Realm. Every setter returns this so calls can be chained.
 */
package com.android.sun.intelligence.module.main.bean;

import com.android.sun.intelligence.module.weather.bean.WeatherDayBean;

import java.util.List;

public class IndexScheduleWeatherBean {
    private String date;
    private List<ScheduleItemBean> scheduleList;
    /**
     * Kept as a string and set separately, so nothing ties it to the size of scheduleList.
     */
    private String scheduleCnt;
    private WeatherDayBean weatherMap;

    public String getDate() {
        return date;
    }

    public IndexScheduleWeatherBean setDate(String date) {
        this.date = date;
        return this;
    }

    public List<ScheduleItemBean> getScheduleList() {
        return scheduleList;
    }

    public IndexScheduleWeatherBean setScheduleList(List<ScheduleItemBean> scheduleList) {
        this.scheduleList = scheduleList;
        return this;
    }

    public String getScheduleCnt() {
        return scheduleCnt;
    }

    public IndexScheduleWeatherBean setScheduleCnt(String scheduleCnt) {
        this.scheduleCnt = scheduleCnt;
        return this;
    }

    public WeatherDayBean getWeatherMap() {
        return weatherMap;
    }

    public IndexScheduleWeatherBean setWeatherMap(WeatherDayBean weatherMap) {
        this.weatherMap = weatherMap;
        return this;
    }
}
