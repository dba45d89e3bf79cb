/*
 * Shows a dialog holding a month calendar, with a title in "year年month月" form that follows the
 * page shown and a button for jumping back to today. Page changes and date taps from the calendar
 * first pass through an inner listener. That listener updates the title and the canJumpToToday
 * flag, then forwards the event to the optional listener given to the constructor. The year and
 * month at construction time are kept as the reference for deciding whether the today button does
 * anything.
 */
package com.android.sun.intelligence.module.diary.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.android.sun.R;
import com.android.sun.intelligence.view.DoubleButtonDialog;
import com.elrolin.calendar.widget.calendar.OnCalendarClickListener;
import com.elrolin.calendar.widget.calendar.month.MonthCalendarView;

import java.util.Calendar;

public class CalendarViewDialog extends Dialog implements View.OnClickListener{

    private TextView mTitle, mToday;
    private MonthCalendarView calendarView;

    protected DoubleButtonDialog.OnButtonClickListener mClickListener;
    // 记录当前的年份和月份
    private int curYear, curMonth;
    // 是否可以点击回到今天
    private boolean canJumpToToday = false;
    private OnCalendarClickListener onCalendarClickListener;

    public CalendarViewDialog(Context context, int monthViewStyle) {
        super(context, R.style.dialogUpload);
        initView(context, monthViewStyle);
    }


    public CalendarViewDialog(Context context, int monthViewStyle, OnCalendarClickListener listener) {
        super(context, R.style.dialogUpload);
        this.onCalendarClickListener = listener;
        initView(context, monthViewStyle);
    }

    private void initView(Context context, int monthViewStyle){
        View rootV = LayoutInflater.from(context).inflate(R.layout.calendar_view_dialog_layout, null);
        setContentView(rootV);
        Calendar calendar = Calendar.getInstance();
        curYear = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so the title adds 1 while curMonth stays zero-based for
        // the comparison in onPageChange.
        curMonth = calendar.get(Calendar.MONTH);
        mTitle = rootV.findViewById(R.id.tv_title);
        mToday = rootV.findViewById(R.id.tv_today);
        mTitle.setText(curYear + "年" + (curMonth + 1) + "月");
        mToday.setOnClickListener(this);
        calendarView = rootV.findViewById(R.id.mcvCalendar);
        calendarView.setMonthViewStyle(monthViewStyle);
        calendarView.setOnCalendarClickListener(new OnCalendarClickListener() {
            @Override
            public void onClickDate(int year, int month, int day) {
                // Without a listener from the constructor, date taps are dropped and page changes
                // only update the title and flag.
                if(onCalendarClickListener!=null){
                    onCalendarClickListener.onClickDate(year,month,day);
                }
            }

            @Override
            public void onPageChange(int year, int month, int day) {
                // Jumping to today is only enabled after paging away from the month current at
                // construction; e.g. built at month index 2, paging to 3 sets the flag true and
                // paging back to 2 clears it.
                if(year == curYear && month == curMonth){
                    canJumpToToday = false;
                }else{
                    canJumpToToday= true;
                }
                mTitle.setText(year + "年" + (month + 1) + "月");
                if(onCalendarClickListener!=null){
                    onCalendarClickListener.onPageChange(year,month,day);
                }
            }
        });
        // Neither outside taps nor the back key close this dialog, so the code that shows it must
        // dismiss it.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    public MonthCalendarView getCalendarView(){
        return calendarView;
    }

    @Override
    public void onClick(View view) {
        switch(view.getId()){
            case R.id.tv_today:
                if(canJumpToToday){
                    getCalendarView().setTodayToView();
                }
                break;

        }

    }
}
