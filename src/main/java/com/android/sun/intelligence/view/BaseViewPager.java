/*
 * A ViewPager for image browsing whose two touch hooks both wrap the superclass call in a try
 * block. An IllegalArgumentException thrown while a pinch zoom is going on is caught, and that
 * event is reported as not handled.
 */
package com.android.sun.intelligence.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 用于图片浏览的ViewPager：缩放图片的多点触控会让ViewPager抛出pointerIndex越界异常，这里吞掉它，
 * 该次事件不拦截。
 */
public class BaseViewPager extends ViewPager {
    public BaseViewPager(Context context) {
        super(context);
    }

    public BaseViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            // Returning false on the caught event leaves it with the child image, so the zoom
            // gesture keeps going.
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        try {
            return super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
