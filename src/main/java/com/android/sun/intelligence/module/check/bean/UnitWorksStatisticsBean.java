package com.android.sun.intelligence.module.check.bean;

import java.util.ArrayList;

/**
 * 单位工程整改统计
 */
public class UnitWorksStatisticsBean {
    private String projectUnitId;
    private String projectUnitName;
    private int totalNum;
    private int closeNum;
    private int rectifiedNum;
    private int unRectifiedNum;

    public String getProjectUnitName() {
        return projectUnitName;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public ArrayList<PercentBean> getPercentList() {
        return TotalWorksStatisticsBean.getRectifyPercentList(totalNum, closeNum, rectifiedNum, unRectifiedNum);
    }
}
