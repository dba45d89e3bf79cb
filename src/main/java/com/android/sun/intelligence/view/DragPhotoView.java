/*
 * Extends PhotoView with a drag-down gesture that applies only while the image is not zoomed and
 * one finger is down. dispatchTouchEvent fills mTranslateX, mTranslateY, mScale and mAlpha. onDraw
 * reads them to paint a black backdrop at that alpha, then the image moved and shrunk about the
 * view centre. On release, OnExitListener gets the final offset and size, or restore animates the
 * four values back to rest.
 */
package com.android.sun.intelligence.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 未放大时可下拉退出的大图：下拉时图片跟手缩小、背景变淡，拖过 MAX_TRANSLATE_Y 松手退出，否则回弹；单击回调 OnTapListener
 */
public class DragPhotoView extends PhotoView {

    /**
     * Drag distance in px over which the backdrop fades to fully transparent; the scale reaches
     * MIN_SCALE halfway, at 250 px.
     */
    private static final int MAX_TRANSLATE_Y = 500;
    private static final float MIN_SCALE = 0.5f;

    public interface OnTapListener {
        void onTap(DragPhotoView view);
    }

    public interface OnExitListener {
        void onExit(DragPhotoView view, float translateX, float translateY, float width, float height);
    }

    private final Paint mPaint = new Paint();
    private float mDownX, mDownY;
    private float mTranslateX, mTranslateY;
    private float mScale = 1f;
    private int mAlpha = 255;
    private boolean isDragging;
    private boolean isMoved;
    private OnTapListener onTapListener;
    private OnExitListener onExitListener;

    public DragPhotoView(Context context) {
        this(context, null);
    }

    public DragPhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.BLACK);
    }

    public void setOnTapListener(OnTapListener listener) {
        onTapListener = listener;
    }

    public void setOnExitListener(OnExitListener listener) {
        onExitListener = listener;
    }

    /**
     * The alpha runs from 0 to 255 and applies to the backdrop only, from the next draw on.
     */
    public void setPaintAlpha(int alpha) {
        mAlpha = alpha;
        invalidate();
    }

    public float getCurrentLeft() {
        return mTranslateX;
    }

    public float getCurrentTop() {
        return mTranslateY;
    }

    /**
     * 退出动画开始前，把缩小后的图片位置换算成视图平移量，动画从当前位置接着走
     */
    public void finishAnimationCallBack() {
        // Moves the scaled image's top-left corner into the translation. With width 1000, mScale
        // 0.6 and mTranslateX 50, the result is -500 + 300 + 50 = -150. mScale is left as it is.
        mTranslateX = -getWidth() / 2f + getWidth() * mScale / 2f + mTranslateX;
        mTranslateY = -getHeight() / 2f + getHeight() * mScale / 2f + mTranslateY;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mPaint.setAlpha(mAlpha);
        // The backdrop is drawn before the canvas transforms, so it always fills the whole view.
        canvas.drawRect(0, 0, getWidth(), getHeight(), mPaint);
        canvas.translate(mTranslateX, mTranslateY);
        // Scaling happens about the view centre after the translate, so the shrunk image stays
        // centred on the drag offset.
        canvas.scale(mScale, mScale, getWidth() / 2f, getHeight() / 2f);
        super.onDraw(canvas);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Zoomed images and multi-touch go straight to PhotoView so pinch and pan work; the drag
        // fields are not reset on this path.
        if (getScale() > 1f || event.getPointerCount() > 1) {
            return super.dispatchTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownY = event.getY();
                isMoved = false;
                isDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - mDownY;
                // A drag starts only once the finger has gone more than 10 px down and further
                // vertically than horizontally. Upward or sideways moves stay with PhotoView.
                // Telling the parent not to intercept keeps an enclosing pager from taking the
                // gesture.
                if (!isDragging && dy > 10 && Math.abs(dy) > Math.abs(event.getX() - mDownX)) {
                    isDragging = true;
                    if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                }
                // Any move over 10 px on either axis rules out a tap for the rest of this gesture.
                if (Math.abs(dy) > 10 || Math.abs(event.getX() - mDownX) > 10) isMoved = true;
                if (isDragging) {
                    mTranslateX = event.getX() - mDownX;
                    // Moving back above the start point clamps at 0. E.g. dy 150 gives percent
                    // 0.3, scale 0.7 and alpha 178.
                    mTranslateY = Math.max(0, dy);
                    float percent = Math.min(1f, mTranslateY / MAX_TRANSLATE_Y);
                    mScale = Math.max(MIN_SCALE, 1f - percent);
                    mAlpha = (int) (255 * (1f - percent));
                    invalidate();
                    // Consumed while dragging, so PhotoView sees none of these moves.
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (isDragging) {
                    isDragging = false;
                    // Exit needs a drag of more than 30% of MAX_TRANSLATE_Y, i.e. over 150 px, and
                    // a listener. Anything else springs back.
                    if (mTranslateY > MAX_TRANSLATE_Y * 0.3f && onExitListener != null) {
                        onExitListener.onExit(this, mTranslateX, mTranslateY, getWidth(), getHeight());
                    } else {
                        restore();
                    }
                    return true;
                }
                if (!isMoved && event.getActionMasked() == MotionEvent.ACTION_UP && onTapListener != null) {
                    // PhotoView still receives the up event to finish its own gesture before the
                    // tap callback runs.
                    super.dispatchTouchEvent(event);
                    onTapListener.onTap(this);
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    private void restore() {
        // The start values are captured once. f runs from 1 to 0 over 200 ms, so each value moves
        // linearly to rest: translation 0, scale 1 and alpha 255.
        final float startX = mTranslateX, startY = mTranslateY, startScale = mScale;
        final int startAlpha = mAlpha;
        ValueAnimator animator = ValueAnimator.ofFloat(1f, 0f).setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float f = (float) animation.getAnimatedValue();
                mTranslateX = startX * f;
                mTranslateY = startY * f;
                mScale = 1f - (1f - startScale) * f;
                mAlpha = (int) (255 - (255 - startAlpha) * f);
                invalidate();
            }
        });
        animator.start();
    }
}
