/*
 * Holds one statistics row: a date string, a dateNum string and two string lists for weather and
 * warning entries. Setters return this so calls can be chained, and the class is Serializable.
 */
package com.android.sun.intelligence.module.weather.bean;

import java.io.Serializable;
import java.util.List;

public class StatisticalBean implements Serializable {
    private String date;
    private String dateNum;
    /**
     * The field is named wetherList while its accessors are getWeatherList and setWeatherList.
     * Anything that maps by field name sees wetherList, and the setter keeps the list it is given
     * rather than a copy.
     */
    private List<String> wetherList;
    private List<String> warnList;

    public String getDate() {
        return date;
    }

    public StatisticalBean setDate(String date) {
        this.date = date;
        return this;
    }

    public String getDateNum() {
        return dateNum;
    }

    public StatisticalBean setDateNum(String dateNum) {
        this.dateNum = dateNum;
        return this;
    }

    public List<String> getWeatherList() {
        return wetherList;
    }

    public StatisticalBean setWeatherList(List<String> wetherList) {
        this.wetherList = wetherList;
        return this;
    }

    public List<String> getWarningList() {
        return warnList;
    }

    public StatisticalBean setWarningList(List<String> warnList) {
        this.warnList = warnList;
        return this;
    }
}
