package com.android.sun.intelligence.module.schedule.views;

import android.view.View;
import android.content.Context;
import android.util.AttributeSet;

import java.util.List;

/**
 * The wheel of PickerViewDialog. Unlike PickerScrollView it reports the text with its position,
 * and also when data or a choice is set in code, so the dialog always knows what each wheel shows.
 * An empty wheel takes the visibility given with its data (gone or keeping its place).
 */
public class PickerView extends PickerScrollView {

    public interface onSelectListener {
        void onSelect(String text, int position);
    }

    private onSelectListener selectListener;

    public PickerView(Context context) {
        super(context);
    }

    public PickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSelectListener(onSelectListener listener) {
        selectListener = listener;
    }

    /**
     * @param defaultIndex the entry chosen first; out of range picks the first entry
     * @param emptyVisibility the visibility when data is empty; otherwise the wheel is visible
     */
    public void setData(List<String> data, int defaultIndex, int emptyVisibility) {
        super.setData(data);
        if (getData().isEmpty()) {
            setVisibility(emptyVisibility);
            return;
        }
        setVisibility(View.VISIBLE);
        setSelected(defaultIndex >= 0 && defaultIndex < getData().size() ? defaultIndex : 0);
    }

    public void setSelected(int position) {
        if (position >= 0 && position < getData().size()) {
            setSelectedIndex(position);
            performSelect();
        }
    }

    @Override
    protected void performSelect() {
        if (selectListener != null && !getData().isEmpty()) {
            selectListener.onSelect(getData().get(getSelectedIndex()), getSelectedIndex());
        }
    }
}
