/*
 * Holds every picker setting in public mutable fields with defaults: all five wheels, white theme,
 * 取消/确定 buttons, and gray normal and black selected wheel text at 15 sp. The three millisecond
 * times start at 0 and the callback starts as null.
 */
package com.android.sun.intelligence.view.TimePickerView.config;

import android.graphics.Color;

import com.android.sun.intelligence.view.TimePickerView.data.PickerTimeType;
import com.android.sun.intelligence.view.TimePickerView.listener.OnDateSetListener;

/**
 * 选择器的全部设置，由 DatePickerDialogView.Builder 填写
 */
public class PickerConfig {
    public PickerTimeType mType = PickerTimeType.ALL;
    public int mThemeColor = Color.WHITE;
    public String mCancelString = "取消";
    public String mSureString = "确定";
    public String mTitleString = "";
    public int mWheelTVNormalColor = Color.GRAY;
    public int mWheelTVSelectorColor = Color.BLACK;
    /**
     * NumericWheelAdapter reads this when it creates row views, while WheelView reads the two
     * colors on every rebuild.
     */
    public int mWheelTVSize = 15;
    public boolean cyclic;
    public long mMinMillseconds;
    public long mMaxMillseconds;
    public long mCurrentMillseconds;
    public OnDateSetListener mCallBack;
}
