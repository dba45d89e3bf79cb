package com.android.sun.intelligence.module.check.bean;

/**
 * 饼状图中的一个扇形：占比（百分数）、数量和颜色
 */
public class PercentBean {
    private float percent;
    private int number;
    private int color;

    public PercentBean(float percent, int number, int color) {
        this.percent = percent;
        this.number = number;
        this.color = color;
    }

    public float getPercent() {
        return percent;
    }

    public int getNumber() {
        return number;
    }

    public int getColor() {
        return color;
    }
}
