/*
 * Supplies BaseStatisticsRecyclerView with per-position values read from ClassifyStatisticsBean
 * items: a fixed chart hint, the total count as text, the percent list and the name. The rectify
 * count is always null. Each lookup goes through getItem(position) and falls back to an empty
 * string or null when no bean is found.
 */
package com.android.sun.intelligence.module.check.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.android.sun.intelligence.module.check.bean.ClassifyStatisticsBean;
import com.android.sun.intelligence.module.check.bean.PercentBean;

import java.util.ArrayList;

public class ClassifyStatisticsRecyclerView extends BaseStatisticsRecyclerView<ClassifyStatisticsBean> {
    public ClassifyStatisticsRecyclerView(Context context) {
        super(context);
    }

    public ClassifyStatisticsRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ClassifyStatisticsRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    String getPieChartHint(int position) {
        return "整改项";
    }

    @Override
    String getTotalNum(int position) {
        ClassifyStatisticsBean bean = getItem(position);
        // A missing bean gives an empty string rather than null, so the caller can show the total
        // without a null check.
        if (bean == null) return "";
        return String.valueOf(bean.getTotalNum());
    }

    @Override
    String getTotalRectifyNum(int position) {
        // Every position returns null, so this view has no rectify count to show.
        return null;
    }

    @Override
    ArrayList<PercentBean> getPercentList(int position) {
        ClassifyStatisticsBean bean = getItem(position);
        if (bean == null) return null;
        return bean.getPercentList();
    }

    @Override
    String getOrgName(int position) {
        ClassifyStatisticsBean bean = getItem(position);
        if (bean == null) return null;
        return bean.getName();
    }
}
