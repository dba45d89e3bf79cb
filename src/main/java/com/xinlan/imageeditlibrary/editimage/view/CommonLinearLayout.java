/*
 * Detects the soft keyboard by comparing this layout's bottom with the bottom of the window's
 * visible frame on each measure pass. A gap larger than 100dp counts as shown and is passed to the
 * optional listener. The callback fires on every measure, not just when the state changes, so a
 * listener can receive the same value many times in a row.
 */
package com.xinlan.imageeditlibrary.editimage.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 通过线性布局，判断屏幕上键盘的变化，通知外部做键盘显示隐藏
 */
public class CommonLinearLayout extends LinearLayout {

    /**
     * 设置外部接口监听器
     * @param visibilityListener
     */
    public void setVisibilityListener(KeyboardVisibilityListener visibilityListener) {
        this.visibilityListener = visibilityListener;
    }

    /**
     * 定义内部接口,给外部用于接入内部值改变时的变化通知
     */
    public interface KeyboardVisibilityListener{
        void onVisibilityChanged(boolean keyboardVisible);
    }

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

    /**
     * 自定义view,测量自己的width和height
     * @param widthMeasureSpec
     * @param heightMeasureSpec
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measuring first keeps the normal layout result; the keyboard check only adds the
        // notification.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (isKeyboardShown(this)) {
            Log.e("CommonLinearLayout", "show");
            if (this.visibilityListener != null) {
                visibilityListener.onVisibilityChanged(true);
            }
        } else {
            Log.e("CommonLinearLayout", "hide");
            if (this.visibilityListener != null) {
                visibilityListener.onVisibilityChanged(false);
            }
        }
    }

    /**
     * 判断键盘是否展示
     * @param rootView
     * @return
     */
    private boolean isKeyboardShown(View rootView) {
        final int softKeyboardHeight = 100;
        Rect r = new Rect();
        rootView.getWindowVisibleDisplayFrame(r);
        DisplayMetrics dm = rootView.getResources().getDisplayMetrics();
        // Example: density 2.5 makes the threshold 250px; a bottom of 2000 against a visible
        // bottom of 1200 gives 800, reported as shown.
        int heightDiff = rootView.getBottom() - r.bottom;
        return heightDiff > softKeyboardHeight * dm.density;
    }

}
