/*
 * Shows a month calendar and the schedule of one selected day, fetched from
 * org/getIndexScheduleList.do. Every path that picks a day goes through selectDay, which stores
 * the day in selectDate and calls loadEvents. The reply is drawn by showEvents, whose entries open
 * a detail screen chosen by type. The add button and every detail screen share REQUEST_DETAIL, so
 * any RESULT_OK from them reloads the day still selected.
 */
package com.android.sun.intelligence.module.calendar.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.sun.R;
import com.android.sun.intelligence.base.activity.CommonAfterLoginActivity;
import com.android.sun.intelligence.module.calendar.view.CustomCalendarEventWidget;
import com.android.sun.intelligence.module.main.bean.IndexScheduleWeatherBean;
import com.android.sun.intelligence.module.main.bean.ScheduleItemBean;
import com.android.sun.intelligence.net.Agreement;
import com.android.sun.intelligence.net.HttpManager;
import com.android.sun.intelligence.net.RequestParams;
import com.android.sun.intelligence.utils.JSONUtils;
import com.android.sun.intelligence.utils.ListUtils;
import com.android.sun.intelligence.utils.SPAgreement;
import com.elrolin.calendar.widget.calendar.CalendarUtils;
import com.elrolin.calendar.widget.calendar.OnCalendarClickListener;
import com.elrolin.calendar.widget.calendar.month.MonthCalendarView;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 日历：月历上选一天，列出当天的工作、会议和值班（org/getIndexScheduleList.do 按 date 查询），点开详情；
 * 右上角新建工作日程。tab 为 "TOMORROW" 时先选明天，其它为今天。
 */
public class CalendarMainActivity extends CommonAfterLoginActivity {

    private static final String EXTRA_TAB = "EXTRA_TAB";
    private static final int REQUEST_DETAIL = 1;
    private LinearLayout eventLayout;
    private TextView dateTV, emptyTV;
    private String selectDate;

    public static void start(Activity activity, String tab, int requestCode) {
        Intent intent = new Intent(activity, CalendarMainActivity.class);
        intent.putExtra(EXTRA_TAB, tab);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calendar_main);
        setTitle("日历");
        eventLayout = (LinearLayout) findViewById(R.id.activity_calendar_main_eventLayout);
        dateTV = (TextView) findViewById(R.id.activity_calendar_main_dateTV);
        emptyTV = (TextView) findViewById(R.id.activity_calendar_main_emptyTV);
        MonthCalendarView monthView = (MonthCalendarView) findViewById(R.id.activity_calendar_main_monthView);
        monthView.setOnCalendarClickListener(new OnCalendarClickListener() {
            @Override
            public void onClickDate(int year, int month, int day) {
                selectDay(year, month, day);
            }

            // Paging to another month does not select a day, so the list stays on the last
            // selected day.
            @Override
            public void onPageChange(int year, int month, int day) {
            }
        });
        findViewById(R.id.activity_calendar_main_addTV).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No extras are passed, so AddNewWorkEventActivity opens in create mode with the
                // current minute in both time fields.
                startActivityForResult(new Intent(CalendarMainActivity.this, AddNewWorkEventActivity.class), REQUEST_DETAIL);
            }
        });
        // Calendar.add carries over month and year ends, so asking for tomorrow on the last day of
        // a month selects the first day of the next.
        Calendar c = Calendar.getInstance();
        if ("TOMORROW".equals(getIntent().getStringExtra(EXTRA_TAB)))
            c.add(Calendar.DAY_OF_MONTH, 1);
        selectDay(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
    }

    /** month is 0-based. */
    private void selectDay(int year, int month, int day) {
        Calendar c = Calendar.getInstance();
        // clear resets every field, including hour and minute, so the value built from year, month
        // and day depends only on them and not on the current time.
        c.clear();
        c.set(year, month, day);
        selectDate = CalendarUtils.createReadableTime(c);
        dateTV.setText(selectDate);
        loadEvents();
    }

    private void loadEvents() {
        RequestParams params = new RequestParams();
        params.addBodyParameter("userId", SPAgreement.getInstance(this).getUserId());
        params.addBodyParameter("orgId", SPAgreement.getInstance(this).getCurSelectOrgId());
        params.addBodyParameter("date", selectDate);
        // The requested date is kept so that a late reply can be matched: if day A is tapped, then
        // day B, and A's reply arrives last, it no longer equals selectDate and is ignored instead
        // of overwriting B's list.
        final String date = selectDate;
        HttpManager.httpGetWithoutCache(Agreement.getImsInterf() + "org/getIndexScheduleList.do", params, new HttpManager.RequestCallBack() {
            @Override
            public void onSuccess(JSONObject result, int requestCode) {
                List<IndexScheduleWeatherBean> days = JSONUtils.parseArray(JSONUtils.getDataListString(result), IndexScheduleWeatherBean.class);
                // Only the first day of the returned list is used; no day, or a day without a
                // schedule list, gives an empty list, which showEvents turns into the empty hint.
                final List<ScheduleItemBean> events = ListUtils.isEmpty(days) || days.get(0).getScheduleList() == null
                        ? new ArrayList<ScheduleItemBean>() : days.get(0).getScheduleList();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (date.equals(selectDate))
                            showEvents(events);
                    }
                });
            }

            @Override
            public void onFailed(int code, final JSONObject result, int requestCode) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showShortToast(JSONUtils.getJsonInfo(result));
                        // A failure for the selected day clears the entries left from the previous
                        // day so they are not shown under the new date.
                        if (date.equals(selectDate))
                            eventLayout.removeAllViews();
                    }
                });
            }
        });
    }

    private void showEvents(List<ScheduleItemBean> events) {
        // Rows are rebuilt from scratch on each load, so earlier rows never pile up.
        eventLayout.removeAllViews();
        emptyTV.setVisibility(events.isEmpty() ? View.VISIBLE : View.GONE);
        for (final ScheduleItemBean item : events) {
            CustomCalendarEventWidget widget = new CustomCalendarEventWidget(this);
            widget.setTime(item.getStartDateFmt() + " - " + item.getEndDateFmt());
            widget.setName(item.getName());
            // Type 1 gets one color and every other type the second, so meetings and duties share
            // a color.
            widget.setBackGroudColor(ContextCompat.getColor(this, "1".equals(item.getType()) ? R.color.event_color_01 : R.color.event_color_02));
            widget.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openDetail(item);
                }
            });
            eventLayout.addView(widget);
        }
    }

    /** type 1 工作，2 会议，3 值班。 */
    private void openDetail(ScheduleItemBean item) {
        // A type outside 1 to 3 matches no branch and the tap does nothing.
        if ("1".equals(item.getType()))
            WorkInfoDetailActivity.start(this, item.getId(), REQUEST_DETAIL);
        else if ("2".equals(item.getType()))
            MeetingInfoDetailActivity.start(this, item.getId(), REQUEST_DETAIL);
        else if ("3".equals(item.getType()))
            OnDutyDetailActivity.start(this, item.getId(), selectDate, REQUEST_DETAIL);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_DETAIL && resultCode == RESULT_OK)
            loadEvents();
    }
}
