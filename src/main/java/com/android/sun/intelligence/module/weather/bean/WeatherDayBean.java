/*
 * Realm model for one day's detailed weather record, keyed by its date string. It carries the wind
 * direction and grade, the weather condition with its pinyin name and icon, the maximum and
 * minimum temperatures, project name, address and city, and several description texts. It is also
 * Serializable. Every value is kept as a String, and every setter returns this so calls can be
 * chained.
 */
package com.android.sun.intelligence.module.weather.bean;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.io.Serializable;

public class WeatherDayBean extends RealmObject implements Serializable {
    /**
     * This is the Realm primary key, so at most one stored record exists per date string. Saving
     * another record with the same date targets the same row, and two days formatted differently
     * count as different keys.
     */
    @PrimaryKey
    private String date;//日期
    /**
     * This is an ordinary field, not the key, so several records may share one id. Lookups by id
     * therefore can return more than one row.
     */
    private String id;//id
    private String windDir;//风向
    private String weatherCond;//天气情况
    private String weatherPY;//天气情况的拼音名称
    private String weatherPic;//天气情况的图标
    /**
     * Temperatures are stored as text, not numbers. A caller that compares or sorts them has to
     * parse them first, and must decide how to treat a null or non-numeric value.
     */
    private String tempMax;//最高气温
    private String tempMin;//最低气温
    private String windGrade;//风级
    private String projectAddress;//所在地
    private String projectName;//项目名称
    /**
     * Free text with no format imposed by this class. It is stored and returned exactly as set.
     */
    private String ruleDes;//制度描述
    private String simplePcDesc;//简易描述
    /**
     * The odd spelling simplAppeDesc is the actual field name. Realm and any name-based mapping
     * use it as written, separate from simplePcDesc above.
     */
    private String simplAppeDesc;//简易描述适用
    private String warnPic;//预警图标
    private String projectCity;//城市

    public String getDate() {
        return date;
    }

    public WeatherDayBean setDate(String date) {
        this.date = date;
        return this;
    }

    public String getWindDir() {
        return windDir;
    }

    public WeatherDayBean setWindDir(String windDir) {
        this.windDir = windDir;
        return this;
    }

    public String getWeatherCond() {
        return weatherCond;
    }

    public WeatherDayBean setWeatherCond(String weatherCond) {
        this.weatherCond = weatherCond;
        return this;
    }

    public String getWeatherPY() {
        return weatherPY;
    }

    public WeatherDayBean setWeatherPY(String weatherPY) {
        this.weatherPY = weatherPY;
        return this;
    }

    public String getTempMax() {
        return tempMax;
    }

    public WeatherDayBean setTempMax(String tempMax) {
        this.tempMax = tempMax;
        return this;
    }

    public String getWeatherPic() {
        return weatherPic;
    }

    public WeatherDayBean setWeatherPic(String weatherPic) {
        this.weatherPic = weatherPic;
        return this;
    }

    public String getTempMin() {
        return tempMin;
    }

    public WeatherDayBean setTempMin(String tempMin) {
        this.tempMin = tempMin;
        return this;
    }

    public String getWindGrade() {
        return windGrade;
    }

    public WeatherDayBean setWindGrade(String windGrade) {
        this.windGrade = windGrade;
        return this;
    }

    public String getProjectAddress() {
        return projectAddress;
    }

    public WeatherDayBean setProjectAddress(String projectAddress) {
        this.projectAddress = projectAddress;
        return this;
    }

    public String getProjectName() {
        return projectName;
    }

    public WeatherDayBean setProjectName(String projectName) {
        this.projectName = projectName;
        return this;
    }

    public String getRuleDes() {
        return ruleDes;
    }

    public WeatherDayBean setRuleDes(String ruleDes) {
        this.ruleDes = ruleDes;
        return this;
    }

    public String getSimplePcDesc() {
        return simplePcDesc;
    }

    public WeatherDayBean setSimplePcDesc(String simplePcDesc) {
        this.simplePcDesc = simplePcDesc;
        return this;
    }

    public String getSimplAppeDesc() {
        return simplAppeDesc;
    }

    public WeatherDayBean setSimplAppeDesc(String simplAppeDesc) {
        this.simplAppeDesc = simplAppeDesc;
        return this;
    }

    public String getWarnPic() {
        return warnPic;
    }

    public WeatherDayBean setWarnPic(String warnPic) {
        this.warnPic = warnPic;
        return this;
    }

    public String getProjectCity() {
        return projectCity;
    }

    public WeatherDayBean setProjectCity(String projectCity) {
        this.projectCity = projectCity;
        return this;
    }

    public String getId() {
        return id;
    }

    public WeatherDayBean setId(String id) {
        this.id = id;
        return this;
    }
}
