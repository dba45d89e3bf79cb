/*
 * Plain holder for one date's labels and the number of pictures taken on that date.
 */
package com.android.sun.intelligence.module.schedule.bean;

public class ImageDateBean {
    private String weekDay;
    private String weekStr;
    private int allSum; //日期的图片总数

    public int getAllSum() {
        return allSum;
    }

    public void setAllSum(int allSum) {
        this.allSum = allSum;
    }

    public String getWeekDay() {
        return weekDay;
    }

    public void setWeekDay(String weekDay) {
        this.weekDay = weekDay;
    }

    public String getWeekStr() {
        return weekStr;
    }

    public void setWeekStr(String weekStr) {
        this.weekStr = weekStr;
    }
}
