/*
 * Holds one organization's check counts and turns the three result counts into percentage entries
 * for display. getPercentList derives its entries from resultTotal, resultFine, resultQualified
 * and resultDisQualified, and caches them after the first call where resultTotal is not 0.
 */
package com.android.sun.intelligence.module.check.bean;

import android.graphics.Color;

import java.util.ArrayList;

public class StatisticsBean {
    private String orgId;
    private String orgName;
    /**
     * 检查合计
     */
    private int resultTotal;
    /**
     * 达到优
     */
    private int resultFine;

    /**
     * 达到良
     */
    private int resultQualified;

    /**
     * 达不到良
     */
    private int resultDisQualified;

    /**
     * 发现问题数
     */
    private int totalTroubleNum;

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public int getResultTotal() {
        return resultTotal;
    }

    public void setResultTotal(int resultTotal) {
        this.resultTotal = resultTotal;
    }

    public int getResultFine() {
        return resultFine;
    }

    public void setResultFine(int resultFine) {
        this.resultFine = resultFine;
    }

    public int getResultQualified() {
        return resultQualified;
    }

    public void setResultQualified(int resultQualified) {
        this.resultQualified = resultQualified;
    }

    public int getResultDisQualified() {
        return resultDisQualified;
    }

    public void setResultDisQualified(int resultDisQualified) {
        this.resultDisQualified = resultDisQualified;
    }

    public int getTotalTroubleNum() {
        return totalTroubleNum;
    }

    public void setTotalTroubleNum(int totalTroubleNum) {
        this.totalTroubleNum = totalTroubleNum;
    }
    /**
     * Cache filled once by getPercentList; nothing here clears it when the counts change.
     */
    private ArrayList<PercentBean> percentList;
    /**
     * Returns null when resultTotal is 0, which avoids dividing by zero. Otherwise it builds three
     * entries once and returns the same list on later calls, so counts set after the first build
     * are not reflected.
     */
    public ArrayList<PercentBean> getPercentList() {
        if (resultTotal == 0) {
            return null;
        }
        if (percentList == null) {
            percentList = new ArrayList<>();
        }
        if (percentList.size() == 0) {
            // Multiplying by 1f makes the division floating point. With resultFine 4 and
            // resultTotal 10 the share is 4 * 1f / 10 * 100 = 40.0, where integer division would
            // give 0. Each entry also gets the raw count and a color parsed from a fixed hex
            // string. The three shares add up to 100 only when the three counts add up to
            // resultTotal.
            percentList.add(new PercentBean(resultFine * 1f / resultTotal * 100, resultFine, Color.parseColor("#2cb9fc")));
            percentList.add(new PercentBean(resultQualified * 1f / resultTotal * 100, resultQualified, Color.parseColor("#cad932")));
            percentList.add(new PercentBean(resultDisQualified * 1f / resultTotal * 100, resultDisQualified, Color.parseColor("#f16057")));
        }
        return percentList;
    }

}
