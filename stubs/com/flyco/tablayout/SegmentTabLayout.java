package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Arrays;

/**
 * Stand-in for FlycoTabLayout's SegmentTabLayout (library not on Maven Central): a segmented
 * control, one clickable tab per title; the current tab is filled with the indicator colour.
 */
public class SegmentTabLayout extends TabStrip {
    private int indicatorColor = Color.parseColor("#FF3F8CE8");
    private float indicatorCornerRadius;

    public SegmentTabLayout(Context context) {
        this(context, null);
    }

    public SegmentTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * defStyleAttr is ignored and attrs reach only FrameLayout; colours are set in code instead of
     * read from the layout's own XML attributes, as FlycoTabLayout does.
     */
    public SegmentTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs);
        textSelectColor = Color.WHITE;
        textUnselectColor = indicatorColor;
        updateTabs();
    }

    public void setTabData(String[] titles) {
        if (titles == null || titles.length == 0) {
            throw new IllegalStateException("Titles can not be NULL or EMPTY !");
        }
        buildTabs(Arrays.asList(titles), null, null);
    }

    public void setIndicatorColor(int indicatorColor) {
        this.indicatorColor = indicatorColor;
        updateTabs();
    }

    public void setIndicatorCornerRadius(float indicatorCornerRadius) {
        this.indicatorCornerRadius = indicatorCornerRadius;
        updateTabs();
    }

    @Override
    protected void updateTabs() {
        super.updateTabs();
        GradientDrawable frame = new GradientDrawable();
        frame.setStroke(dp(1), indicatorColor);
        frame.setCornerRadius(indicatorCornerRadius);
        setBackground(frame);
        for (int i = 0; i < getTabCount(); i++) {
            TextView title = getTitleView(i);
            if (i == currentTab) {
                GradientDrawable fill = new GradientDrawable();
                fill.setColor(indicatorColor);
                fill.setCornerRadius(indicatorCornerRadius);
                title.setBackground(fill);
            } else {
                title.setBackground(null);
            }
        }
    }
}
