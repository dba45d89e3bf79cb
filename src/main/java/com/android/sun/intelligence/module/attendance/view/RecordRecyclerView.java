/*
 * Shows attendance records as a vertical list, one row per day with the date and weekday, the
 * shift type description, and a text of the day's exception punches. Callers pass a list to
 * setList, which creates the adapter on the first call and refreshes it on later calls. For each
 * row the adapter builds the punch text and pads each entry with space strings from resources so
 * the sign-in labels line up. It then scans that text for runs of CJK ideographs and colours each
 * run by the state it names.
 */
package com.android.sun.intelligence.module.attendance.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.sun.R;
import com.android.sun.intelligence.module.attendance.bean.RecordBean;
import com.android.sun.intelligence.module.attendance.util.AttendanceUtils;
import com.android.sun.intelligence.utils.ListUtils;
import com.android.sun.intelligence.utils.StringUtils;
import com.android.sun.intelligence.view.BaseRecyclerView;
import com.android.sun.intelligence.view.DividerItemDecoration;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RecordRecyclerView extends BaseRecyclerView<RecordBean> {
    private RecordAdapter recordAdapter;

    public RecordRecyclerView(Context context) {
        this(context, null);
    }

    public RecordRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Nested scrolling is turned off so the list does not hand scroll gestures to a scrolling
     * parent, and each row gets a divider.
     */
    public RecordRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.setNestedScrollingEnabled(false);
        this.setLayoutManager(new LinearLayoutManager(context));
        this.addItemDecoration(new DividerItemDecoration(context, LinearLayoutManager.VERTICAL));
    }

    /**
     * The adapter is created on the first call. Later calls swap the new list into the same
     * adapter and redraw every row, so the view keeps one adapter.
     */
    @Override
    public void setList(List<RecordBean> list) {
        if (recordAdapter == null) {
            recordAdapter = new RecordAdapter(list);
            this.setAdapter(recordAdapter);
        } else {
            recordAdapter.setList(list);
            recordAdapter.notifyDataSetChanged();
        }
    }

    private class RecordAdapter extends BaseRecyclerView<RecordBean>.BaseAdapter<RecordHolder> {
        private Pattern pattern;

        /**
         * The pattern compiled here is greedy and matches runs of two to four ideographs. A
         * five-character run splits into a four-character match and a one-character remainder,
         * which is too short to match.
         */
        RecordAdapter(List<RecordBean> list) {
            super(list);
            //[\u4e00-\u9fa5]:\u4efb\u610f\u4e2d\u6587\u5b57\u7b26
            pattern = Pattern.compile("[\\u4e00-\\u9fa5]{2,4}");
        }

        @Override
        public void onBindHolder(RecordHolder holder, int position) {
            RecordBean recordBean = this.getItem(position);

            String text = StringUtils.format("%s %s", recordBean.getDateFmt(), recordBean.getDateDesc());
            //前面显示日期 后面显示星期
            holder.dayWeekTV.setText(text);
            //显示班次类型描述
            holder.shiftsTV.setText(recordBean.getWorkDayTypeDesc());

            List<RecordBean.ExceptionDayMsgsBean> exceptionDayMsgs = recordBean.getExceptionDayMsgs();
            // Rows are recycled, so the punch text is cleared here. Returning without clearing it
            // would leave the previous day's punches showing in this row.
            if (ListUtils.isEmpty(exceptionDayMsgs)) {
                holder.timeTV.setText(null);
                return;
            }

            String realTimeFmt;
            String signInTypeDesc;

            StringBuilder stringBuilder = new StringBuilder();

            // Padding is counted in these two units so that labels of different lengths end at the
            // same column.
            String chineseSpace = getContext().getString(R.string.chinese_character_space);
            String herfSpace = getContext().getString(R.string.half_space);
            for (RecordBean.ExceptionDayMsgsBean msgsBean : exceptionDayMsgs) {
                // indexOf returns the first equal entry. The break therefore goes before the entry
                // whose first occurrence is at index 2, which puts at most two entries on the
                // first line and the rest on the second.
                if (exceptionDayMsgs.indexOf(msgsBean) == 2)
                    stringBuilder.append("\n");
                realTimeFmt = msgsBean.getRealTimeFmt();
                signInTypeDesc = msgsBean.getSignInTypeDesc();


                //时间段
                stringBuilder.append(realTimeFmt);
                //添加空格 使对上下班字样对齐
                if (TextUtils.isEmpty(signInTypeDesc)) {
                    stringBuilder.append(chineseSpace);
                    stringBuilder.append(chineseSpace);
                    stringBuilder.append(chineseSpace);
                    stringBuilder.append(chineseSpace);
                    stringBuilder.append(chineseSpace);
                } else {
                    stringBuilder.append(signInTypeDesc);
                }
                //没有签到类型描述时不需要再添加空格
                if (TextUtils.isEmpty(signInTypeDesc))
                    continue;

                // Padding depends on whether a time was recorded. With a time, a two-character
                // label gets three full spaces and any other length gets one. Without a time, a
                // three-character label gets four spaces plus a half space, a two-character label
                // gets five plus a half, and any other length gets two. For example, 08:30 with a
                // two-character label becomes 08:30, then the label, then three spaces.
                if (!TextUtils.isEmpty(realTimeFmt)) {
                    if (signInTypeDesc.length() == 2) {
                        stringBuilder.append(chineseSpace);
                        stringBuilder.append(chineseSpace);
                    }
                    stringBuilder.append(chineseSpace);
                } else {
                    stringBuilder.append(chineseSpace);
                    stringBuilder.append(chineseSpace);
                    if(signInTypeDesc.length() == 3){
                        stringBuilder.append(chineseSpace);
                        stringBuilder.append(chineseSpace);
                        stringBuilder.append(herfSpace);
                    }
                    else if (signInTypeDesc.length() == 2) {
                        stringBuilder.append(chineseSpace);
                        stringBuilder.append(chineseSpace);
                        stringBuilder.append(chineseSpace);
                        stringBuilder.append(herfSpace);
                    }
                }
            }

            Matcher matcher = pattern.matcher(stringBuilder);
            SpannableStringBuilder builder = new SpannableStringBuilder(stringBuilder);

            ForegroundColorSpan foregroundColorSpan;

            int start, colorFromStr;
            String group;
            // Each match takes the colour AttendanceUtils returns for that text. Flag 33 is
            // Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so text inserted at a span's edges is not
            // coloured.
            while (matcher.find()) {
                group = matcher.group();
                start = matcher.start();
                colorFromStr = AttendanceUtils.getInstance().getColorFromState(group);
                foregroundColorSpan = new ForegroundColorSpan(colorFromStr);
                builder.setSpan(foregroundColorSpan, start, start + group.length(), 33);
            }

            holder.timeTV.setText(builder);
        }

        @Override
        public RecordHolder onCreateHolder(ViewGroup parent, int viewType) {
            return new RecordHolder(getView(R.layout.item_attendance_record_layout, parent));
        }
    }

    /**
     * Looks up the three row TextViews once when the holder is created, so binding only has to set
     * their text.
     */
    private class RecordHolder extends BaseRecyclerView.ViewHolder {
        //打卡时间 异常状态
        TextView timeTV;

        //日期 星期
        TextView dayWeekTV;

        //班次
        TextView shiftsTV;

        public RecordHolder(View itemView) {
            super(itemView);
            timeTV = (TextView) findViewById(R.id.item_attendance_record_timeTV);
            dayWeekTV = (TextView) findViewById(R.id.item_attendance_record_dayTV);
            shiftsTV = (TextView) findViewById(R.id.item_attendance_record_shiftsTV);
        }
    }
}
