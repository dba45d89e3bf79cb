/*
 * Defines the adapter contract a wheel picker uses: it reports an item count, supplies a view per
 * index plus an empty-slot view, accepts data-change observers, and holds a shared PickerConfig.
 */
package com.android.sun.intelligence.view.TimePickerView.adapters;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

import com.android.sun.intelligence.view.TimePickerView.config.PickerConfig;

/**
 * 自定义的适配器接口
 */
public interface WheelViewAdapter {
    int getItemsCount();

    View getItem(int index, View convertView, ViewGroup parent);

    View getEmptyItem(View convertView, ViewGroup parent);

    void registerDataSetObserver(DataSetObserver observer);

    void unregisterDataSetObserver(DataSetObserver observer);

    PickerConfig getConfig();

    void setConfig(PickerConfig config);
}
