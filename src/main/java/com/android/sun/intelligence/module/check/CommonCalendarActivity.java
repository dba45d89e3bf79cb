/*
 * A calendar screen that lets the user pick one day or a date range and returns the choice to the
 * caller as an activity result. Callers start it through enterActivity with a select mode, a date
 * pattern and optional start and end strings. onCreate seeds the MonthRecyclerView and the two
 * date labels from those extras, or from mode-based defaults when none are given. The day, month
 * and free-select listeners write the choice into dayTime or startTime/endTime and push it back
 * into the month view, and the confirm menu item checks those fields before finishing with
 * RESULT_OK.
 */
package com.android.sun.intelligence.module.check;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.android.sun.R;
import com.android.sun.intelligence.base.activity.BaseActivity;
import com.android.sun.intelligence.base.activity.CommonAfterLoginActivity;
import com.android.sun.intelligence.utils.DateTool;
import com.android.sun.intelligence.utils.StringUtils;
import com.elrolin.calendar.widget.calendar.CalendarUtils;
import com.elrolin.calendar.widget.calendar.month.MonthRecyclerView;
import com.elrolin.calendar.widget.calendar.month.MonthView;
import com.elrolin.calendar.widget.calendar.month.OnDaySelectListener;
import com.elrolin.calendar.widget.calendar.month.OnFreeSelectListener;
import com.elrolin.calendar.widget.calendar.month.OnMonthSelectListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class CommonCalendarActivity extends CommonAfterLoginActivity implements View.OnClickListener {
    /**
     * Result keys: RESULT_DAY_TIME is filled only when selectMode is -1, and the start and end
     * keys are filled for every other mode.
     */
    public static final String RESULT_START_TIME = "RESULT_START_TIME";
    public static final String RESULT_END_TIME = "RESULT_END_TIME";
    public static final String RESULT_DAY_TIME = "RESULT_DAY_TIME";

    private static final String EXTRA_SELECT_MODE = "EXTRA_SELECT_MODE";
    private static final String EXTRA_FORMAT_TIME = "EXTRA_FORMAT_TIME";
    private static final String EXTRA_START_TIME = "EXTRA_START_TIME";
    private static final String EXTRA_END_TIME = "EXTRA_END_TIME";
    /**
     * Labels and Date values are always formatted and parsed with this pattern, even when a
     * different formatTime is passed in.
     */
    private static final String DEFAULT_FORMAT_DATE = "yyyy-MM-dd";
    private MonthRecyclerView monthRV;
    private TextView showHintTV;
    private TextView selectStartTimeTv;
    private TextView selectEndTimeTv;
    /**
     * Modes handled below: -1 picks a single day (also the value used when the extra is missing),
     * 0 defaults to the current week, 1 to the current month, and 2 is the check-period mode,
     * which gets an extra end-date check on confirm.
     */
    private int selectMode;
    private String formatTime;
    /**
     * Hold strings in formatTime, taken either from the launch extras or from the month and
     * free-select listeners. A non-empty pair passed in at launch lets confirm succeed without any
     * tap.
     */
    private String startTime;
    private String endTime;
    private String dayTime;
    private TextView clearTimeBtnTv;
    /**
     * Used only in the mode 2 confirm check to compare whole days.
     */
    SimpleDateFormat sfs=new SimpleDateFormat("yyyy-MM-dd");


    /**
     * Overload that uses the default yyyy-MM-dd pattern.
     */
    public static void enterActivity(BaseActivity activity, String startTime, String endTime, int selectMode, int requestCode) {
        enterActivity(activity, startTime, endTime, DEFAULT_FORMAT_DATE, selectMode, requestCode);
    }

    /**
     * The chosen values come back to the caller's onActivityResult under requestCode, keyed by the
     * RESULT_* constants.
     */
    public static void enterActivity(BaseActivity activity, String startTime, String endTime, String formatTime, int selectMode, int requestCode) {
        Intent intent = new Intent(activity, CommonCalendarActivity.class);
        intent.putExtra(EXTRA_SELECT_MODE, selectMode);
        intent.putExtra(EXTRA_FORMAT_TIME, formatTime);
        intent.putExtra(EXTRA_START_TIME, startTime);
        intent.putExtra(EXTRA_END_TIME, endTime);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_calendar_layout);
        // Calendar.MONTH is zero-based, hence +1. This title shows the current month and is
        // replaced below once a start date is known.
        updateTitle(Calendar.getInstance().get(Calendar.YEAR), Calendar.getInstance().get(Calendar.MONTH) + 1);
        monthRV = (MonthRecyclerView) findViewById(R.id.activity_common_calendar_monthRV);
        showHintTV = (TextView) findViewById(R.id.activity_common_calendar_showHintTV);
        selectStartTimeTv = (TextView) findViewById(R.id.id_select_start_time_showTv);
        selectEndTimeTv = (TextView) findViewById(R.id.id_select_end_time_showTv);
        clearTimeBtnTv = (TextView) findViewById(R.id.id_clear_select_time_btnTv);
        clearTimeBtnTv.setOnClickListener(this);

        selectMode = getIntent().getIntExtra(EXTRA_SELECT_MODE, -1);
        formatTime = getIntent().getStringExtra(EXTRA_FORMAT_TIME);
        startTime = getIntent().getStringExtra(EXTRA_START_TIME);
        endTime = getIntent().getStringExtra(EXTRA_END_TIME);
        // A null or empty pattern falls back to yyyy-MM-dd.
        if (TextUtils.isEmpty(formatTime))formatTime = DEFAULT_FORMAT_DATE;

        if (monthRV != null) {
            monthRV.setSelectMode(selectMode);
            // With no start string, the mode decides the first shown date: today for -1 and 2, the
            // week start for 0, the month start for 1.
            Date defaultShowData = TextUtils.isEmpty(startTime) ? getDefaultStartDate():DateTool.parseTime(startTime,DEFAULT_FORMAT_DATE);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(defaultShowData);
            updateTitle(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1);

            selectStartTimeTv.setText(DateTool.getTime(defaultShowData, DEFAULT_FORMAT_DATE));
            if (!TextUtils.isEmpty(endTime)) {
                // A passed end string is shown as given, while the start label is re-formatted
                // from the parsed Date.
                selectEndTimeTv.setText(endTime);
            } else {
                selectEndTimeTv.setText(DateTool.getTime(getDefaultEndDate(), DEFAULT_FORMAT_DATE));
            }

            // Gives the month view the range it highlights on first display.
            monthRV.setStartTime(defaultShowData);
            monthRV.setEndTime(TextUtils.isEmpty(endTime) ? getDefaultEndDate() : DateTool.parseTime(endTime, DEFAULT_FORMAT_DATE));
            monthRV.addOnScrollListener(onScrollListener);
            monthRV.setOnMonthSelectListener(onMonthSelectListener);
            monthRV.setOnFreeSelectListener(onFreeSelectListener);
            monthRV.setOnDaySelectListener(onDaySelectListener);
        }
    }

    /**
     * Returns null for any mode outside -1 to 2.
     */
    private Date getDefaultStartDate() {
        switch (selectMode) {
            case -1:
                return new Date();
            case 0:
                return DateTool.getWeekStartTime();
            case 1:
                return DateTool.getMonthStartDay();
            case 2:
                return new Date();
            default:
                break;
        }
        return null;
    }

    /**
     * Only the week and month modes have a default end date; the others return null.
     */
    private Date getDefaultEndDate() {
        switch (selectMode) {
            case -1:
                break;
            case 0:
                return DateTool.getWeekEndTime();
            case 1:
                return DateTool.getMonthEndDay();
            case 2:
                break;
            default:
                break;
        }
        return null;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds the only menu item. onOptionsItemSelected does not check the item id, so any
        // selection counts as confirm.
        menu.add(getString(R.string.determine)).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent intent = new Intent();
        // In single-day mode only dayTime matters. In the other modes both ends must be set;
        // otherwise a hint toast is shown and the screen stays open.
        if (selectMode == -1) {
            if (TextUtils.isEmpty(dayTime)) {
                showUnSelectTimeHint();
                return true;
            } else {
                intent.putExtra(RESULT_DAY_TIME, dayTime);
            }
        } else {
            if (TextUtils.isEmpty(startTime) || TextUtils.isEmpty(endTime)) {
                showUnSelectTimeHint();
                return true;
            }else {
                //周期检查判断结束日期是否早于今天
                if(selectMode==2) {
                    try {
                        // Formatting now and parsing it back sets dateNow to today at 00:00. An
                        // end date of today also parses to 00:00, so before() is false and it
                        // passes, while yesterday's date is rejected.
                        Calendar dateNow = Calendar.getInstance();
                        String dateNowString=sfs.format(dateNow.getTime());

                        Calendar startDate = Calendar.getInstance();
                        Calendar endDate = Calendar.getInstance();

                        dateNow.setTime(sfs.parse(dateNowString));
                        startDate.setTime(sfs.parse(startTime));
                        endDate.setTime(sfs.parse(endTime));
                        if (endDate.before(dateNow) == true) {
                            showShortToast("检查周期的结束日期不能早于今天");
                            return true;
                        }
                    }catch (ParseException w){
                        w.printStackTrace();
                    }

                }

                intent.putExtra(RESULT_START_TIME, startTime);
                intent.putExtra(RESULT_END_TIME, endTime);
            }
        }
        setResult(RESULT_OK, intent);
        finish();
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // MonthView.resetSelectData is called on the class, not on an instance, so the selection
        // it clears is reset when this screen closes.
        monthRV.removeOnScrollListener(onScrollListener);
        MonthView.resetSelectData();
    }

    private void showUnSelectTimeHint() {
        showShortToast("请选择时间");
    }

    /**
     * 日期选择监听
     */
    private OnDaySelectListener onDaySelectListener = new OnDaySelectListener() {
        @Override
        public void onDaySelect(MonthView monthView, int year, int month, int day) {
            // The listener's month goes straight into Calendar.set, which takes a zero-based
            // month. Only dayTime and the highlighted start change; the labels are not updated.
            Calendar calendar = Calendar.getInstance();
            calendar.set(year, month, day);
            dayTime = CalendarUtils.createReadableTime(calendar, formatTime);
            monthRV.setStartTime(DateTool.parseTime(dayTime, DEFAULT_FORMAT_DATE));
        }
    };

    /**
     * 月度选择监听
     */
    private OnMonthSelectListener onMonthSelectListener = new OnMonthSelectListener() {
        @Override
        public void onMonthSelect(MonthView monthView, int year, int month, int startDay, int endDay) {
            // One Calendar is reused: the second set overwrites year, month and day to build the
            // end string. Both strings are then shown and parsed back into the month view's
            // highlight.
            Calendar calendar = Calendar.getInstance();
            calendar.set(year, month, startDay);
            startTime = CalendarUtils.createReadableTime(calendar, formatTime);

            calendar.set(year, month, endDay);
            endTime = CalendarUtils.createReadableTime(calendar, formatTime);

            selectStartTimeTv.setText(startTime);
            selectEndTimeTv.setText(endTime);

            monthRV.setStartTime(DateTool.parseTime(startTime, DEFAULT_FORMAT_DATE));
            monthRV.setEndTime(DateTool.parseTime(endTime, DEFAULT_FORMAT_DATE));
        }

    };
    /**
     * 自由选择监听
     */
    private OnFreeSelectListener onFreeSelectListener = new OnFreeSelectListener() {
        @Override
        public void onFreeSelect(MonthView monthView, int startYear, int startMonth, int startDay, int endYear, int endMonth, int endDay) {
            // Same steps as the month listener, but start and end may fall in different months or
            // years.
            Calendar calendar = Calendar.getInstance();
            calendar.set(startYear, startMonth, startDay);
            startTime = CalendarUtils.createReadableTime(calendar, formatTime);

            calendar.set(endYear, endMonth, endDay);
            endTime = CalendarUtils.createReadableTime(calendar, formatTime);

            selectStartTimeTv.setText(startTime);
            selectEndTimeTv.setText(endTime);

            monthRV.setStartTime(DateTool.parseTime(startTime, DEFAULT_FORMAT_DATE));
            monthRV.setEndTime(DateTool.parseTime(endTime, DEFAULT_FORMAT_DATE));
        }
    };

    /**
     * On every scroll state change, the title follows the month of the last visible item. The hint
     * view is hidden only once scrolling settles.
     */
    private RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);

            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                showHintTV.setVisibility(View.GONE);
                // Assumes the month list uses a LinearLayoutManager. The month from
                // getYearAndMonth gets +1, the same as Calendar.MONTH above.
                LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int[] date = monthRV.getYearAndMonth(manager.findLastVisibleItemPosition());
                updateTitle(date[0], date[1] + 1);
            } else {
                LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int[] date = monthRV.getYearAndMonth(manager.findLastVisibleItemPosition());
                updateTitle(date[0], date[1] + 1);
            }

        }
    };


    /**
     * Builds the title with the year first, then the month, e.g. month 3 ends in "3月".
     */
    private void updateTitle(int year, int month) {
        setTitle(StringUtils.format("%s年%s月", year, month));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_clear_select_time_btnTv:
                // Clears the highlight and nulls startTime and endTime, so confirm in range modes
                // asks for a new selection. notifyDataSetChanged then redraws the months without
                // the old highlight.
                monthRV.resetSelectData();
                selectStartTimeTv.setText("未选择");
                selectEndTimeTv.setText("未选择");
                startTime = null;
                endTime = null;
                monthRV.getAdapter().notifyDataSetChanged();
                break;
        }
    }
}
