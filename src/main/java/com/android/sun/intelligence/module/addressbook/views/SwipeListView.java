/*
 * Lets one row at a time slide left to reveal an area on its right, by scrolling the row view
 * itself. onInterceptTouchEvent records the press and the row under it and takes over the gesture
 * once it is clearly horizontal. onTouchEvent applies the same test to moves the list already
 * handles, then makes the row follow the finger and snap on release. mOpenView remembers the open
 * row, so a press on another row or a call to hiddenRight closes it.
 */
package com.android.sun.intelligence.module.addressbook.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

/**
 * 左滑显示右侧操作区（如删除）的 ListView。行布局在内容右边放一块 setRightViewWidth 宽的区域，
 * 横向滑动时整行跟手移动，松手过半则停在打开位置，否则收回；同一时刻只开一行。
 */
public class SwipeListView extends ListView {
    /**
     * 0 turns swiping off, because both handlers require a value above zero.
     */
    private int mRightViewWidth;
    /**
     * The platform's minimum drag in pixels before a move counts as a swipe.
     */
    private final int touchSlop;
    private float downX, downY;
    private boolean isHorizontal;
    /**
     * The child view under the press, not an adapter position; null when the press lands outside
     * every row.
     */
    private View mDownView;
    /**
     * The row currently scrolled open, or null.
     */
    private View mOpenView;

    public SwipeListView(Context context) {
        this(context, null);
    }

    public SwipeListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setRightViewWidth(int rightViewWidth) {
        mRightViewWidth = rightViewWidth;
    }

    public int getRightViewWidth() {
        return mRightViewWidth;
    }

    /** 收回已打开的行 */
    public void hiddenRight() {
        if (mOpenView != null) {
            mOpenView.scrollTo(0, 0);
            mOpenView = null;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                isHorizontal = false;
                int position = pointToPosition((int) downX, (int) downY);
                // pointToPosition returns an adapter position; subtracting the first visible
                // position gives the child index.
                mDownView = position == INVALID_POSITION ? null : getChildAt(position - getFirstVisiblePosition());
                // A press on another row closes the open one; a press on the open row leaves it so
                // it can be dragged shut.
                if (mOpenView != null && mOpenView != mDownView) {
                    hiddenRight();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                // The gesture counts as horizontal only when x movement beats both the slop and
                // the y movement, e.g. dx 30 and dy 10 with a slop of 24.
                if (mRightViewWidth > 0 && mDownView != null && Math.abs(dx) > touchSlop
                        && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                    isHorizontal = true;
                    // Returning true makes ListView send the rest of the gesture to onTouchEvent.
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The same horizontal test for gestures that reach onTouchEvent without being intercepted.
        if (!isHorizontal && ev.getAction() == MotionEvent.ACTION_MOVE && mRightViewWidth > 0 && mDownView != null
                && Math.abs(ev.getX() - downX) > touchSlop
                && Math.abs(ev.getX() - downX) > Math.abs(ev.getY() - downY)) {
            isHorizontal = true;
            // A copied event with its action set to cancel makes the list drop its own scroll or
            // press handling before the row starts following the finger; the copy is recycled, as
            // obtain requires.
            MotionEvent cancel = MotionEvent.obtain(ev);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.onTouchEvent(cancel);
            cancel.recycle();
        }
        if (isHorizontal && mDownView != null) {
            // An open row starts from its open offset, so dragging it right closes it.
            int start = mDownView == mOpenView ? mRightViewWidth : 0;
            // A leftward move increases the scroll: a closed row dragged 50 px left gets x = 50;
            // the result is clamped to 0..mRightViewWidth.
            int x = (int) (start - (ev.getX() - downX));
            x = Math.max(0, Math.min(mRightViewWidth, x));
            switch (ev.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    mDownView.scrollTo(x, 0);
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Snaps at half the width: with a width of 200, release at 120 opens the row
                    // and release at 80 closes it.
                    if (x > mRightViewWidth / 2) {
                        mDownView.scrollTo(mRightViewWidth, 0);
                        mOpenView = mDownView;
                    } else {
                        mDownView.scrollTo(0, 0);
                        if (mOpenView == mDownView) {
                            mOpenView = null;
                        }
                    }
                    isHorizontal = false;
                    return true;
            }
        }
        return super.onTouchEvent(ev);
    }
}
