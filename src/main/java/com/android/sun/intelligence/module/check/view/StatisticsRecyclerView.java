/*
 * Fills a two-column grid of per-organisation statistics, supplying BaseStatisticsRecyclerView
 * with the values it asks for by position: result total, percent list, organisation name,
 * rectification total and a pie chart label. Every per-item getter returns null when getItem
 * yields no bean for that position. The constructors call init to install the grid layout and the
 * spacing below each cell.
 */
package com.android.sun.intelligence.module.check.view;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.android.sun.R;
import com.android.sun.intelligence.module.check.bean.PercentBean;
import com.android.sun.intelligence.module.check.bean.StatisticsBean;
import com.android.sun.intelligence.module.check.utils.CheckAgreement;
import com.android.sun.intelligence.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class StatisticsRecyclerView extends BaseStatisticsRecyclerView<StatisticsBean> {


    public StatisticsRecyclerView(Context context) {
        super(context);
        init(context);
    }

    public StatisticsRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public StatisticsRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    @Override
    protected void init(Context context) {
        // Two columns, so items fill rows left to right, two per row.
        setLayoutManager(new GridLayoutManager(context, 2));
        addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Only a bottom offset of sun_31 is added, separating grid rows; the dimension is
                // looked up on every call.
                outRect.set(
                        0,
                        0,
                        0,
                        getResources().getDimensionPixelOffset(R.dimen.sun_31));
            }
        });
    }

    @Override
    public void setList(List<StatisticsBean> list) {
        super.setList(list);
    }

    @Override
    String getTotalNum(int position) {
        StatisticsBean bean = getItem(position);
        // The int total becomes text, e.g. a resultTotal of 12 gives "12".
        return bean == null ? null : String.valueOf(bean.getResultTotal());
    }

    @Override
    ArrayList<PercentBean> getPercentList(int position) {
        StatisticsBean bean = getItem(position);
        return bean == null ? null : bean.getPercentList();
    }

    @Override
    String getOrgName(int position) {
        StatisticsBean bean = getItem(position);
        return bean == null ? null : bean.getOrgName();
    }

    @Override
    String getTotalRectifyNum(int position) {
        // In safety check mode null is returned before any item lookup; otherwise a bean with
        // totalTroubleNum 3 yields "全部整改项：3项".
        if (CheckAgreement.getInstance().isSafetyCheck()) return null;
        StatisticsBean bean = getItem(position);
        return bean == null ? null : StringUtils.format("全部整改项：%d项", bean.getTotalTroubleNum());
    }

    @Override
    String getPieChartHint(int position) {
        // The same label for every position, whatever the item holds.
        return "检查次数";
    }
}
