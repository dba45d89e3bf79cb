package com.android.sun.intelligence.module.check.bean;

import java.util.ArrayList;

/**
 * 按分类（评分表 / 分部工程）的整改统计
 */
public class ClassifyStatisticsBean {
    private String id;
    private String name;
    private int totalNum;
    private int closeNum;
    private int rectifiedNum;
    private int unRectifiedNum;

    public String getName() {
        return name;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public ArrayList<PercentBean> getPercentList() {
        return TotalWorksStatisticsBean.getRectifyPercentList(totalNum, closeNum, rectifiedNum, unRectifiedNum);
    }
}
