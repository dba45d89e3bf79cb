/*
 * Shows a modal dialog with a title, two scrolling pickers, left and right buttons and two labels.
 * Each label mirrors the current value of one picker. As a picker scrolls, its select listener
 * writes the value into minTv (picker1) or maxTv (picker2), and setPicker1Default and
 * setPicker2Default seed both the picker and the label. On a button click the dialog closes first
 * and then calls the OnButtonClickListener. The right button receives the two label texts as min
 * and max.
 */
package com.android.sun.intelligence.module.weather.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.android.sun.R;
import com.android.sun.intelligence.module.schedule.views.PickerScrollView;

import java.util.List;

/**
 * @decribe 特殊的Dialog样式-滑动控件
 * @use new ScrollViewDialog(context, CharSequence, List, List)
 * setLeftButton(CharSequence)
 * setRightButton(CharSequence)
 * setPicker1Default(String)
 * setPicker2Default(String)
 * setOnButtonClickListener(OnButtonClickListener)
 */
public class ScrollViewDialog extends Dialog implements View.OnClickListener {
    protected OnButtonClickListener mClickListener;
    private TextView mTitleTV, maxTv, minTv, henGangTv;
    private TextView mLeftButton;
    private TextView mRightButton;

    private PickerScrollView picker1;
    private PickerScrollView picker2;

    private List<String> pickerList1;
    private List<String> pickerList2;

    /**
     * The call to this(context) must come first. It inflates the layout and looks up the views, so
     * mTitleTV, picker1 and picker2 are non-null before the title and data are applied.
     */
    public ScrollViewDialog(Context context, CharSequence title, List<String> pickerList1, List<String> pickerList2) {
        this(context);
        mTitleTV.setText(title);
        this.pickerList1 = pickerList1;
        this.pickerList2 = pickerList2;
        picker1.setData(pickerList1);
        picker2.setData(pickerList2);
    }

    public ScrollViewDialog(Context context) {
        super(context, R.style.dialogUpload);
        initView(context);
    }

    private void initView(Context context) {
        // The layout is inflated with a null parent because the dialog window becomes its parent
        // through setContentView.
        View parent = LayoutInflater.from(context).inflate(R.layout.scroll_dialog_btn_layout, null);
        setContentView(parent);
        mTitleTV = (TextView) parent.findViewById(R.id.select_title_tv);
        maxTv = (TextView) parent.findViewById(R.id.id_max_tv);
        minTv = (TextView) parent.findViewById(R.id.id_min_tv);
        henGangTv = (TextView) parent.findViewById(R.id.id_hen_gang_tv);
        picker1 = (PickerScrollView) parent.findViewById(R.id.id_temperature_picker1);
        picker2 = (PickerScrollView) parent.findViewById(R.id.id_temperature_picker2);
        mLeftButton = (TextView) parent.findViewById(R.id.dialog_double_button_cancel);
        mRightButton = (TextView) parent.findViewById(R.id.dialog_double_button_determine);
        // Outside touches and the back key cannot close the dialog. It closes only through the two
        // buttons in onClick, so the listener always gets a callback when a listener is set.
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        mLeftButton.setOnClickListener(this);
        mRightButton.setOnClickListener(this);
        // The listener fields are instance initializers. They run right after the super
        // constructor returns and before initView, so they are already non-null here.
        picker1.setOnSelectListener(selectListener1);
        picker2.setOnSelectListener(selectListener2);
    }

    public void setLeftButton(CharSequence text) {
        mLeftButton.setText(text);
    }

    public void setRightButton(CharSequence text) {
        mRightButton.setText(text);
    }

    public void hideHenGang() {
        henGangTv.setVisibility(View.GONE);
    }

    public void hideLeftBtn() {
        mLeftButton.setVisibility(View.GONE);
    }

    public void setPromptTitle(CharSequence text) {
        mTitleTV.setText(text);
    }

    /**
     * Returns whatever minTv shows. That is the last value picker1 reported or the value passed to
     * setPicker1Default, and an empty string if neither has happened.
     */
    public String getMinText() {
        return minTv.getText().toString();
    }

    public void setMinText(CharSequence minText) {
        this.minTv.setText(minText);
    }

    public String getMaxText() {
        return maxTv.getText().toString();
    }

    public void setMaxText(CharSequence maxText) {
        this.maxTv.setText(maxText);
    }

    /**
     * Updates both the picker and the label. Without the label update, confirming before any
     * scroll would report the old label text instead of the default.
     */
    public void setPicker1Default(String pickerDefault1) {
        picker1.setSelected(pickerDefault1);
        minTv.setText(pickerDefault1);
    }

    public void setPicker2Default(String pickerDefault2) {
        picker2.setSelected(pickerDefault2);
        maxTv.setText(pickerDefault2);
    }

    public void setOnButtonClickListener(OnButtonClickListener clickListener) {
        mClickListener = clickListener;
    }

    PickerScrollView.onSelectListener selectListener1 = new PickerScrollView.onSelectListener() {
        @Override
        public void onSelect(String text) {
            minTv.setText(text);
        }
    };

    PickerScrollView.onSelectListener selectListener2 = new PickerScrollView.onSelectListener() {
        @Override
        public void onSelect(String text) {
            maxTv.setText(text);
        }
    };

    /**
     * dismiss() runs before the null check, so either button closes the dialog even when no
     * listener is set. Example: picker1 left on "-5" and picker2 on "30" calls
     * onRightButtonClick(v, "-5", "30").
     */
    @Override
    public void onClick(View v) {
        dismiss();
        if (mClickListener == null) return;
        switch (v.getId()) {
            case R.id.dialog_double_button_cancel://取消
                mClickListener.onLeftButtonClick(v);
                break;
            case R.id.dialog_double_button_determine://确定
                mClickListener.onRightButtonClick(v, getMinText(), getMaxText());
                break;
        }
    }

    public interface OnButtonClickListener {
        void onLeftButtonClick(View v);

        void onRightButtonClick(View v, String min, String max);
    }
}
