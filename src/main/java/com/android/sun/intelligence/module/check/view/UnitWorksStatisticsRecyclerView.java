/*
 * Supplies one unit's rectification statistics to BaseStatisticsRecyclerView, row by row, from
 * UnitWorksStatisticsBean items fetched with getItem. For each position it returns the total count
 * as a string, the percent list and the project unit name. The pie-chart hint is the fixed text
 * "整改项", and the total rectify count is null for every row. When getItem returns null, each
 * item-based getter returns null instead of throwing. init adds nothing and only delegates to the
 * base class.
 */
package com.android.sun.intelligence.module.check.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.android.sun.intelligence.module.check.bean.PercentBean;
import com.android.sun.intelligence.module.check.bean.UnitWorksStatisticsBean;

import java.util.ArrayList;

/**
 * 单位整改 统计 View
 */

public class UnitWorksStatisticsRecyclerView extends BaseStatisticsRecyclerView<UnitWorksStatisticsBean> {

    public UnitWorksStatisticsRecyclerView(Context context) {
        super(context);
    }

    public UnitWorksStatisticsRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public UnitWorksStatisticsRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void init(Context context) {
        super.init(context);
    }

    @Override
    String getTotalNum(int position) {
        UnitWorksStatisticsBean item = getItem(position);
        // The int total is turned into text, for example a total of 12 returns "12".
        return item == null ? null : String.valueOf(item.getTotalNum());
    }

    @Override
    ArrayList<PercentBean> getPercentList(int position) {
        UnitWorksStatisticsBean item = getItem(position);
        return item == null ? null : item.getPercentList();
    }

    @Override
    String getOrgName(int position) {
        UnitWorksStatisticsBean item = getItem(position);
        return item == null ? null : item.getProjectUnitName();
    }

    @Override
    String getPieChartHint(int position) {
        return "整改项";
    }

    @Override
    String getTotalRectifyNum(int position) {
        // Every position returns null here, whatever the item holds.
        return null;
    }
}
