/*
 * Shows an alert dialog holding a date picker and a 24-hour time picker, keeps a "yyyy-MM-dd
 * HH:mm" string in step with both, and shows that string as the dialog title. dateTimePicKDialog
 * inflates the layout, seeds the pickers through init, shows the dialog and then computes the
 * string once. Every later date or time change goes through onDateChanged, which reads both
 * pickers and ignores its arguments. The confirm button passes the latest string to the caller's
 * listener, and cancel only closes the dialog.
 */
package com.android.sun.intelligence.module.supervision.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import com.android.sun.R;
import com.android.sun.intelligence.utils.DateTool;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class DateTimePickDialog implements DatePicker.OnDateChangedListener, TimePicker.OnTimeChangedListener {
    private DatePicker datePicker;
    private TimePicker timePicker;
    private AlertDialog ad;
    private Activity activity;
    /**
     * Latest picked value, which stays null until onDateChanged first runs.
     */
    private String dateTime;
    private String initDateTime;

    public DateTimePickDialog(Activity activity, String initDateTime) {
        this.activity = activity;
        this.initDateTime = initDateTime;
    }

    public void init(DatePicker datePicker, TimePicker timePicker) {
        Calendar calendar = Calendar.getInstance();
        if (initDateTime == null || "".equals(initDateTime)) {
            // With no initial value the title falls back to the current time, and the calendar is
            // left at now.
            initDateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(calendar.getTime());
        } else {
            calendar = getCalendarByInitDate(initDateTime);
        }
        // Calendar and DatePicker both count months from 0, so Calendar.MONTH passes through
        // unchanged; this call also registers the date listener.
        datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar
                .get(Calendar.DAY_OF_MONTH), this);
        timePicker.setIs24HourView(true);
        timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
        timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));

    }


    public AlertDialog dateTimePicKDialog(final OnDateTimeSetListener onDateTimeSetListener) {
        LinearLayout dateTimeLayout = (LinearLayout) activity.getLayoutInflater().inflate(R.layout.common_datetime, null);
        datePicker = (DatePicker) dateTimeLayout.findViewById(R.id.datepicker);
        timePicker = (TimePicker) dateTimeLayout.findViewById(R.id.timepicker);
        init(datePicker, timePicker);
        // Attached only after init, so setting hour and minute there cannot call onDateChanged
        // while ad is still null.
        timePicker.setOnTimeChangedListener(this);
        ad = new AlertDialog.Builder(activity)
                .setTitle(initDateTime)
                .setView(dateTimeLayout)
                .setPositiveButton(activity.getString(R.string.determine), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onDateTimeSetListener.onDateTimeSet(dateTime);
                    }
                })
                .setNegativeButton(activity.getString(R.string.cancel), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).show();
        // Must follow show(), because ad is null until then; without this call, confirming an
        // untouched dialog would pass null.
        onDateChanged(null, 0, 0, 0);
        return ad;
    }


    @Override
    public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
        // The arguments are ignored, and the shared method rereads both pickers.
        onDateChanged(null, 0, 0, 0);

    }


    @Override
    public void onDateChanged(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
        Calendar calendar = Calendar.getInstance();
        // Seconds and milliseconds keep the current time's values, but the pattern drops them.
        calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
                timePicker.getCurrentHour(), timePicker.getCurrentMinute());

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        dateTime = sdf.format(calendar.getTime());
        ad.setTitle(dateTime);


    }

    public interface OnDateTimeSetListener {
        void onDateTimeSet(String format);
    }

    /**
     * Picks the parse pattern by whether a space is present. initDate must be non-null, and init
     * ensures this by handling null and empty values itself.
     */
    public static Calendar getCalendarByInitDate(String initDate) {
        Calendar calendar = Calendar.getInstance();

        if (initDate.contains(" ")) {
            calendar.setTime(DateTool.parseTime(initDate, "yyyy-MM-dd HH:mm"));
        } else {
            calendar.setTime(DateTool.parseTime(initDate, "yyyy-MM-dd"));
        }
        return calendar;
    }
}
