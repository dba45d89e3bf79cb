/*
 * Switch that hides its on/off text, draws on a transparent background with a minimum size from
 * dimens, and swaps its track and thumb selectors between normal and disabled sets each time the
 * enabled state is set.
 */
package com.android.sun.intelligence.base.customview;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.SwitchCompat;
import android.util.AttributeSet;

import com.android.sun.R;

/**
 * describe: 开关按钮
 */
public class SwitchButton extends SwitchCompat {


    public SwitchButton(Context context) {
        super(context);
        init();
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SwitchButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        //关闭开关的文字效果
        setShowText(false);
        //根据可用状态设置样式
        setTrackThumb(isEnabled());
        setBackgroundColor(Color.TRANSPARENT);
        setMinWidth(getResources().getDimensionPixelOffset(R.dimen.sun_50));
        setMinHeight(getResources().getDimensionPixelOffset(R.dimen.sun_32));
    }

    @Override
    public void setEnabled(boolean enabled) {
        // The superclass updates the view state first, then the matching selectors are applied.
        super.setEnabled(enabled);
        setTrackThumb(enabled);
    }

    private void setTrackThumb(boolean enabled) {
        // Both drawables are chosen by the same flag, so track and thumb always come from the same
        // normal or disabled set.
        setTrackResource(enabled ? R.drawable.base_switch_button_track_normal_selector : R.drawable.base_switch_button_track_disable_selector);
        setThumbResource(enabled ? R.drawable.base_switch_button_thumb_normal_selector : R.drawable.base_switch_button_thumb_disable_selector);
    }
}
