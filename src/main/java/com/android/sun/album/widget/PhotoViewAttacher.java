/*
 * Adds fit-to-view display, zoom and pan to an ImageView by driving its image matrix. The matrix
 * shown is baseMatrix, which centers and fits the drawable, followed by suppMatrix, which holds
 * the user's zoom and pan; apply combines the two. Touches go to the scale detector first, and to
 * the gesture detector only while no pinch is in progress. Size changes refit through the layout
 * listener; after a new drawable, callers run update themselves.
 */
package com.android.sun.album.widget;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

/**
 * 给 ImageView 加上缩放查看：图片按视图居中适配，双击放大/还原，双指缩放，放大后拖动，单击回调 OnViewTapListener
 */
public class PhotoViewAttacher implements View.OnTouchListener, View.OnLayoutChangeListener {

    /**
     * Upper bound for pinch zoom; a double tap zooms to 2x.
     */
    private static final float MAX_SCALE = 3f;

    public interface OnViewTapListener {
        void onViewTap(View view, float x, float y);
    }

    private final ImageView imageView;
    private final Matrix baseMatrix = new Matrix();
    private final Matrix suppMatrix = new Matrix();
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;
    private OnViewTapListener onViewTapListener;

    public PhotoViewAttacher(ImageView view) {
        imageView = view;
        view.setOnTouchListener(this);
        view.addOnLayoutChangeListener(this);
        // MATRIX scale type is required for the view to use the matrix set by apply.
        view.setScaleType(ImageView.ScaleType.MATRIX);
        gestureDetector = new GestureDetector(view.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (onViewTapListener != null) {
                    onViewTapListener.onViewTap(imageView, e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Double tap toggles: when zoomed in it resets to fit, otherwise it zooms 2x
                // around the tapped point.
                if (getScale() > 1f) {
                    suppMatrix.reset();
                } else {
                    suppMatrix.postScale(2f, 2f, e.getX(), e.getY());
                }
                apply();
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // At fit size the scroll is not consumed.
                if (getScale() <= 1f) return false;
                // Scroll distances are reported opposite to the finger's movement, so they are
                // negated to move the image with the finger.
                suppMatrix.postTranslate(-dx, -dy);
                apply();
                return true;
            }
        });
        scaleDetector = new ScaleGestureDetector(view.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Clamps the resulting scale to 1..3, then derives the step that reaches it.
                // Example: at 2.5 a pinch factor of 1.5 targets 3.75, which is clamped to 3, so
                // the step is 3 / 2.5 = 1.2.
                float target = Math.max(1f, Math.min(MAX_SCALE, getScale() * detector.getScaleFactor()));
                float factor = target / getScale();
                suppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                apply();
                return true;
            }
        });
    }

    public void setOnViewTapListener(OnViewTapListener listener) {
        onViewTapListener = listener;
    }

    /** 手势缩放倍数，1 为适配大小 */
    public float getScale() {
        // Reads only the x scale of suppMatrix; every postScale here uses the same x and y factor.
        float[] v = new float[9];
        suppMatrix.getValues(v);
        return v[Matrix.MSCALE_X];
    }

    /** 图片或视图大小变化后重新适配并复位缩放 */
    public void update() {
        suppMatrix.reset();
        baseMatrix.reset();
        Drawable d = imageView.getDrawable();
        int w = imageView.getWidth(), h = imageView.getHeight();
        // With no drawable, an unmeasured view, or a drawable without an intrinsic size,
        // baseMatrix stays identity.
        if (d != null && w > 0 && h > 0 && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
            RectF src = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            baseMatrix.setRectToRect(src, new RectF(0, 0, w, h), Matrix.ScaleToFit.CENTER);
        }
        apply();
    }

    private void apply() {
        Matrix m = new Matrix(baseMatrix);
        m.postConcat(suppMatrix);
        imageView.setImageMatrix(m);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        // Taps, double taps and scrolls are skipped during a pinch so they do not act on the same
        // touches.
        if (!scaleDetector.isInProgress()) {
            gestureDetector.onTouchEvent(event);
        }
        // While zoomed in, the pager must not take the drag.
        if (v.getParent() != null) {
            // Zoomed in, the parent may not intercept, so drags pan the image; at fit size it may.
            v.getParent().requestDisallowInterceptTouchEvent(getScale() > 1f);
        }
        // Always consumes the event so the detectors see the whole gesture.
        return true;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Only a change in size refits; a move that keeps the size keeps the current zoom.
        if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
            update();
        }
    }
}
