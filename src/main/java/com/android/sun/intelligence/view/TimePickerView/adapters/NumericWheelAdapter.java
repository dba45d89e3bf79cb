/*
 * Supplies wheel rows for a continuous range of integers. Index i maps to minValue + i, which is
 * shown zero-padded to at least two digits with the unit string after it. Each row is a TextView:
 * the one the wheel passes back is reused, otherwise a new one is built with the text size from
 * the PickerConfig given to setConfig (15 sp when none is set).
 */
package com.android.sun.intelligence.view.TimePickerView.adapters;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.sun.intelligence.view.TimePickerView.config.PickerConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * min..max 的数字滚轮项，两位补零，后面带单位（年、月、日、时、分）
 */
public class NumericWheelAdapter implements WheelViewAdapter {

    private final Context context;
    private final int minValue;
    private final int maxValue;
    private final String unit;
    private PickerConfig config;
    private final List<DataSetObserver> observers = new ArrayList<>();

    public NumericWheelAdapter(Context context, int minValue, int maxValue, String unit) {
        this.context = context;
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.unit = unit;
    }

    public int getMinValue() {
        return minValue;
    }

    /**
     * Maps an index to its value with no range check, e.g. minValue 2000 and index 5 give 2005.
     */
    public int getValue(int index) {
        return minValue + index;
    }

    public String getItemText(int index) {
        // %02d pads only up to two digits, so 7 with unit "月" gives "07月" while 2024 with "年"
        // stays "2024年".
        return String.format(Locale.CHINA, "%02d", getValue(index)) + unit;
    }

    @Override
    public int getItemsCount() {
        // The range is inclusive, so min 1 and max 12 give 12 rows; a max below min gives zero or
        // fewer.
        return maxValue - minValue + 1;
    }

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        TextView textView = convertView instanceof TextView ? (TextView) convertView : newTextView();
        // An index outside 0..count-1 gets blank text instead of a value below min or above max.
        textView.setText(index >= 0 && index < getItemsCount() ? getItemText(index) : "");
        return textView;
    }

    @Override
    public View getEmptyItem(View convertView, ViewGroup parent) {
        TextView textView = convertView instanceof TextView ? (TextView) convertView : newTextView();
        textView.setText("");
        return textView;
    }

    private TextView newTextView() {
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        // The size is read only when a view is created, so a config set later does not resize
        // views already made.
        int size = config == null ? 15 : config.mWheelTVSize;
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        // 8 dp is turned into pixels with the screen density and truncated to an int.
        int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
        textView.setPadding(0, pad, 0, pad);
        return textView;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        observers.add(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        observers.remove(observer);
    }

    @Override
    public PickerConfig getConfig() {
        return config;
    }

    @Override
    public void setConfig(PickerConfig config) {
        this.config = config;
    }
}
