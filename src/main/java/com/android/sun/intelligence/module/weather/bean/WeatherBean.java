/*
 * Realm model that stores one day's weather entry, keyed by its date string. It holds an icon URL,
 * a weather id and a warning id, and every setter returns this so calls can be chained.
 */
package com.android.sun.intelligence.module.weather.bean;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class WeatherBean extends RealmObject {
    /**
     * This is the Realm primary key. Only one stored WeatherBean may exist for a given date
     * string, so writing a second object with the same date either conflicts with or updates the
     * first, depending on the Realm insert call used.
     */
    @PrimaryKey
    private String date;//日期
    private String weatherPicUrl;//天气图标
    private String weatherId;//天气id
    private String warnId;//预警id

    public String getDate() {
        return date;
    }

    public WeatherBean setDate(String date) {
        this.date = date;
        return this;
    }

    public String getWeatherPicUrl() {
        return weatherPicUrl;
    }

    public WeatherBean setWeatherPicUrl(String weatherPicUrl) {
        this.weatherPicUrl = weatherPicUrl;
        return this;
    }

    public String getWeatherId() {
        return weatherId;
    }

    public WeatherBean setWeatherId(String weatherId) {
        this.weatherId = weatherId;
        return this;
    }

    public String getWarnId() {
        return warnId;
    }

    public WeatherBean setWarnId(String warnId) {
        this.warnId = warnId;
        return this;
    }
}
