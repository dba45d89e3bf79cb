/*
 * Shows one shift's details as a flat list of section-header rows and name/value rows.
 * setShiftDetailsBean turns a ShiftDetailsBean into AttrBean rows in a fixed order: a shift-rules
 * header, then name, clock-in address and attendance start time. Next come one row per shift time,
 * an attendance-rules header, the late allowance and the work-week summary. ShiftAdapter builds a
 * plain TextView header or a BaseTextShowView row from each AttrBean's isType flag, and binding
 * casts the holder by that same flag. The inherited setList is overridden to do nothing, and
 * setShiftDetailsBean supplies the rows.
 */
package com.android.sun.intelligence.module.attendance.view;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.sun.R;
import com.android.sun.intelligence.module.attendance.bean.ShiftDetailsBean;
import com.android.sun.intelligence.module.mine.view.BaseTextShowView;
import com.android.sun.intelligence.utils.ListUtils;
import com.android.sun.intelligence.utils.StringUtils;
import com.android.sun.intelligence.view.BaseRefreshRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class ShiftDetailsRecyclerView extends BaseRefreshRecyclerView<ShiftDetailsRecyclerView.AttrBean> {
    private ShiftAdapter shiftAdapter;

    public ShiftDetailsRecyclerView(Context context) {
        super(context);
    }

    public ShiftDetailsRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ShiftDetailsRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * A LinearLayoutManager is set after the base init so the rows stack one per line.
     */
    @Override
    protected void init(Context context, AttributeSet attrs) {
        super.init(context, attrs);

        setLayoutManager(new LinearLayoutManager(context));
    }

    /**
     * Lists passed here are ignored; rows are built by setShiftDetailsBean.
     */
    @Override
    @Deprecated
    public void setList(List<AttrBean> list) {

    }

    /**
     * Rebuilds every row from the bean on each call, and header rows carry isType true with a null
     * value. The first call creates the adapter, and later calls replace its list and redraw all
     * rows.
     */
    public void setShiftDetailsBean(ShiftDetailsBean bean) {
        List<AttrBean> attrBeans = new ArrayList<>();
        //班次规则
        attrBeans.add(new AttrBean("班次规则", null, true));
        //班次名称
        attrBeans.add(new AttrBean("班次名称", bean.getScheduleName()));
        //打卡位置
        attrBeans.add(new AttrBean("打卡位置", bean.getRegisterAddress()));
        //考勤开始时间
        attrBeans.add(new AttrBean("考勤开始时间", bean.getStartTime()));
        //根据班次规则枚举上下班时间
        List<ShiftDetailsBean.ShiftsTimesBean> shiftsTimes = bean.getShiftsTimes();
        if (!ListUtils.isEmpty(shiftsTimes)) {
            ShiftType shiftType;
            String type;
            for (ShiftDetailsBean.ShiftsTimesBean shiftsTimesBean : shiftsTimes) {
                type = shiftsTimesBean.getType();
                // valueOfType maps type strings outside the four known values to FIRST_START_WORK,
                // so they show as start-work rows, and a null type throws NullPointerException
                // there. The first and last variants of each kind get the same label, so those
                // rows differ only in time and minutes.
                shiftType = ShiftType.valueOfType(type);
                switch (shiftType) {
                    case FIRST_START_WORK:
                    case LAST_START_WORK:
                        //上班登记时间 可延迟xx分钟打卡
                        attrBeans.add(new AttrBean("上班登记", StringUtils.format("%s 可延迟%s分钟打卡", shiftsTimesBean.getRegisterTime(), shiftsTimesBean.getCanDelayMinute())));
                        break;
                    case FIRST_END_WORK:
                    case LAST_END_WORK:
                        //下班登记时间 可提前xx分钟打卡
                        attrBeans.add(new AttrBean("下班登记", StringUtils.format("%s 可提前%s分钟打卡", shiftsTimesBean.getRegisterTime(), shiftsTimesBean.getCanDelayMinute())));
                        break;
                }
            }
        }
        //考勤规则
        attrBeans.add(new AttrBean("考勤规则", null, true));
        //迟到说明
        attrBeans.add(new AttrBean("迟到说明", StringUtils.format("允许迟到%1$d次；允许迟到时长%2$d分钟", bean.getAllowLateNum(), bean.getAllowLateTime())));
        //工作周说明
        List<ShiftDetailsBean.WorkWeeksBean> workWeeks = bean.getWorkWeeks();
        attrBeans.add(new AttrBean("工作周说明", getWorkWeeksDes(workWeeks)));

        if (shiftAdapter == null) {
            shiftAdapter = new ShiftAdapter(attrBeans);
            setAdapter(shiftAdapter);
        } else {
            shiftAdapter.setList(attrBeans);
            shiftAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 获取工作周说明
     */
    private String getWorkWeeksDes(List<ShiftDetailsBean.WorkWeeksBean> workWeeks) {
        //可能为空
        if (ListUtils.isEmpty(workWeeks))
            return "";

        // Null or empty input has already returned an empty string. Each entry adds its type
        // description and a day count, and its type decides where the line break falls. FIXED_WEEK
        // breaks after the description, BIG_WEEK after the day count, SMALL_WEEK not at all, and
        // unknown types add only the day count. For example, a 6-day big week followed by a 5-day
        // small week gives the big description and 工作6天, a break, then the small description and
        // 工作5天. A null getType makes equals throw.
        StringBuilder builder = new StringBuilder();
        for (ShiftDetailsBean.WorkWeeksBean workWeeksBean : workWeeks) {
            if (workWeeksBean.getType().equals("FIXED_WEEK")) {//不管大小周
                builder.append(workWeeksBean.getTypeDesc());
                builder.append("\n");
            } else if (workWeeksBean.getType().equals("BIG_WEEK")) {
                builder.append(workWeeksBean.getTypeDesc());
            } else if (workWeeksBean.getType().equals("SMALL_WEEK")) {
                builder.append(workWeeksBean.getTypeDesc());
            }
            builder.append(StringUtils.format("工作%s天", workWeeksBean.getWorkDays()));
            if (workWeeksBean.getType().equals("BIG_WEEK"))
                builder.append("\n");
        }
        return builder.toString();
    }

    /**
     * One list row holding a name, a value and isType, which marks a section header. isType has no
     * accessor; ShiftAdapter reads the field directly.
     */
    class AttrBean {
        private String attrName;
        private String attrValue;
        private boolean isType;

        public AttrBean(String attrName, String attrValue, boolean isType) {
            this.attrName = attrName;
            this.attrValue = attrValue;
            this.isType = isType;
        }

        public AttrBean(String attrName, String attrValue) {
            this(attrName, attrValue, false);
        }

        public String getAttrName() {
            return attrName;
        }

        public void setAttrName(String attrName) {
            this.attrName = attrName;
        }

        public String getAttrValue() {
            return attrValue;
        }

        public void setAttrValue(String attrValue) {
            this.attrValue = attrValue;
        }
    }

    private class ShiftAdapter extends BaseRefreshRecyclerView<AttrBean>.BaseAdapter<ViewHolder> {
        /**
         * View-type ids: TYPE_NAME for header rows, TYPE_ATTR for name/value rows.
         */
        private final int TYPE_NAME = 1, TYPE_ATTR = 2;

        public ShiftAdapter(List<AttrBean> list) {
            super(list);
        }

        /**
         * Views are built in code rather than inflated, and any type other than TYPE_NAME gets a
         * name/value row.
         */
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_NAME)
                return new TypeHolder(getTypeView());
            return new AttrHolder(getAttrView());
        }

        private BaseTextShowView getAttrView() {
            BaseTextShowView baseTextShowView = new BaseTextShowView(getContext());
            baseTextShowView.setResultGravity(Gravity.RIGHT);
            baseTextShowView.setShowDivider(true);
            baseTextShowView.setmImageShow(false);
            return baseTextShowView;
        }

        /**
         * Header rows are full width with their height from R.dimen.sun_24, a grey background, and
         * 12sp grey text centred vertically and indented by the horizontal dimension.
         */
        private TextView getTypeView() {
            TextView textView = new TextView(getContext());
            textView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelOffset(R.dimen.sun_24)));
            textView.setBackgroundColor(Color.parseColor("#f0f0f0"));
            textView.setTextColor(Color.parseColor("#666666"));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);

            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setPadding(getResources().getDimensionPixelOffset(R.dimen.horizontal_dimen),
                    0, 0, 0);
            return textView;
        }

        /**
         * The cast follows isType, which must match the holder type chosen through
         * getItemViewType; if they disagree, the cast throws ClassCastException.
         */
        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            AttrBean attrBean = getItem(position);
            if (attrBean.isType) {
                ((TypeHolder) holder).typeTV.setText(attrBean.getAttrName());
            } else {
                BaseTextShowView holderView = (BaseTextShowView) ((AttrHolder) holder).itemView;
                holderView.setShowName(attrBean.getAttrName());
                holderView.setResultText(attrBean.getAttrValue());
            }
        }

        @Override
        public int getItemViewType(int position) {
            if (getItem(position).isType)
                return TYPE_NAME;
            return TYPE_ATTR;
        }
    }

    /**
     * Keeps the header TextView itself, because the header row is the whole item view.
     */
    private class TypeHolder extends ViewHolder {
        TextView typeTV;

        public TypeHolder(TextView itemView) {
            super(itemView, ShiftDetailsRecyclerView.this);

            typeTV = itemView;
        }
    }

    private class AttrHolder extends ViewHolder {
        public AttrHolder(View itemView) {
            super(itemView, ShiftDetailsRecyclerView.this);
        }
    }
}
