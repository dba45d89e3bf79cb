/*
 * Builds a compound home-screen card from a single inflated layout: a title, a date block, a
 * weather block with safety tips, up to two work-plan rows, a no-data hint and a count label.
 * Callers push content through the setter methods. setEventsInfoList is the one that derives
 * display from data: it chooses which plan rows appear and fills each row's label, icon and text
 * from the event's type and name. Taps on the date block, the weather block, the plan rows and the
 * check-more text all pass through onClick to one callback of the nested OnClickListener
 * interface, set by setOnClickListener.
 */
package com.android.sun.intelligence.module.main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.sun.R;
import com.android.sun.intelligence.bitmap.BitmapManager;
import com.guojunustb.library.WeekViewEvent;

import java.util.ArrayList;

public class CustomScheduleWidget extends RelativeLayout implements View.OnClickListener {

    private TextView tvTitle;
    private TextView tvDayTime;
    private TextView tvWeekTime;
    private TextView tvMonthAndDay;
    private TextView tvRegion;
    private TextView tvTemperature;
    private TextView tvWeather;
    private TextView tvSafeTips;
    private TextView tvPlanTitle1;
    private TextView tvPlanContent1;
    private TextView tvPlanTitle2;
    private TextView tvPlanContent2;
    private TextView tvCheckMore;
    private TextView tvNoDataTips;
    private ImageView ivWeatherIcon;

    private final ImageView ivPlanIcon1;
    private final ImageView ivPlanIcon2;
    private final TextView countTv;
    private View dateLayout;
    private View weatherLayout;
    private View planLayout1;
    private View planLayout2;
    private View checkMoreLayout;

    private OnClickListener listener;
    /**
     * These ids and types are only stored and returned by their accessors. setEventsInfoList does
     * not update them, so callers must set them to match what the plan rows show.
     */
    private int eventType1;
    private int eventType2;
    private String eventId1;
    private String eventId2;
    /**
     * Kept by reference as passed, not copied; getEventsInfoList returns that same list, or null.
     */
    private ArrayList<WeekViewEvent> eventsInfoList;

    public CustomScheduleWidget(Context context){
        this(context,null);
    }

    public CustomScheduleWidget(Context context,AttributeSet attrs){
        super(context,attrs);
        // attachToRoot is true, so the layout's views become children of this widget and root is
        // the widget itself. Every findViewById below relies on those ids existing in that layout.
        View root = LayoutInflater.from(context).inflate(R.layout.item_schedule_widget_layout,this,true);
        tvTitle = root.findViewById(R.id.id_title);
        tvDayTime = root.findViewById(R.id.id_day_time);
        tvWeekTime = root.findViewById(R.id.id_week_time);
        tvMonthAndDay = root.findViewById(R.id.id_month_and_day_time);
        tvRegion = root.findViewById(R.id.id_region_info);
        tvTemperature = root.findViewById(R.id.id_temperature_info);
        tvWeather = root.findViewById(R.id.id_weather_info);
        tvSafeTips = root.findViewById(R.id.id_safe_tips);
        tvPlanTitle1 = root.findViewById(R.id.id_work_plan1_title);
        tvPlanContent1 = root.findViewById(R.id.id_work_plan1_content);
        tvPlanTitle2 = root.findViewById(R.id.id_work_plan2_title);
        tvPlanContent2 = root.findViewById(R.id.id_work_plan2_content);
        tvCheckMore = root.findViewById(R.id.id_check_more);
        // The widget itself is the platform click listener for each clickable part; onClick then
        // maps the view id to a callback method.
        tvCheckMore.setOnClickListener(this);
        tvNoDataTips = root.findViewById(R.id.id_no_data_tips);
        ivWeatherIcon = root.findViewById(R.id.id_weather_icon);
        ivPlanIcon1 = root.findViewById(R.id.id_work_plan1_icon);
        ivPlanIcon2 = root.findViewById(R.id.id_work_plan2_icon);

        countTv = root.findViewById(R.id.id_count);

        dateLayout = root.findViewById(R.id.id_date_layout);
        dateLayout.setOnClickListener(this);
        weatherLayout = root.findViewById(R.id.id_weather_layout);
        weatherLayout.setOnClickListener(this);
        planLayout1 = root.findViewById(R.id.id_work_plan1_layout);
        planLayout1.setOnClickListener(this);
        planLayout2 = root.findViewById(R.id.id_work_plan2_layout);
        planLayout2.setOnClickListener(this);
        checkMoreLayout = root.findViewById(R.id.id_check_more_layout);
    }

    public int getEventType1() {
        return eventType1;
    }

    public int getEventType2() {
        return eventType2;
    }

    public String getEventId1() {
        return eventId1;
    }

    public String getEventId2() {
        return eventId2;
    }

    public ArrayList<WeekViewEvent> getEventsInfoList() {
        return eventsInfoList;
    }

    /**
     * Passing true hides the no-data hint with GONE, so it takes no space; false shows it.
     */
    private void hideNoDataTips(boolean isHide){
        if(isHide){
            tvNoDataTips.setVisibility(GONE);
        }else{
            tvNoDataTips.setVisibility(VISIBLE);
        }
    }

    /**
     * Example: for three events with types 2, 1 and 3, row 1 gets the meeting label, the meeting
     * icon and the first event's name, row 2 gets the work-arrangement label, and the third event
     * is not shown anywhere.
     */
    public void setEventsInfoList(ArrayList<WeekViewEvent> eventsInfoList) {
        this.eventsInfoList = eventsInfoList;
        // A null or empty list hides both plan rows and shows the no-data hint instead.
        if (eventsInfoList != null && eventsInfoList.size() > 0) {
            // With one event, row 2 is hidden so no text from an earlier, longer list stays
            // visible.
            if (eventsInfoList.size() == 1) {
                // A null entry skips filling its row and leaves that row's visibility as it was.
                if (eventsInfoList.get(0) != null) {
                    setPlanTitle1(getEventTypeName(eventsInfoList.get(0).getType()));
                    setIvPlanIcon1(getEventTypeIcon(eventsInfoList.get(0).getType()));
                    setPlanContent1(eventsInfoList.get(0).getName());
                    planLayout1.setVisibility(VISIBLE);
                }
                planLayout2.setVisibility(GONE);
            } else if(eventsInfoList.size() == 2){
                if (eventsInfoList.get(0) != null) {
                    setPlanTitle1(getEventTypeName(eventsInfoList.get(0).getType()));
                    setIvPlanIcon1(getEventTypeIcon(eventsInfoList.get(0).getType()));
                    setPlanContent1(eventsInfoList.get(0).getName());
                    planLayout1.setVisibility(VISIBLE);
                }
                if (eventsInfoList.get(1) != null) {
                    setPlanTitle2(getEventTypeName(eventsInfoList.get(1).getType()));
                    setIvPlanIcon2(getEventTypeIcon(eventsInfoList.get(1).getType()));
                    setPlanContent2(eventsInfoList.get(1).getName());
                    planLayout2.setVisibility(VISIBLE);
                }
            } else {
                if (eventsInfoList.get(0) != null) {
                    setPlanTitle1(getEventTypeName(eventsInfoList.get(0).getType()));
                    setIvPlanIcon1(getEventTypeIcon(eventsInfoList.get(0).getType()));
                    setPlanContent1(eventsInfoList.get(0).getName());
                    planLayout1.setVisibility(VISIBLE);
                }
                if (eventsInfoList.get(1) != null) {
                    setPlanTitle2(getEventTypeName(eventsInfoList.get(1).getType()));
                    setIvPlanIcon2(getEventTypeIcon(eventsInfoList.get(1).getType()));
                    setPlanContent2(eventsInfoList.get(1).getName());
                    planLayout2.setVisibility(VISIBLE);
                }
            }

            // The hint is hidden whenever the list has entries, even if the first two of them are
            // null.
            hideNoDataTips(true);

        }else{
            planLayout1.setVisibility(GONE);
            planLayout2.setVisibility(GONE);
            hideNoDataTips(false);
        }
    }

    public void setEventType1(int eventType1) {
        this.eventType1 = eventType1;
    }

    public void setEventType2(int eventType2) {
        this.eventType2 = eventType2;
    }

    public void setEventId1(String eventId1) {
        this.eventId1 = eventId1;
    }

    public void setEventId2(String eventId2) {
        this.eventId2 = eventId2;
    }

    @Override
    public void onClick(View v) {
        // Without a registered callback every tap is ignored.
        if(listener == null) return;
        switch (v.getId()){
            case R.id.id_check_more:
                listener.onMoreClick();
                break;
            case R.id.id_date_layout:
                listener.onDataClick();
                break;
            case R.id.id_weather_layout:
                listener.onWeatherClick();
                break;
            case R.id.id_work_plan1_layout:
                listener.onPlan1Click();
                break;
            case R.id.id_work_plan2_layout:
                listener.onPlan2Click();
                break;
        }
    }

    public void setTitle(String title){
        tvTitle.setText(title);
    }

    public void setDayTime(String dayTime){
        tvDayTime.setText(dayTime);
    }

    /**
     * time uses the Calendar.DAY_OF_WEEK numbering, 1 for Sunday through 7 for Saturday, so 2
     * shows Monday's label. A value outside 1 to 7 keeps the Sunday default.
     */
    public void setWeekTime(int time){
        String weekTime = "周日";
        switch (time){
            case 1:
                weekTime = "周日";
                break;
            case 2:
                weekTime = "周一";
                break;
            case 3:
                weekTime = "周二";
                break;
            case 4:
                weekTime = "周三";
                break;
            case 5:
                weekTime = "周四";
                break;
            case 6:
                weekTime = "周五";
                break;
            case 7:
                weekTime = "周六";
                break;
        }
        tvWeekTime.setText(weekTime);
    }

    public void setMonthAndDay(String monthAndDay){
        tvMonthAndDay.setText(monthAndDay);
    }

    public void setRegion(String region){
        tvRegion.setText(region);
    }

    public void setTemperature(String temperature){
        tvTemperature.setText(temperature);
    }

    public void setWeather(String weather){
        tvWeather.setText(weather);
    }

    public void setSafeTips(String tips){
        tvSafeTips.setText(tips);
    }

    public void setSafeTipsTextColor(int color){
        tvSafeTips.setTextColor(color);
    }

    public void setPlanTitle1(String title){
        tvPlanTitle1.setText(title);
    }

    /**
     * Wraps count in a fixed Chinese total-items phrase, so "5" is shown as 共5条.
     */
    public void setCount(String count) {
        countTv.setText("共"+count+"条");
    }

    /**
     * resId must be an image resource id; setEventsInfoList passes the id chosen by
     * getEventTypeIcon.
     */
    public void setIvPlanIcon1(int resId){
        ivPlanIcon1.setImageResource(resId);
    }

    public void setIvPlanIcon2(int resId){
        ivPlanIcon2.setImageResource(resId);
    }

    public void setPlanContent1(String content){
        tvPlanContent1.setText(content);
    }

    public void setPlanTitle2(String title){
        tvPlanTitle2.setText(title);
    }

    public void setPlanContent2(String content){
        tvPlanContent2.setText(content);
    }

    public void setWeatherLayoutVisibility(boolean isShow){
        weatherLayout.setVisibility(isShow ? VISIBLE : GONE);
    }

    /**
     * Loading the image into the icon view is handed to BitmapManager.display with the given path.
     */
    public void setIvWeatherIcon(String path){
        BitmapManager.display(path,ivWeatherIcon);
    }

    public void setWeatherIconVisibility(boolean isShow){
        ivWeatherIcon.setVisibility(isShow ? VISIBLE : GONE);
    }

    /**
     * The parameter type is the nested OnClickListener, which shadows View.OnClickListener inside
     * this class. This method therefore overloads View.setOnClickListener rather than overriding
     * it: it stores the callback for onClick and does not make the whole widget clickable.
     */
    public void setOnClickListener(OnClickListener listener){
        this.listener = listener;
    }

    /**
     * Type 2 picks the meeting icon and 3 the on-duty icon. Type 1 and any other value give the
     * work-arrangement icon.
     */
    private int getEventTypeIcon(int eventType) {
        int icon = R.mipmap.works_arrange;
        if (eventType == 1) {
            icon = R.mipmap.works_arrange;
        } else if (eventType == 2) {
            icon = R.mipmap.works_meeting;
        } else if (eventType == 3) {
            icon = R.mipmap.works_onduty;
        }

        return icon;
    }

    /**
     * Uses the same type numbers as getEventTypeIcon, but an unknown type yields an empty label
     * instead of a fallback, so that row shows an icon with no bracketed title.
     */
    private String getEventTypeName(int eventType) {
        String typeName = "";
        if (eventType == 1) {
            typeName = "[工作安排]";
        } else if (eventType == 2) {
            typeName = "[会议安排]";
        } else if (eventType == 3) {
            typeName = "[值班安排]";
        }

        return typeName;
    }

    /**
     * Each method matches one clickable part of the card; onDataClick fires for the date block.
     */
    public interface OnClickListener{
        void onMoreClick();
        void onDataClick();
        void onWeatherClick();
        void onPlan1Click();
        void onPlan2Click();
    }
}
