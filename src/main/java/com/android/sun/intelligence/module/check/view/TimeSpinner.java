/*
 * A drop-down date-range picker built on NiceSpinner: getContentView inflates a start field, an
 * end field, a cancel button and a confirm button, and sends all four clicks to onClick. Tapping a
 * field opens a year-month-day dialog through DialogUtils, and the chosen day is written back into
 * that field, so the two TextViews hold the current range. The end dialog uses the date parsed
 * from the start field as its lower bound. Confirm passes both strings to OnDateSelectListener
 * unless DateTool.isBig rejects them, and cancel resets both fields to today.
 */
package com.android.sun.intelligence.module.check.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.Toast;

import com.android.sun.R;
import com.android.sun.intelligence.base.activity.BaseActivity;
import com.android.sun.intelligence.utils.DateTool;
import com.android.sun.intelligence.utils.DialogUtils;
import com.android.sun.intelligence.view.TimePickerView.DatePickerDialogView;
import com.android.sun.intelligence.view.TimePickerView.data.PickerTimeType;
import com.android.sun.intelligence.view.TimePickerView.listener.OnDateSetListener;
import com.android.sun.intelligence.view.spinner.NiceSpinner;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 简介：点击展示日期选择条件， 可以进行开始日期和结束日期的选择
 * 结束时间不能早于开始时间
 */

public class TimeSpinner extends NiceSpinner implements View.OnClickListener {

    private DatePicker startDatePicker, endDatePicker;
    private TextView startTimeTv, endTimeTv;
    private int startYear, startMonthOfYear, startDayOfMonth, endYear, endMonthOfYear, endDayOfMonth;
    private OnDateSelectListener onDateSelectListener;

    /**
     * Used both to parse the start field in clickToSelectEndDate and to format the dialog result,
     * so a picked date is written as zero-padded year-month-day.
     */
    SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Passed to DialogUtils for every date dialog, so setBindActivity should be called before the
     * user taps either field.
     */
    private BaseActivity activity;

    public TimeSpinner(Context context) {
        super(context);
    }

    public TimeSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TimeSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected View getContentView(Context context) {
        // Inflated with no parent, so the spinner base class decides how it is attached; the
        // TextViews must be found before initDate writes to them.
        View contentView = LayoutInflater.from(context).inflate(R.layout.spinner_time_layout, null);

        startTimeTv = (TextView) contentView.findViewById(R.id.spinner_startTime_tv);

        endTimeTv = (TextView) contentView.findViewById(R.id.spinner_endTime_tv);

        initDate();

        startTimeTv.setOnClickListener(this);
        endTimeTv.setOnClickListener(this);
        contentView.findViewById(R.id.spinner_time_cancelBtn).setOnClickListener(this);
        contentView.findViewById(R.id.spinner_time_determineBtn).setOnClickListener(this);
        return contentView;
    }

    /**
     * Fills both fields with today's date and is reused by the cancel button to discard picks.
     * Calendar.MONTH is zero-based, so March (2) is written as 3, and these fields are not
     * zero-padded, unlike dates written back from the dialog.
     */
    private void initDate() {
        Calendar calendar = Calendar.getInstance(Locale.CHINA);
        startYear = calendar.get(Calendar.YEAR);
        startMonthOfYear = calendar.get(Calendar.MONTH);
        startDayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);


        startTimeTv.setText(startYear + "-" + (startMonthOfYear + 1) + "-" + startDayOfMonth);
        endTimeTv.setText(startYear + "-" + (startMonthOfYear + 1) + "-" + startDayOfMonth);
    }

    private void initStartDatePicker() {
        Calendar calendar = Calendar.getInstance(Locale.CHINA);
        startYear = calendar.get(Calendar.YEAR);
        startMonthOfYear = calendar.get(Calendar.MONTH);
        startDayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        startDatePicker.init(startYear, startMonthOfYear, startDayOfMonth, new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                startYear = year;
                startMonthOfYear = monthOfYear;
                startDayOfMonth = dayOfMonth;
            }
        });
    }

    private void initEndDatePicker() {
        Calendar calendar = Calendar.getInstance(Locale.CHINA);
        endYear = calendar.get(Calendar.YEAR);
        endMonthOfYear = calendar.get(Calendar.MONTH);
        endDayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
        endDatePicker.init(endYear, endMonthOfYear, endDayOfMonth, new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                endYear = year;
                endMonthOfYear = monthOfYear;
                endDayOfMonth = dayOfMonth;
            }
        });
    }

    private Calendar getCalendar(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance(Locale.CHINA);
        calendar.set(year, month, day);
        return calendar;
    }

    /**
     * 选择开始日期
     */
    public void clickToSelectStartDate() {
        // Passes 0, the epoch, as minDate and the current time as currentDate, so the start dialog
        // opens on today.
        long minDate = 0;
        long currentDate = System.currentTimeMillis();
        createDateDialog(minDate, currentDate, startTimeTv);
    }

    /**
     * 结束日期的设置应该在开始日期之后
     */
    public void clickToSelectEndDate() {
        try {
            // SimpleDateFormat is lenient by default, so the unpadded text from initDate still
            // parses.
            Date date = sf.parse(startTimeTv.getText().toString());
            long minDate = date.getTime();
            // The start date is both the lower bound and the initial value, so the end dialog
            // opens on the start day and cannot go earlier.
            createDateDialog(minDate, minDate, endTimeTv);
        } catch (ParseException e) {
            // On a parse failure no dialog opens; only the stack trace is printed.
            e.printStackTrace();
        }
    }

    /**
     * textView is final because the listener writes the picked date into whichever field opened
     * the dialog.
     */
    private void createDateDialog(long minDate, long currentDate, final TextView textView) {
        DialogUtils.getDatePickerDialogView(activity, "请选择时间", minDate, currentDate
                , PickerTimeType.YEAR_MONTH_DAY, new OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePickerDialogView timePickerView, long millSeconds) {
                        Date date = new Date(millSeconds);
                        textView.setText(sf.format(date));
                    }
                });
    }


    public void setBindActivity(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.spinner_startTime_tv:
                //开始日期选择
                clickToSelectStartDate();
                break;

            case R.id.spinner_endTime_tv:
                //结束日期选择
                clickToSelectEndDate();
                break;

            // Cancel overwrites any picked dates with today before closing, so the next open
            // starts fresh.
            case R.id.spinner_time_cancelBtn:
                //取消选择的天数
                initDate();
                dismissDropDown();
                break;

            case R.id.spinner_time_determineBtn:
                //检查日期的有效，无效时不回调
                if (onDateSelectListener == null) {
                    dismissDropDown();
                    break;
                }

                String startText = startTimeTv.getText().toString();
                String endText = endTimeTv.getText().toString();
                // When DateTool.isBig(endText, startText) is true a toast is shown and the
                // drop-down stays open with no callback, so the user can correct a date.
                if (DateTool.isBig(endText, startText)) {
                    Toast.makeText(getContext(), "结束时间必须在开始时间之后", Toast.LENGTH_SHORT).show();
                    break;
                }

                onDateSelectListener.onDateSelected(startText, endText);
                dismissDropDown();
                break;
        }
    }

    /**
     * 监听日期选择
     */
    public interface OnDateSelectListener {

        /**
         * Receives the field texts as shown, so the format depends on whether each date came from
         * initDate or from the dialog.
         */
        void onDateSelected(String startDate, String endDate);
    }

    /**
     * 设置日期选择的监听
     */
    public void setOnDateSelectListener(OnDateSelectListener onDateSelectListener) {
        this.onDateSelectListener = onDateSelectListener;
    }
}
