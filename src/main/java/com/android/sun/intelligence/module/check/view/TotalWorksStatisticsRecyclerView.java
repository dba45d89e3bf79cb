/*
 * Supplies one row's values to the shared statistics list of BaseStatisticsRecyclerView: each
 * override looks up the TotalWorksStatisticsBean at the position and returns null when getItem
 * gives none. The extra line below the total only appears when the view is flagged as a
 * weekly/monthly check.
 */
package com.android.sun.intelligence.module.check.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.android.sun.intelligence.module.check.bean.PercentBean;
import com.android.sun.intelligence.module.check.bean.TotalWorksStatisticsBean;
import com.android.sun.intelligence.utils.StringUtils;

import java.util.ArrayList;

/**
 * 简介：工作事项整改统计中的列表项
 */
public class TotalWorksStatisticsRecyclerView extends BaseStatisticsRecyclerView<TotalWorksStatisticsBean> {

    /**
     * 是否是周月检
     */
    private boolean isWeeklyCheck;

    public TotalWorksStatisticsRecyclerView(Context context) {
        super(context);
    }

    public TotalWorksStatisticsRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TotalWorksStatisticsRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public boolean isWeeklyCheck() {
        return isWeeklyCheck;
    }

    public void setWeeklyCheck(boolean weeklyCheck) {
        // Only read in getTotalRectifyNum, so the flag decides whether rows get the check-count
        // line.
        isWeeklyCheck = weeklyCheck;
    }

    @Override
    String getTotalNum(int position) {
        TotalWorksStatisticsBean bean = getItem(position);
        return bean == null ? null : String.valueOf(bean.getTotalNum());
    }

    @Override
    ArrayList<PercentBean> getPercentList(int position) {
        TotalWorksStatisticsBean bean = getItem(position);
        return bean == null ? null : bean.getPercentList();
    }

    @Override
    String getOrgName(int position) {
        TotalWorksStatisticsBean bean = getItem(position);
        return bean == null ? null : bean.getOrgName();
    }

    @Override
    String getTotalRectifyNum(int position) {
        TotalWorksStatisticsBean bean = getItem(position);
        if (bean == null) return null;

        String checkRecordStr = null;
        // Outside weekly/monthly checks this returns null, so the row gets no text for this slot.
        if ( isWeeklyCheck ) {
            // For example a check time of 3 gives "周月检查次数：3次".
            checkRecordStr = StringUtils.format("周月检查次数：%s次", bean.getCheckTime());
        }
        return checkRecordStr;
    }

    @Override
    String getPieChartHint(int position) {
        // Every row gets the same pie chart label, whatever the position.
        return "整改项";
    }
}
