/*
 * Two-column grid of statistics cards, one per organisation, for subclasses that supply each
 * card's values by position through the abstract methods. Each card shows a pie chart with a
 * two-size, two-colour caption built from the total and a hint, the organisation name, and an
 * optional rectified count. setList creates the adapter on first use and refreshes it afterwards.
 * getItem and getList return null until then.
 */
package com.android.sun.intelligence.module.check.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.sun.R;
import com.android.sun.intelligence.module.check.bean.PercentBean;
import com.android.sun.intelligence.view.BaseRefreshRecyclerView;
import com.android.sun.intelligence.view.PieChartView;

import java.util.ArrayList;
import java.util.List;

/**
 * 检查的统计数据
 */

public abstract class BaseStatisticsRecyclerView<T> extends BaseRefreshRecyclerView<T> {

    private StatisticsAdapter statisticsAdapter;

    public BaseStatisticsRecyclerView(Context context) {
        super(context);
        init(context);
    }

    public BaseStatisticsRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BaseStatisticsRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    protected void init(Context context) {
        // Two columns, with right spacing sun_8 and bottom spacing sun_31 on every card.
        setLayoutManager(new GridLayoutManager(context, 2));

        //添加间距
        addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.set(0, 0,
                        getResources().getDimensionPixelOffset(R.dimen.sun_8),
                        getResources().getDimensionPixelOffset(R.dimen.sun_31)
                );
            }
        });


    }


    @Override
    public void setList(List<T> list) {
        // The first call creates and attaches the adapter; later calls swap its list and refresh
        // every card.
        if (statisticsAdapter == null) {
            statisticsAdapter = new StatisticsAdapter(list);
            setAdapter(statisticsAdapter);
        } else {
            statisticsAdapter.setList(list);
            statisticsAdapter.notifyDataSetChanged();
        }

    }

    /**
     * These are package-private, so subclasses must be in this package. Each is called once per
     * card during binding.
     */
    abstract String getTotalNum(int position);

    //饼状图的描述---如：待整改
    abstract String getPieChartHint(int position);

    //扇形数据
    abstract ArrayList<PercentBean> getPercentList(int position);

    //部门名字
    abstract String getOrgName(int position);

    //整改完成数，为空时隐藏
    abstract String getTotalRectifyNum(int position);

    /**
     * Returns null before the first setList instead of failing.
     */
    public T getItem(int position) {
        return statisticsAdapter == null ? null : statisticsAdapter.getItem(position);
    }

    public List<T> getList() {
        return statisticsAdapter == null ? null : statisticsAdapter.getList();
    }

    private class StatisticsAdapter extends BaseRefreshRecyclerView<T>.BaseAdapter<StatisticsViewHolder> {


        StatisticsAdapter(List<T> list) {
            super(list);
        }

        @Override
        public StatisticsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new StatisticsViewHolder(
                    BaseStatisticsRecyclerView.this.getView(R.layout.item_statistics_layout, parent), BaseStatisticsRecyclerView.this
            );
        }

        @Override
        public void onBindViewHolder(StatisticsViewHolder holder, int position) {
            String templeNum = getTotalNum(position);
            // An empty or null total is shown as "0".
            if (TextUtils.isEmpty(templeNum)) {
                templeNum = "0";
            }

            // The caption is the total, a newline, then the hint. With total "12" and a
            // three-character hint, the large dark spans cover 0 to 2 and the small grey spans
            // cover 2 to 6, newline included.
            SpannableStringBuilder builder = new SpannableStringBuilder(templeNum);
            builder.append("\n").append(getPieChartHint(position));

            //数字的大小
            builder.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.sun_textSize_28), false), 0, templeNum.length(), SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
            //数字的颜色
            builder.setSpan(new ForegroundColorSpan(Color.parseColor("#3c4144")), 0, templeNum.length(), SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);

            //值的大小
            builder.setSpan(new AbsoluteSizeSpan(getResources().getDimensionPixelSize(R.dimen.sun_textSize_12), false), templeNum.length(), builder.length(), SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
            //值的颜色
            builder.setSpan(new ForegroundColorSpan(Color.parseColor("#989898")), templeNum.length(), builder.length(), SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);


            holder.chartView.setChartDesc(builder);

            // The chart receives the subclass's slice data for this position.
            holder.chartView.setPercentList(getPercentList(position));

            holder.orgNameTV.setText(getOrgName(position));

            String rectifyNum = getTotalRectifyNum(position);
            // The rectified count shows only when non-empty; otherwise its view is removed from
            // layout with GONE.
            if (!TextUtils.isEmpty(rectifyNum)) {
                //显示
                holder.rectifyNumTV.setVisibility(VISIBLE);
                holder.rectifyNumTV.setText(rectifyNum);

            } else {
                holder.rectifyNumTV.setVisibility(GONE);

            }
        }
    }

    private class StatisticsViewHolder extends BaseRefreshRecyclerView.ViewHolder {

        PieChartView chartView;
        TextView rectifyNumTV;
        TextView orgNameTV;

        StatisticsViewHolder(View itemView, BaseRefreshRecyclerView recyclerView) {
            super(itemView, recyclerView);

            // Views are looked up through the base holder's findViewById.
            chartView = findViewById(R.id.item_statistics_chartView);
            rectifyNumTV = findViewById(R.id.item_statistics_rectifyNumTV);
            orgNameTV = findViewById(R.id.item_statistics_orgNameTV);

        }
    }
}
