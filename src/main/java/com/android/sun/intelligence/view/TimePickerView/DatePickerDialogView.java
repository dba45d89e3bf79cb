/*
 * A bottom-sheet DialogFragment with up to five number wheels for year, month, day, hour and
 * minute. The Builder fills a PickerConfig that build hands over. onCreateView inflates the layout
 * and calls initWheels, which works out the minimum, maximum and starting times, hides unused
 * wheels and fills the year wheel. Each wheel change runs updateRanges, which rebuilds the wheels
 * after the changed one so only times within range can be picked. The confirm button passes
 * getCurrentMillSeconds to the callback.
 */
package com.android.sun.intelligence.view.TimePickerView;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.android.sun.R;
import com.android.sun.intelligence.view.TimePickerView.adapters.NumericWheelAdapter;
import com.android.sun.intelligence.view.TimePickerView.config.PickerConfig;
import com.android.sun.intelligence.view.TimePickerView.data.PickerTimeType;
import com.android.sun.intelligence.view.TimePickerView.listener.OnDateSetListener;
import com.android.sun.intelligence.view.TimePickerView.wheel.WheelView;

import java.util.Calendar;

/**
 * 底部弹出的年/月/日/时/分滚轮选择器。可选范围为 [min, max]（max 不大于 min 时不限上限），
 * 每个滚轮的范围随前面滚轮的取值收窄，确定后回调选中时间的毫秒数。
 */
public class DatePickerDialogView extends DialogFragment {

    private PickerConfig mPickerConfig;
    private WheelView yearWheel, monthWheel, dayWheel, hourWheel, minuteWheel;
    private Calendar minCalendar, maxCalendar;
    /** 不显示的字段取初始时间的值 */
    private Calendar baseCalendar;

    /**
     * Private, so instances come only from Builder.build. The config is held in a field rather
     * than in the fragment arguments.
     */
    private static DatePickerDialogView newInstance(PickerConfig config) {
        DatePickerDialogView view = new DatePickerDialogView();
        view.mPickerConfig = config;
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The config lives only in memory, so a restored instance closes itself.
        if (mPickerConfig == null) dismissAllowingStateLoss();
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        Window window = dialog == null ? null : dialog.getWindow();
        if (window != null) {
            // The dialog takes the full width at the bottom of the screen, with its content's
            // height. This is set in onStart, by which point the dialog window exists.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A restored instance without a config shows no view while it closes.
        if (mPickerConfig == null) return null;
        View view = inflater.inflate(R.layout.timepicker_layout, container, false);
        TextView cancel = (TextView) view.findViewById(R.id.timepicker_cancel);
        TextView sure = (TextView) view.findViewById(R.id.timepicker_sure);
        TextView title = (TextView) view.findViewById(R.id.timepicker_title);
        view.findViewById(R.id.timepicker_toolbar).setBackgroundColor(mPickerConfig.mThemeColor);
        cancel.setText(mPickerConfig.mCancelString);
        sure.setText(mPickerConfig.mSureString);
        title.setText(mPickerConfig.mTitleString);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback gets the wheels' time before the dialog closes; with no callback
                // the dialog just closes.
                if (mPickerConfig.mCallBack != null) {
                    mPickerConfig.mCallBack.onDateSet(DatePickerDialogView.this, getCurrentMillSeconds());
                }
                dismiss();
            }
        });
        yearWheel = (WheelView) view.findViewById(R.id.timepicker_year);
        monthWheel = (WheelView) view.findViewById(R.id.timepicker_month);
        dayWheel = (WheelView) view.findViewById(R.id.timepicker_day);
        hourWheel = (WheelView) view.findViewById(R.id.timepicker_hour);
        minuteWheel = (WheelView) view.findViewById(R.id.timepicker_minute);
        initWheels();
        return view;
    }

    private void initWheels() {
        // If the maximum is not later than the minimum, the upper limit becomes 23:59 on 31
        // December, forty years after the current year. E.g. min and max both 0 give a range from
        // the epoch to that date.
        minCalendar = Calendar.getInstance();
        minCalendar.setTimeInMillis(mPickerConfig.mMinMillseconds);
        maxCalendar = Calendar.getInstance();
        if (mPickerConfig.mMaxMillseconds > mPickerConfig.mMinMillseconds) {
            maxCalendar.setTimeInMillis(mPickerConfig.mMaxMillseconds);
        } else {
            maxCalendar.set(Calendar.getInstance().get(Calendar.YEAR) + 40, Calendar.DECEMBER, 31, 23, 59);
        }
        // A current time of zero or less means now. The starting time is then clamped into [min,
        // max], so a start before min becomes min.
        long current = mPickerConfig.mCurrentMillseconds <= 0 ? System.currentTimeMillis() : mPickerConfig.mCurrentMillseconds;
        current = Math.max(minCalendar.getTimeInMillis(), Math.min(maxCalendar.getTimeInMillis(), current));
        baseCalendar = Calendar.getInstance();
        baseCalendar.setTimeInMillis(current);

        // Hidden wheels still get adapters and values. getCurrentMillSeconds decides which of
        // their fields the result keeps.
        PickerTimeType type = mPickerConfig.mType;
        yearWheel.setVisibility(type == PickerTimeType.ALL || type == PickerTimeType.YEAR_MONTH_DAY || type == PickerTimeType.YEAR_MONTH ? View.VISIBLE : View.GONE);
        monthWheel.setVisibility(type == PickerTimeType.HOURS_MINS ? View.GONE : View.VISIBLE);
        dayWheel.setVisibility(type == PickerTimeType.YEAR_MONTH || type == PickerTimeType.HOURS_MINS ? View.GONE : View.VISIBLE);
        boolean showTime = type == PickerTimeType.ALL || type == PickerTimeType.MONTH_DAY_HOUR_MIN || type == PickerTimeType.HOURS_MINS;
        hourWheel.setVisibility(showTime ? View.VISIBLE : View.GONE);
        minuteWheel.setVisibility(showTime ? View.VISIBLE : View.GONE);

        for (WheelView w : new WheelView[]{yearWheel, monthWheel, dayWheel, hourWheel, minuteWheel}) {
            w.setCyclic(mPickerConfig.cyclic);
        }
        // Only the year wheel is filled here. updateRanges(yearWheel) then fills month, day, hour
        // and minute in turn, each bounded by the one before.
        setAdapter(yearWheel, minCalendar.get(Calendar.YEAR), maxCalendar.get(Calendar.YEAR), getString(R.string.timepicker_year), baseCalendar.get(Calendar.YEAR));
        updateRanges(yearWheel);
    }

    private void setAdapter(WheelView wheel, int min, int max, String unit, int value) {
        // max is raised to min when it is lower, so the adapter never gets a maximum below its
        // minimum.
        NumericWheelAdapter adapter = new NumericWheelAdapter(getContext(), min, Math.max(min, max), unit);
        adapter.setConfig(mPickerConfig);
        // The listener is removed while the adapter and item are replaced, so these changes do not
        // run updateRanges from inside updateRanges.
        wheel.setOnWheelChangedListener(null);
        wheel.setViewAdapter(adapter);
        // The value is clamped into the range and turned into an item index. E.g. range 3..12 with
        // value 1 selects index 0, which shows 3.
        wheel.setCurrentItem(Math.max(min, Math.min(max, value)) - min);
        // Every wheel gets the same listener; updateRanges works out from the wheel passed in
        // which later wheels to rebuild.
        wheel.setOnWheelChangedListener(new WheelView.OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView w, int oldValue, int newValue) {
                updateRanges(w);
            }
        });
    }

    private static int valueOf(WheelView wheel) {
        // Turns the selected item index into the number it shows, using the numeric adapter.
        return ((NumericWheelAdapter) wheel.getViewAdapter()).getValue(wheel.getCurrentItem());
    }

    /**
     * 重新计算 changed 之后各滚轮的范围：与最小/最大时间处在同一年（月、日、时）时，下一级从最小值起、到最大值止
     */
    private void updateRanges(WheelView changed) {
        // atMin and atMax stay true only while every wheel so far equals the minimum or maximum
        // time, and only then is the next wheel's range cut. E.g. with min 2020-03-15 10:30,
        // months in 2020 run 3..12 and March 2020 days start at 15, while other years keep 1..12.
        int year = valueOf(yearWheel);
        boolean atMin = year == minCalendar.get(Calendar.YEAR);
        boolean atMax = year == maxCalendar.get(Calendar.YEAR);
        if (changed == yearWheel) {
            // When the year changes, the month already chosen is kept and clamped into the new
            // range by setAdapter; on the first fill the starting month is used.
            setAdapter(monthWheel, atMin ? minCalendar.get(Calendar.MONTH) + 1 : 1, atMax ? maxCalendar.get(Calendar.MONTH) + 1 : 12,
                    getString(R.string.timepicker_month), currentOr(monthWheel, baseCalendar.get(Calendar.MONTH) + 1));
        }
        int month = valueOf(monthWheel);
        atMin &= month == minCalendar.get(Calendar.MONTH) + 1;
        atMax &= month == maxCalendar.get(Calendar.MONTH) + 1;
        if (changed == yearWheel || changed == monthWheel) {
            Calendar c = Calendar.getInstance();
            c.clear();
            // The day wheel is sized to the days in the chosen month, e.g. 29 for February 2024
            // and 28 for February 2023. A day 31 kept from January is clamped to 28.
            c.set(year, month - 1, 1);
            int days = c.getActualMaximum(Calendar.DAY_OF_MONTH);
            setAdapter(dayWheel, atMin ? minCalendar.get(Calendar.DAY_OF_MONTH) : 1, atMax ? maxCalendar.get(Calendar.DAY_OF_MONTH) : days,
                    getString(R.string.timepicker_day), currentOr(dayWheel, baseCalendar.get(Calendar.DAY_OF_MONTH)));
        }
        int day = valueOf(dayWheel);
        atMin &= day == minCalendar.get(Calendar.DAY_OF_MONTH);
        atMax &= day == maxCalendar.get(Calendar.DAY_OF_MONTH);
        // A day change rebuilds hour and minute, an hour change rebuilds only minute, and a minute
        // change rebuilds nothing.
        if (changed != hourWheel && changed != minuteWheel) {
            setAdapter(hourWheel, atMin ? minCalendar.get(Calendar.HOUR_OF_DAY) : 0, atMax ? maxCalendar.get(Calendar.HOUR_OF_DAY) : 23,
                    getString(R.string.timepicker_hour), currentOr(hourWheel, baseCalendar.get(Calendar.HOUR_OF_DAY)));
        }
        int hour = valueOf(hourWheel);
        atMin &= hour == minCalendar.get(Calendar.HOUR_OF_DAY);
        atMax &= hour == maxCalendar.get(Calendar.HOUR_OF_DAY);
        if (changed != minuteWheel) {
            setAdapter(minuteWheel, atMin ? minCalendar.get(Calendar.MINUTE) : 0, atMax ? maxCalendar.get(Calendar.MINUTE) : 59,
                    getString(R.string.timepicker_minute), currentOr(minuteWheel, baseCalendar.get(Calendar.MINUTE)));
        }
    }

    /** 滚轮已有取值时沿用，否则用初始值 */
    private static int currentOr(WheelView wheel, int initial) {
        return wheel.getViewAdapter() == null ? initial : valueOf(wheel);
    }

    public long getCurrentMillSeconds() {
        Calendar c = Calendar.getInstance();
        // clear zeroes seconds and milliseconds, so results are whole minutes.
        c.clear();
        c.set(valueOf(yearWheel), valueOf(monthWheel) - 1, valueOf(dayWheel), valueOf(hourWheel), valueOf(minuteWheel));
        // Wheels that are hidden keep the initial value, so an hour-and-minute picker stays on the initial day.
        PickerTimeType type = mPickerConfig.mType;
        // MONTH_DAY_HOUR_MIN hides the year wheel, so its year comes from the starting time. For
        // ALL every wheel's value is used as read.
        if (type == PickerTimeType.HOURS_MINS || type == PickerTimeType.MONTH_DAY_HOUR_MIN) {
            c.set(Calendar.YEAR, baseCalendar.get(Calendar.YEAR));
        }
        if (type == PickerTimeType.HOURS_MINS) {
            c.set(Calendar.MONTH, baseCalendar.get(Calendar.MONTH));
            c.set(Calendar.DAY_OF_MONTH, baseCalendar.get(Calendar.DAY_OF_MONTH));
        }
        // YEAR_MONTH gives midnight on the first of the month, and YEAR_MONTH_DAY gives midnight
        // of the chosen day.
        if (type == PickerTimeType.YEAR_MONTH) {
            c.set(Calendar.DAY_OF_MONTH, 1);
        }
        if (type == PickerTimeType.YEAR_MONTH || type == PickerTimeType.YEAR_MONTH_DAY) {
            c.set(Calendar.HOUR_OF_DAY, 0);
            c.set(Calendar.MINUTE, 0);
        }
        return c.getTimeInMillis();
    }

    /**
     * All setters write into one PickerConfig, and build passes that same object, so two build
     * calls give two dialogs sharing one config.
     */
    public static class Builder {
        private final PickerConfig mPickerConfig = new PickerConfig();

        public Builder setType(PickerTimeType type) {
            mPickerConfig.mType = type;
            return this;
        }

        public Builder setThemeColor(int color) {
            mPickerConfig.mThemeColor = color;
            return this;
        }

        public Builder setCancelStringId(String left) {
            mPickerConfig.mCancelString = left;
            return this;
        }

        public Builder setSureStringId(String right) {
            mPickerConfig.mSureString = right;
            return this;
        }

        public Builder setTitleStringId(String title) {
            mPickerConfig.mTitleString = title;
            return this;
        }

        public Builder setCyclic(boolean cyclic) {
            mPickerConfig.cyclic = cyclic;
            return this;
        }

        /**
         * Times are epoch milliseconds. A max not later than min selects the default upper limit
         * from initWheels, and a current time of zero or less means now.
         */
        public Builder setMinMillseconds(long millseconds) {
            mPickerConfig.mMinMillseconds = millseconds;
            return this;
        }

        public Builder setMaxMillseconds(long millseconds) {
            mPickerConfig.mMaxMillseconds = millseconds;
            return this;
        }

        public Builder setCurrentMillseconds(long millseconds) {
            mPickerConfig.mCurrentMillseconds = millseconds;
            return this;
        }

        public Builder setWheelItemTextNormalColor(int color) {
            mPickerConfig.mWheelTVNormalColor = color;
            return this;
        }

        public Builder setWheelItemTextSelectorColor(int color) {
            mPickerConfig.mWheelTVSelectorColor = color;
            return this;
        }

        public Builder setWheelItemTextSize(int size) {
            mPickerConfig.mWheelTVSize = size;
            return this;
        }

        public Builder setCallBack(OnDateSetListener listener) {
            mPickerConfig.mCallBack = listener;
            return this;
        }

        public DatePickerDialogView build() {
            return newInstance(mPickerConfig);
        }
    }
}
