/*
 * A LinearLayout that reports on every measure pass whether the soft keyboard seems to be up. It
 * does so by comparing its own bottom edge with the bottom of the window's visible frame. The
 * listener is called on each pass, not only on changes, so it can receive the same value many
 * times in a row.
 */
package com.android.sun.intelligence.module.schedule.views;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 检测软键盘弹出的LinearLayout
 */
public class CommonLinearLayout extends LinearLayout {

    private KeyboardVisibilityListener visibilityListener;

    public CommonLinearLayout(Context context) {
        this(context, null);
    }

    public CommonLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (isKeyboardShown(this)) {
            Log.e("CommonLinearLayout", "show");
            if (visibilityListener != null) {
                visibilityListener.onVisibilityChanged(true);
            }
        } else {
            Log.e("CommonLinearLayout", "hide");
            if (visibilityListener != null) {
                visibilityListener.onVisibilityChanged(false);
            }
        }
    }

    private boolean isKeyboardShown(View rootView) {
        // Threshold in dp, scaled by density. At density 3 the limit is 300 px, so a bottom of
        // 2000 with a visible frame bottom of 1200 gives a difference of 800 and counts as shown.
        // getBottom comes from the last layout pass, not the one now being measured.
        final int softKeyboardHeight = 100;
        Rect r = new Rect();
        rootView.getWindowVisibleDisplayFrame(r);
        DisplayMetrics dm = rootView.getResources().getDisplayMetrics();
        int heightDiff = rootView.getBottom() - r.bottom;
        return heightDiff > softKeyboardHeight * dm.density;
    }


    public void setVisibilityListener(KeyboardVisibilityListener visibilityListener) {
        this.visibilityListener = visibilityListener;
    }

    public interface KeyboardVisibilityListener {
        void onVisibilityChanged(boolean visible);
    }
}
