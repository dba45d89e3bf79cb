/*
 * Holds one selectable entry made of an id, a pinyin string, a hanzi string and a deletion flag.
 * Each setter returns the same instance so calls can be chained, and the class is Serializable.
 */
package com.android.sun.intelligence.module.weather.bean;

import java.io.Serializable;

public class SelectWeatherBean implements Serializable {
    private String id;
    private String pinYin;
    private String hanZi;
    /**
     * Read through isDel() and written through setDel(boolean), which assigns this field from its
     * parameter named del.
     */
    private boolean isDel;

    public String getId() {
        return id;
    }

    public SelectWeatherBean setId(String id) {
        this.id = id;
        return this;
    }

    public String getPinYin() {
        return pinYin;
    }

    public SelectWeatherBean setPinYin(String pinYin) {
        this.pinYin = pinYin;
        return this;
    }

    public String getHanZi() {
        return hanZi;
    }

    public SelectWeatherBean setHanZi(String hanZi) {
        this.hanZi = hanZi;
        return this;
    }

    public boolean isDel() {
        return isDel;
    }

    public SelectWeatherBean setDel(boolean del) {
        isDel = del;
        return this;
    }
}
