/*
 * Renders the header row of a diary tree list in one of three layouts: a system-collected notice,
 * an editable header with date, weather and unit picker, or a read-only preview with a status
 * seal. In edit mode, tapping the header opens a calendar dialog. Each month it shows loads diary
 * states from the server, or from a Realm cache when offline. From those states it marks the days
 * that can still be written and the days that have a diary. Picking a day checks it against the
 * loaded states, stores the chosen date and id in preferences and broadcasts an intent. The state
 * list, the month key and the calendar view are shared between the dialog callbacks and the async
 * request, so calendarView must be set before any state data is applied.
 */
package com.android.sun.intelligence.module.diary.bean.item;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.android.sun.R;
import com.android.sun.intelligence.module.diary.bean.DiaryCalendarItemStateBean;
import com.android.sun.intelligence.module.diary.bean.DiaryModuleItemHeaderBean;
import com.android.sun.intelligence.module.diary.bean.DiaryStateListLocalBean;
import com.android.sun.intelligence.module.diary.view.CalendarViewDialog;
import com.android.sun.intelligence.net.Agreement;
import com.android.sun.intelligence.net.HttpManager;
import com.android.sun.intelligence.net.RequestParams;
import com.android.sun.intelligence.orm.DBHelper;
import com.android.sun.intelligence.utils.DialogUtils;
import com.android.sun.intelligence.utils.HttpUtils;
import com.android.sun.intelligence.utils.JSONUtils;
import com.android.sun.intelligence.utils.ListUtils;
import com.android.sun.intelligence.utils.SPAgreement;
import com.android.sun.intelligence.utils.ToastManager;
import com.android.treerecyclerview.base.ViewHolder;
import com.android.treerecyclerview.item.TreeItem;
import com.elrolin.calendar.widget.calendar.CalendarUtils;
import com.elrolin.calendar.widget.calendar.OnCalendarClickListener;
import com.elrolin.calendar.widget.calendar.month.MonthCalendarView;
import com.xinlan.imageeditlibrary.editimage.utils.ListUtil;

import io.realm.Realm;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DiaryModuleItemParentHeader extends TreeItem<DiaryModuleItemHeaderBean> {

    private Context mContext;
    /**
     * Module Realm, fetched again on every bind; used both to read the offline cache and to write
     * fetched state lists into it.
     */
    private Realm realm;

    private String diaryType;

    private MonthCalendarView calendarView;
    private CalendarViewDialog dialog;
    /**
     * States of the most recently applied month; date clicks are only accepted for dates found
     * here, so while it is null or empty every click is ignored.
     */
    private ArrayList<DiaryCalendarItemStateBean> diaryStateList;
    /**
     * Cache and request key of the month being displayed, built as orgId_diaryType_start_end;
     * async responses compare against it to decide whether they are still current.
     */
    private String stateListKey;

    @Override
    protected int initLayoutId() {
        return R.layout.item_write_diary_header_layout;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder) {
        // Context and diary type are refreshed on every bind and reused later by the dialog and
        // network callbacks, which run after binding.
        mContext = holder.getView(R.id.ll_edit_layout).getContext();
        diaryType = SPAgreement.getInstance(mContext).getCurSelectDiaryType();
        realm = DBHelper.getInstance(mContext).getModuleRealm();
        // Each branch sets all three layout containers, so whichever one an earlier bind showed on
        // this holder gets hidden.
        if (data.isSystemCollect()) {
            holder.setVisible(R.id.ll_system_collect_layout, true);
            holder.setVisible(R.id.ll_edit_layout, false);
            holder.setVisible(R.id.ll_preview_layout, false);

            String info = mContext.getString(R.string.diary_system_collect_info);
            // The title uses the date stored in preferences, not a date from the bound bean.
            holder.setText(R.id.tv_system_collect_title, SPAgreement.getInstance(mContext).getCurSelectDiaryDate() + info);

        } else if (data.isEdit()) {
            holder.setText(R.id.tv_time_week_user_name2, data.getDateInfo());
            holder.setText(R.id.tv_weather_and_temperature2, data.getWeatherContent());
            holder.setVisible(R.id.ll_system_collect_layout, false);
            holder.setVisible(R.id.ll_edit_layout, true);
            holder.setVisible(R.id.ll_preview_layout, false);
            holder.setVisible(R.id.id_select_unit_layout, data.isByUnit());
            // A unit name that is empty or the literal text "null" falls back to the placeholder
            // prompt.
            if (!TextUtils.isEmpty(data.getUnitName()) && !"null".equals(data.getUnitName())){
                holder.setText(R.id.tv_switch_show_unit,data.getUnitName());
            }else {
                holder.setText(R.id.tv_switch_show_unit,"请选择单位工程");
            }
            holder.setOnClickListener(R.id.ll_edit_layout, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Switching dates needs a connection; offline only a toast is shown and the
                    // dialog never opens.
                    if (HttpUtils.isConnect(mContext)) {
                        showCalendarViewDialog();
                    } else {
                        ToastManager.showShort(mContext, "离线状态下不可切换日期");
                    }
                }
            });
            holder.setOnClickListener(R.id.id_select_unit_layout, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Unit selection is delegated to whatever receiver is registered for this
                    // action.
                    Intent intent = new Intent("ACTION_JUMP_TO_SELECT_UNIT");
                    mContext.sendBroadcast(intent);
                }
            });
        } else {
            holder.setText(R.id.tv_time_week_user_name, data.getDateInfo());
            holder.setText(R.id.tv_weather_and_temperature, data.getUser() + " " + data.getWeatherContent());
            holder.setVisible(R.id.ll_system_collect_layout, false);
            holder.setVisible(R.id.ll_edit_layout, false);
            holder.setVisible(R.id.ll_preview_layout, true);
            setStatusIcon(holder);

        }
    }

    /**
     * Maps the diary state to a seal: UNSUBMIT gives the draft seal, MYVIEW the waiting seal,
     * OTHERVIEW, UNVIEWED and OTHER the review seal, VIEWED the passed seal and UNPASSED the
     * failed seal. Any other value, including null, hides the icon because the comparisons are
     * made on the literals.
     */
    private void setStatusIcon(ViewHolder holder) {
        holder.setVisible(R.id.iv_status_icon,true);
        String state = data.getDiaryState();
        if ("UNSUBMIT".equals(state)) {
            holder.setImageResource(R.id.iv_status_icon,R.mipmap.public_seal_rough_draft);
        } else if ("MYVIEW".equals(state)) {
            holder.setImageResource(R.id.iv_status_icon, R.mipmap.public_seal_wait_review);
        } else if ("OTHERVIEW".equals(state)
                || "UNVIEWED".equals(state)
                || "OTHER".equals(state)) {
            holder.setImageResource(R.id.iv_status_icon, R.mipmap.public_seal_review);
        } else if ("VIEWED".equals(state)) {
            holder.setImageResource(R.id.iv_status_icon, R.mipmap.public_seal_getthrough);
        } else if ("UNPASSED".equals(state)) {
            holder.setImageResource(R.id.iv_status_icon, R.mipmap.public_seal_notthrough);
        } else {
            holder.setVisible(R.id.iv_status_icon,false);
        }
    }

    private void showCalendarViewDialog() {
        dialog = DialogUtils.getCalendarViewDialog(mContext, 2, new OnCalendarClickListener() {
            @Override
            public void onClickDate(int year, int month, int day) {
                // The chosen day is compared as a string with the stored date and with each
                // entry's diaryDateFmt, so all of them must use the same text format.
                String selDate = CalendarUtils.createReadableTime(createSelectDate(year, month, day));

                if (selDate.equals(SPAgreement.getInstance(mContext).getCurSelectDiaryDate())) {
                    ToastManager.showShort(mContext, "当天已经在编辑中");
                    return;
                }

                // With no states loaded yet, for example right after opening or when the request
                // failed, a click does nothing and shows no message.
                if (!ListUtils.isEmpty(diaryStateList)){

                    // Linear search; only the first entry with a matching date is used, because of
                    // the break below.
                    for (int i = 0; i < diaryStateList.size(); i++) {
                        if (selDate.equals(diaryStateList.get(i).getDiaryDateFmt())) {
                            // An outDate of "1" rejects the day before its state is looked at.
                            if ("1".equals(diaryStateList.get(i).getOutDate())) {
                                ToastManager.showShort(mContext, "不能写未来的日记");
                                return;
                            }

                            // A noNeed of "0" means a diary is required; only the UNWROTE,
                            // UNSUBMIT and UNPASSED states can be opened, and every other state is
                            // reported as already submitted.
                            if ("0".equals(diaryStateList.get(i).getNoNeed())) {
                                String state = diaryStateList.get(i).getState();
                                if ("UNWROTE".equals(state)
                                        || "UNSUBMIT".equals(state)
                                        || "UNPASSED".equals(state)) {
                                    // Date and id are saved before the broadcast, so the receiver
                                    // that reloads the page reads the new values.
                                    SPAgreement.getInstance(mContext).saveCurSelectDiaryDate(selDate);
                                    SPAgreement.getInstance(mContext).saveCurSelectDiaryId(diaryStateList.get(i).getId());

                                } else {
                                    ToastManager.showShort(mContext, "当天日记已提交");
                                    return;
                                }
                            } else {
                                ToastManager.showShort(mContext, "当天无需写日记");
                                return;
                            }

                            Intent intent = new Intent("ACTION_JUMP_TO_NEW_DATE");
                            mContext.sendBroadcast(intent);
                            if (dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                            }
                            break;
                        }
                    }

                }
            }

            @Override
            public void onPageChange(int year, int month, int day) {
                // Builds the range from the first to the last day of the paged month, so the
                // request and the cache key always cover one whole month.
                Calendar calendar = Calendar.getInstance();
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, month);
                calendar.set(Calendar.DAY_OF_MONTH, 1);
                String stTime = CalendarUtils.createReadableTime(calendar);
                calendar.set(Calendar.DAY_OF_MONTH, CalendarUtils.getMonthDays(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH)));
                String endTime = CalendarUtils.createReadableTime(calendar);

                // Updated before loading, so a slower response for a previous page fails the key
                // check in getDiaryStateList and does not repaint this month.
                stateListKey = SPAgreement.getInstance(mContext).getCurSelectOrgId() + "_" + diaryType + "_" + stTime + "" + "_" + endTime;

                if (HttpUtils.isConnect(mContext)) {
                    getDiaryStateList(stTime, endTime);
                } else {
                    getLocalStateListData();
                }
            }
        });
        // Captured here because setStateListData draws onto this view; a response arriving before
        // this point would have no view to mark.
        calendarView = dialog.getCalendarView();
        dialog.show();

        // The initial load covers the month of today's date, using the same range and key scheme
        // as onPageChange.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        String stTime = CalendarUtils.createReadableTime(calendar);
        calendar.set(Calendar.DAY_OF_MONTH, CalendarUtils.getMonthDays(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH)));
        String endTime = CalendarUtils.createReadableTime(calendar);

        stateListKey = SPAgreement.getInstance(mContext).getCurSelectOrgId() + "_" + diaryType + "_" + stTime + "" + "_" + endTime;

        if (HttpUtils.isConnect(mContext)) {
            getDiaryStateList(stTime, endTime);
        } else {
            getLocalStateListData();
        }
    }


    /**
     * Offline path: reads the cached JSON for the current key; when nothing is cached or the JSON
     * fails to parse, diaryStateList and the marks stay as they were.
     */
    private void getLocalStateListData() {
        DiaryStateListLocalBean bean = DiaryStateListLocalBean.findBeanById(realm, stateListKey);
        if (bean != null) {
            try {
                JSONObject jsonObject = new JSONObject(bean.getContentJson());
                setStateListData(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Only year, month and day are replaced, so the time-of-day fields keep the current time.
     */
    private Calendar createSelectDate(int year, int month, int day) {
        Calendar selCalendar = Calendar.getInstance();
        selCalendar.set(Calendar.YEAR, year);
        selCalendar.set(Calendar.MONTH, month);
        selCalendar.set(Calendar.DAY_OF_MONTH, day);
        return selCalendar;
    }

    private void getDiaryStateList(String stTime, String endTime) {
        String url = Agreement.getImsInterf() + "diary/getDiaryStateList.do";
        // Captures the key at request time so the response is cached under the month it was asked
        // for, even if the user has paged on.
        final String requestKey = stateListKey;

        RequestParams params = new RequestParams();
        params.addBodyParameter("userId", SPAgreement.getInstance(mContext).getUserId());
        params.addBodyParameter("orgId", SPAgreement.getInstance(mContext).getCurSelectOrgId());
        params.addBodyParameter("diaryType", diaryType);
        params.addBodyParameter("beginDate", stTime);
        params.addBodyParameter("endDate", endTime);

        HttpManager.httpGetWithoutCache(url, params, new HttpManager.RequestCallBack() {
            @Override
            public void onSuccess(final JSONObject result, int requestCode) {
                // The context is cast to Activity to get back onto the UI thread, so this item
                // must be bound inside an Activity.
                if (mContext != null) {
                    ((Activity) mContext).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Every successful response is cached, including one for a month that
                            // is no longer displayed, so that month can later be shown offline.
                            realm.executeTransaction(new Realm.Transaction() {
                                @Override
                                public void execute(Realm realm) {
                                    DiaryStateListLocalBean bean = DiaryStateListLocalBean.findBeanById(realm, requestKey);
                                    if (bean == null) {
                                        // Creates the cache row with requestKey as its primary key
                                        // when none exists; otherwise the existing row's JSON is
                                        // overwritten.
                                        bean = realm.createObject(DiaryStateListLocalBean.class, requestKey);
                                    }

                                    bean.setContentJson(result.toString());
                                }
                            });
                            // Only the response for the month currently shown is applied to
                            // diaryStateList and the calendar.
                            if (requestKey.equals(stateListKey)) {
                                setStateListData(result);
                            }
                        }
                    });
                }
            }

            @Override
            public void onFailed(int code, JSONObject result, int requestCode) {

            }
        });
    }

    private void setStateListData(JSONObject jsonObject) {

        // Reads the "dataList" field and parses it into state beans, replacing the previous list
        // even when the result is empty.
        String dateList = JSONUtils.getJsonString(jsonObject, "dataList");
        diaryStateList = JSONUtils.parseArray(mContext, dateList, DiaryCalendarItemStateBean.class);

        // With an empty list the calendar marks are not touched, so marks from an earlier month
        // may stay drawn.
        if (ListUtil.isEmpty(diaryStateList)){
            return;
        }

        List<Integer> canWriteList = new ArrayList<Integer>();
        List<Integer> hasDiaryList = new ArrayList<Integer>();

        // Only the day of the month is kept, so an entry for the 15th adds 15; the lists therefore
        // assume that every entry belongs to the displayed month.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance();
        for (int i = 0; i < diaryStateList.size(); i++) {
            try {
                calendar.setTime(sdf.parse(diaryStateList.get(i).getDiaryDateFmt()));
                int day = calendar.get(Calendar.DAY_OF_MONTH);

                // A day counts as writable when it is not in the future, a diary is required, and
                // its state is UNWROTE, UNSUBMIT or UNPASSED.
                if (!"1".equals(diaryStateList.get(i).getOutDate())
                        && "0".equals(diaryStateList.get(i).getNoNeed())) {
                    //去写日记: 未写、被驳回的、未提交
                    if ("UNWROTE".equals(diaryStateList.get(i).getState())
                            || "UNSUBMIT".equals(diaryStateList.get(i).getState())
                            || "UNPASSED".equals(diaryStateList.get(i).getState())) {
                        canWriteList.add(day);
                    }
                }

                // Any state other than UNWROTE counts as having a diary, whatever its outDate or
                // noNeed values, so a day can be in both lists.
                if (!"UNWROTE".equals(diaryStateList.get(i).getState())) {
                    hasDiaryList.add(day);
                }

            } catch (ParseException e) {
                // An entry whose date fails to parse is skipped and the loop continues with the
                // next one.
                e.printStackTrace();
            }
        }

        // postInvalidate asks for a redraw of the current month view so the new marks become
        // visible; when there is no current month view, nothing is marked.
        if (calendarView.getCurrentMonthView() != null) {
            calendarView.getCurrentMonthView().setDiaryStateCanWriteList(canWriteList);
            calendarView.getCurrentMonthView().setDiaryStateHasDiaryList(hasDiaryList);
            calendarView.getCurrentMonthView().postInvalidate();
        }
    }
}
