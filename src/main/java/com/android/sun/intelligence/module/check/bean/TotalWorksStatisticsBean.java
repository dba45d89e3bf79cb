package com.android.sun.intelligence.module.check.bean;

import android.graphics.Color;

import java.util.ArrayList;

/**
 * 总包工程（按单位）整改统计：整改项总数，手动关闭、已整改、未整改的数量，及周月检查次数
 */
public class TotalWorksStatisticsBean {
    private String orgId;
    private String orgName;
    private int totalNum;
    private int closeNum;
    private int rectifiedNum;
    private int unRectifiedNum;
    private int checkTime;

    public String getOrgName() {
        return orgName;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public int getCheckTime() {
        return checkTime;
    }

    public ArrayList<PercentBean> getPercentList() {
        return getRectifyPercentList(totalNum, closeNum, rectifiedNum, unRectifiedNum);
    }

    /**
     * 手动关闭、已整改、未整改三个扇形，颜色与统计页的图例（TipsView）一致；总数为0时无扇形
     */
    static ArrayList<PercentBean> getRectifyPercentList(int total, int close, int rectified, int unRectified) {
        if (total == 0) {
            return null;
        }
        ArrayList<PercentBean> list = new ArrayList<>();
        list.add(new PercentBean(close * 100f / total, close, Color.parseColor("#2cb9fc")));
        list.add(new PercentBean(rectified * 100f / total, rectified, Color.parseColor("#cad932")));
        list.add(new PercentBean(unRectified * 100f / total, unRectified, Color.parseColor("#f16057")));
        return list;
    }
}
