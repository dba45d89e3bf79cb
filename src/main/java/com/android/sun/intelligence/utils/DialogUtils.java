/*
 * Builds, sizes and configures the app's dialogs so screens do not repeat the window setup. Most
 * factories size the window to a fraction of the device width from DeviceUtils, set how it can be
 * cancelled, and return the dialog for the caller to show. A few show it themselves:
 * showProgressDialog, getBottomButtonDialog, getDownloadProgressDialog, getListPickerDialogAndShow
 * and the getDatePickerDialogView overloads. The only shared state is the width ratio used by most
 * factories. The platform date and time pickers first switch the passed context to the Holo Light
 * theme. The wheel-style picker overloads all funnel into one method that supplies default labels,
 * title and time bounds.
 */
package com.android.sun.intelligence.utils;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.android.sun.R;
import com.android.sun.intelligence.base.activity.BaseActivity;
import com.android.sun.intelligence.module.diary.bean.KeyValueBean;
import com.android.sun.intelligence.module.diary.view.CalendarViewDialog;
import com.android.sun.intelligence.module.supervision.view.DateTimePickDialog;
import com.android.sun.intelligence.module.weather.view.ScrollViewDialog;
import com.android.sun.intelligence.view.ButtonBottomDialog;
import com.android.sun.intelligence.view.ButtonDialog;
import com.android.sun.intelligence.view.CustomProgressDialog;
import com.android.sun.intelligence.view.DoubleButtonDialog;
import com.android.sun.intelligence.view.DownloadProgressDialog;
import com.android.sun.intelligence.view.ListViewDialog;
import com.android.sun.intelligence.view.ListViewMultiSelectDialog;
import com.android.sun.intelligence.view.ListViewWithTitleDialog;
import com.android.sun.intelligence.view.TimePickerView.DatePickerDialogView;
import com.android.sun.intelligence.view.TimePickerView.data.PickerTimeType;
import com.android.sun.intelligence.view.TimePickerView.listener.OnDateSetListener;
import com.android.sun.intelligence.view.UpGradeDialog;
import com.elrolin.calendar.widget.calendar.OnCalendarClickListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class DialogUtils {

    /**
     * Builds the custom progress dialog without showing it. cancelable governs the back key and
     * cancelOnTouchOutside governs taps outside the window, and the two are set separately.
     */
    public static CustomProgressDialog getProgressDialog(Context context, CharSequence message, boolean cancelable, boolean cancelOnTouchOutside) {
        CustomProgressDialog dialog = new CustomProgressDialog(context);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
        dialog.setMessage(message);
        return dialog;
    }

    public static CustomProgressDialog showProgressDialog(Context context, CharSequence message, boolean cancelable, boolean cancelOnTouchOutside) {
        CustomProgressDialog dialog = getProgressDialog(context, message, cancelable, cancelOnTouchOutside);

        // If show throws, the exception is printed and swallowed and the dialog is still returned,
        // possibly not on screen; hideDialog tolerates that because it checks isShowing first.
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return dialog;
    }

    /**
     * Dismisses only a non-null dialog that is showing and whose window still has a window
     * manager; anything else does nothing. Exceptions from the checks or from dismiss are printed
     * and swallowed, so repeated calls, or calls on a dialog never shown, do not throw.
     */
    public static void hideDialog(Dialog dialog) {
        try {
            if (dialog != null && dialog.isShowing()) {
                Window window = dialog.getWindow();
                if (window != null && window.getWindowManager() != null) {
                    dialog.dismiss();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Fraction of the device width shared by most factories below; on a 1080-pixel-wide device the
     * window becomes (int)(1080 * 0.8) = 864 pixels wide.
     */
    private static double widthScale = 0.8D;

    /**
     * A resource id of zero or less means no text and becomes null; a null title then leads the
     * overload below to the message-only constructor.
     */
    public static DoubleButtonDialog getDoubleButtonDialog(Context context, int titleRes, int messageRes) {
        String title = titleRes <= 0 ? null : context.getResources().getString(titleRes);
        String message = messageRes <= 0 ? null : context.getResources().getString(messageRes);
        return getDoubleButtonDialog(context, title, message);
    }
    public static DoubleButtonDialog getDoubleButtonDialog(Context context, CharSequence title, CharSequence message) {
        DoubleButtonDialog dialog;
        // A null or empty title picks the message-only constructor instead of passing an empty
        // title through.
        if (TextUtils.isEmpty(title)) {
            dialog = new DoubleButtonDialog(context, message);
        } else {
            dialog = new DoubleButtonDialog(context, title, message);
        }

        Window window = dialog.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = (int)((double)DeviceUtils.getDeviceWid(context) * widthScale);
        window.setAttributes(attributes);
        // Back key and outside taps are both disabled, leaving the buttons and the caller to close
        // the dialog.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }


    /**
     * Defaults calendarType to 1 and passes no click listener; how CalendarViewDialog reads that
     * type is up to that class.
     */
    public static CalendarViewDialog getCalendarViewDialog(Context context) {
        return getCalendarViewDialog(context, 1, null);
    }

    public static CalendarViewDialog getCalendarViewDialog(Context context, int calendarType, OnCalendarClickListener listener) {
        CalendarViewDialog dialog = new CalendarViewDialog(context, calendarType,listener);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        // Integer math multiplies before dividing, which keeps precision: a width of 1085 gives
        // 1085 * 9 / 10 = 976, while dividing first would give 108 * 9 = 972.
        attributes.width = DeviceUtils.getDeviceWid(context) * 9 / 10;
        window.setAttributes(attributes);
        // Unlike the button dialogs, this one closes on back or on a tap outside.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    /**
     * Same construction, width and non-cancelable setup as the three-argument overload, plus
     * labels for both buttons.
     */
    public static DoubleButtonDialog getDoubleButtonDialog(Context context, CharSequence title, CharSequence message, String leftText, String rightText) {
        DoubleButtonDialog dialog;
        if (TextUtils.isEmpty(title)) {
            dialog = new DoubleButtonDialog(context, message);
        } else {
            dialog = new DoubleButtonDialog(context, title, message);
        }

        Window window = dialog.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = (int)((double)DeviceUtils.getDeviceWid(context) * widthScale);
        window.setAttributes(attributes);
        dialog.setCancelable(false);
        dialog.setRightButton(rightText);
        dialog.setLeftButton(leftText);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * Only the right button label is set; the left button keeps whatever DoubleButtonDialog gives
     * it by default.
     */
    public static DoubleButtonDialog getDoubleButtonDialog(Context context, CharSequence title, CharSequence message, String rightText) {
        DoubleButtonDialog dialog;
        if (TextUtils.isEmpty(title)) {
            dialog = new DoubleButtonDialog(context, message);
        } else {
            dialog = new DoubleButtonDialog(context, title, message);
        }

        Window window = dialog.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = (int)((double)DeviceUtils.getDeviceWid(context) * widthScale);
        window.setAttributes(attributes);
        dialog.setCancelable(false);
        dialog.setRightButton(rightText);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * Single-button counterpart of getDoubleButtonDialog, with the same empty-title rule, width
     * ratio and disabled back key and outside taps.
     */
    public static ButtonDialog getButtonDialog(Context context, CharSequence title, CharSequence message) {
        ButtonDialog dialog;
        if (TextUtils.isEmpty(title)) {
            dialog = new ButtonDialog(context, message);
        } else {
            dialog = new ButtonDialog(context, title, message);
        }

        Window window = dialog.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = (int)((double)DeviceUtils.getDeviceWid(context) * widthScale);
        window.setAttributes(attributes);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * Despite the get prefix, the dialog is already showing when returned; the button list,
     * cancel-item visibility and listener are all set before show is called.
     */
    public static ButtonBottomDialog getBottomButtonDialog(Context context, List<String> buttonData, boolean cancelVisible, ButtonBottomDialog.OnButtonItemClickListener listener) {
        ButtonBottomDialog dialog = new ButtonBottomDialog(context);
        dialog.setButtonData(buttonData);
        dialog.setCancelTvVisibility(cancelVisible);
        dialog.setOnButtonItemClickListener(listener);
        dialog.show();
        return dialog;
    }

    /**
     * Also shown before it is returned. Back and outside taps are disabled, so closing is left to
     * the cancel click listener and the caller.
     */
    public static DownloadProgressDialog getDownloadProgressDialog(Context context, String title, CharSequence message, DownloadProgressDialog.OnCancelClickListener listener) {
        DownloadProgressDialog dialog = new DownloadProgressDialog(context);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = (int)((double)DeviceUtils.getDeviceWid(context) * widthScale);
        window.setAttributes(attributes);
        // Horizontal style with indeterminate turned off gives a determinate bar whose value the
        // caller advances.
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dialog.setPromptTitle(title);
        dialog.setMessage(message);
        dialog.setIndeterminate(false);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnCancelClickListener(listener);
        dialog.show();
        return dialog;
    }

    /**
     * The title is a String here, but the same rule holds: null or empty picks the message-only
     * constructor.
     */
    public static UpGradeDialog getUpGradeDialog(Context context, String title, CharSequence message) {
        UpGradeDialog dialog;
        if (TextUtils.isEmpty(title)) {
            dialog = new UpGradeDialog(context, message);
        } else {
            dialog = new UpGradeDialog(context, title, message);
        }

        Window window = dialog.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = (int)((double)DeviceUtils.getDeviceWid(context) * widthScale);
        window.setAttributes(attributes);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * keys and values go to ScrollViewDialog as given; the dialog can only be closed through its
     * own controls, since back and outside taps are disabled.
     */
    public static ScrollViewDialog getScrollViewDialog(Context context, CharSequence title, List<String> keys, List<String> values) {

        ScrollViewDialog dialog = new ScrollViewDialog(context, title, keys, values);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = (int)((double)DeviceUtils.getDeviceWid(context) * widthScale);
        window.setAttributes(attributes);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * The list dialogs set only the width and leave cancel behaviour at the dialog class's
     * defaults.
     */
    public static ListViewDialog getListViewDialog(Context context, List<String> items) {
        ListViewDialog dialog = new ListViewDialog(context, items);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = (int)((double)DeviceUtils.getDeviceWid(context) * widthScale);
        window.setAttributes(attributes);
        return dialog;
    }

    public static ListViewWithTitleDialog getListViewWithTitleDialog(Context context, List<String> items) {
        ListViewWithTitleDialog dialog = new ListViewWithTitleDialog(context, items);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = (int)((double)DeviceUtils.getDeviceWid(context) * widthScale);
        window.setAttributes(attributes);
        return dialog;
    }

    /**
     * Shows only each bean's value, in the same order as beans, so a clicked position can be used
     * as an index into beans to get back the full bean.
     */
    public static ListViewDialog getBeanListViewDialog(Context context, List<KeyValueBean> beans) {
        List<String> values = new ArrayList<>();

        // beans must not be null; a null list throws NullPointerException in this loop, and an
        // empty list yields a dialog with no rows.
        for (KeyValueBean bean : beans) {
            values.add(bean.getValue());
        }

        ListViewDialog dialog = new ListViewDialog(context, values);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = (int)((double)DeviceUtils.getDeviceWid(context) * widthScale);
        window.setAttributes(attributes);
        return dialog;
    }

    public static ListViewMultiSelectDialog getMultiSelBeanListDialog(Context context, List<ListViewMultiSelectDialog.MultiSelectListBean> beans) {
        ListViewMultiSelectDialog dialog = new ListViewMultiSelectDialog(context, beans);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        // Narrower than the other lists, at five sevenths of the width in integer math: 1080 * 5 /
        // 7 = 5400 / 7 = 771.
        attributes.width = DeviceUtils.getDeviceWid(context) * 5 / 7;
        window.setAttributes(attributes);
        return dialog;
    }

    /**
     * initDate is parsed by DateTimePickDialog.getCalendarByInitDate, so it must match that
     * method's format; null or empty starts the picker on today.
     */
    public static DatePickerDialog getDatePickerDialog(Context context, String initDate, DatePickerDialog.OnDateSetListener listener) {
        // The theme is set on the passed context itself before the dialog is built, so it changes
        // that context's theme and not only this dialog's.
        context.setTheme(android.R.style.Theme_Holo_Light);
        Calendar calendar;
        if (TextUtils.isEmpty(initDate)) {
            calendar = Calendar.getInstance();
        } else {
            calendar = DateTimePickDialog.getCalendarByInitDate(initDate);
        }

        // Calendar.MONTH is zero-based, which is what DatePickerDialog expects, so it is passed
        // through without adjusting by one.
        DatePickerDialog dialog = new DatePickerDialog(context, listener, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        // Blocking focus for the picker's child views keeps its number fields from taking keyboard
        // focus, so dates are changed by scrolling the fields.
        dialog.getDatePicker().setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        return dialog;
    }

    /**
     * Same setup as the overload above, but always starting on the current date.
     */
    public static DatePickerDialog getDatePickerDialog(Context context, DatePickerDialog.OnDateSetListener listener) {
        context.setTheme(android.R.style.Theme_Holo_Light);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        DatePickerDialog dialog = new DatePickerDialog(context, listener, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.getDatePicker().setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        return dialog;
    }

    public static TimePickerDialog getTimePickerDialog(Context context, TimePickerDialog.OnTimeSetListener listener) {
        context.setTheme(android.R.style.Theme_Holo_Light);
        Calendar calendar = Calendar.getInstance();
        // The final true selects 24-hour display; the initial hour and minute are taken from the
        // current time.
        TimePickerDialog dialog = new TimePickerDialog(context, listener, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    /**
     * Holo Light is applied to the activity before the dialog is built, and the listener is handed
     * to dateTimePicKDialog; the dialog is returned for the caller.
     */
    public static DateTimePickDialog getDateTimePickerDialog(Activity activity, String initDateTime, DateTimePickDialog.OnDateTimeSetListener listener) {
        activity.setTheme(android.R.style.Theme_Holo_Light);
        DateTimePickDialog dialog = new DateTimePickDialog(activity, initDateTime);
        dialog.dateTimePicKDialog(listener);
        return dialog;
    }


    /**
     * Formats epoch milliseconds in the device's default time zone as year-month-day
     * hour:minute:second. A new SimpleDateFormat is created on each call because that class is not
     * thread-safe, so sharing one instance would need locking.
     */
    public static String getStringDate(Long time) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return format.format(time);
    }


    /**
     * Builds and shows a single-choice list with item 0 preselected; itemListener fires on each
     * selection, and the fixed-label confirm and cancel buttons each get their own listener.
     * Nothing is returned, so the caller cannot dismiss it later.
     */
    public static void getListPickerDialogAndShow(Context context, String title, CharSequence[] items, DialogInterface.OnClickListener itemListener, DialogInterface.OnClickListener positiveListener, DialogInterface.OnClickListener negativeListener){
        new AlertDialog.Builder(context).setTitle(title)
                .setSingleChoiceItems(items, 0, itemListener).setPositiveButton("确定", positiveListener).setNegativeButton("取消", negativeListener).show();
    }

    /**
     * Every other getDatePickerDialogView overload delegates here. The min, max and current times
     * are epoch milliseconds passed straight to the builder. Colours come from app resources and
     * the wheel text size is fixed at 15. The dialog is shown as a fragment on the activity's
     * support fragment manager.
     */
    public static void getDatePickerDialogView(BaseActivity activity, String title, String sureStr, String cancelStr, boolean cyclic, long minTime,
                                               long maxTime, long currentTime, PickerTimeType type,
                                               com.android.sun.intelligence.view.TimePickerView.listener.OnDateSetListener listener){
        DatePickerDialogView dialogView = new DatePickerDialogView.Builder()
                .setCallBack(listener)
                .setTitleStringId(title)
                .setCancelStringId(cancelStr)
                .setSureStringId(sureStr)
                .setCyclic(cyclic)
                .setMinMillseconds(minTime)
                .setMaxMillseconds(maxTime)
                .setCurrentMillseconds(currentTime)
                .setThemeColor(activity.getResources().getColor(R.color.color_white))
                .setType(type)
                .setWheelItemTextNormalColor(activity.getResources().getColor(R.color.timetimepicker_default_text_color))
                .setWheelItemTextSelectorColor(activity.getResources().getColor(R.color.black))
                .setWheelItemTextSize(15)
                .build();
        // The fragment tag is derived from the type: YEAR_MONTH_DAY, for example, is shown under
        // tag year_month_day. Any type not matched below keeps all, so dialogs of unlisted types
        // share that tag.
        String type_str="all";
        if (type == PickerTimeType.ALL) type_str = "all";
        else if (type == PickerTimeType.YEAR_MONTH) type_str = "year_month";
        else if (type == PickerTimeType.YEAR_MONTH_DAY) type_str = "year_month_day";
        else if (type == PickerTimeType.MONTH_DAY_HOUR_MIN) type_str = "month_day_hour_minute";
        else if (type == PickerTimeType.HOURS_MINS) type_str = "hour_minute";

        dialogView.show(activity.getSupportFragmentManager(),type_str);
    }

    /**
     * Supplies fixed confirm and cancel labels and turns cyclic off; the bounds and the current
     * time come from the caller.
     */
    public static void getDatePickerDialogView(BaseActivity activity,
                                               String title,long minTime,long maxTime,long currentTime,PickerTimeType type,
                                               OnDateSetListener listener){
        getDatePickerDialogView(activity, title, "确定", "取消", false, minTime, maxTime, currentTime, type, listener);

    }
    /**
     * The upper bound defaults to getCalendarNext40Year.
     */
    public static void getDatePickerDialogView(BaseActivity activity, String title,
                                               long minTime, long currentTime, PickerTimeType type, OnDateSetListener listener){

        getDatePickerDialogView(activity, title, "确定", "取消", false, minTime, getCalendarNext40Year(), currentTime, type, listener);

    }
    /**
     * The lower bound is 0, the start of the epoch, and the upper bound is forty years ahead.
     */
    public static void getDatePickerDialogView(BaseActivity activity, String title,
                                               long currentTime, PickerTimeType type, OnDateSetListener listener){

        getDatePickerDialogView(activity, title, "确定", "取消", false, 0, getCalendarNext40Year(), currentTime, type, listener);

    }

    /**
     * Also supplies a fixed default title.
     */
    public static void getDatePickerDialogView(BaseActivity activity, long currentTime, PickerTimeType type, OnDateSetListener listener){

        getDatePickerDialogView(activity, "请选择时间", "确定", "取消", false, 0, getCalendarNext40Year(), currentTime, type, listener);

    }
    /**
     * Everything is defaulted, and the picker starts at the current system time.
     */
    public static void getDatePickerDialogView(BaseActivity activity, PickerTimeType type, OnDateSetListener listener){

        getDatePickerDialogView(activity, "请选择时间", "确定", "取消", false, 0, getCalendarNext40Year(), System.currentTimeMillis(), type, listener);

    }

    /**
     * The result is 23:59 on 31 December of the current year plus 40. Seconds and milliseconds
     * keep their values from now.
     */
    private static long getCalendarNext40Year(){
        Calendar calendar = Calendar.getInstance();
        //设置年份
        calendar.set(Calendar.getInstance().get(Calendar.YEAR)+40,Calendar.DECEMBER,31,23,59);
        return calendar.getTimeInMillis();
    }
}
