/*
 * Vertical letter index that divides its height evenly among the entries of the static letters
 * array. onDraw highlights the entry at choose. dispatchTouchEvent maps the finger's y to an index
 * and, only when the index changes, notifies the listener and updates the floating TextView.
 * Lifting or cancelling clears the highlight and hides the overlay.
 */
package com.android.sun.intelligence.module.addressbook.views.sortList;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * 列表右侧的字母索引条。触摸或滑过字母时回调该字母，并在 setTextView 给的浮层中显示它。
 * 字母表 letters 由各列表按当前数据重设（共用）。
 */
public class SideBar extends View {
    /**
     * Public and static, so every SideBar draws the same array: replacing it for one list changes
     * all of them, and each bar shows the change on its next redraw.
     */
    public static String[] letters = {"☆", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P",
            "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};
    private OnTouchingLetterChangedListener listener;
    /**
     * Highlighted index, or -1 while the bar is not being touched.
     */
    private int choose = -1;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private TextView mTextDialog;

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }

    public SideBar(Context context) {
        this(context, null);
    }

    public SideBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SideBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // 12sp converted to pixels, so the size follows the user's font scale.
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setTextView(TextView textDialog) {
        mTextDialog = textDialog;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (letters.length == 0) {
            return;
        }
        // Integer division: a height of 560 with the default 28 entries gives 20 px per slot, and
        // leftover pixels stay unused at the bottom.
        int singleHeight = getHeight() / letters.length;
        for (int i = 0; i < letters.length; i++) {
            paint.setColor(i == choose ? Color.parseColor("#428eeb") : Color.parseColor("#6d6d6d"));
            // Each baseline sits at the bottom of its slot, e.g. the first entry at y = 20.
            canvas.drawText(letters[i], getWidth() / 2f, singleHeight * i + singleHeight, paint);
        }
    }

    /** 触摸位置 y 对应的字母下标 */
    private int indexAt(float y) {
        // Proportional mapping: y = 45 on a 560 px bar with 28 entries gives 2.25, so index 2,
        // which is "B"; clamping keeps fingers dragged above or below the bar on the end entries.
        int index = (int) (y / getHeight() * letters.length);
        return Math.max(0, Math.min(letters.length - 1, index));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (letters.length == 0 || getHeight() == 0) {
            // With nothing to show or no layout yet, events are consumed and nothing else happens.
            return true;
        }
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            choose = -1;
            if (mTextDialog != null) {
                mTextDialog.setVisibility(View.INVISIBLE);
            }
        } else {
            int c = indexAt(event.getY());
            // Only a change of index fires, so sliding within one letter does not repeat
            // callbacks.
            if (c != choose) {
                choose = c;
                if (listener != null) {
                    listener.onTouchingLetterChanged(letters[c]);
                }
                if (mTextDialog != null) {
                    mTextDialog.setText(letters[c]);
                    mTextDialog.setVisibility(View.VISIBLE);
                }
            }
        }
        invalidate();
        // Always returns true, so every touch inside the bar is consumed here.
        return true;
    }
}
