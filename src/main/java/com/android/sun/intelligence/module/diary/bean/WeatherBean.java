/*
 * Declares weather fields as private with no methods, so no code reaches the values except by
 * reflection, and each field stays null unless set that way.
 */
package com.android.sun.intelligence.module.diary.bean;

/**
 * 日记当天的天气信息（SGDiaryBean.weather 的字段，只随日记详情原样保存）
 */
public class WeatherBean {

    private String qingqih;
    private String wufu;
    private String temperature;
    private String leib;
    private String zuig;
    private String pressure;
    private String temperature_curve;
    private String aqi;
    private String weara;
    private String wd;
    private String information;
    private String ziw;
}
