/*
 * Shows a drawable through the ImageView matrix: the base matrix fits and centres it in the view,
 * the supplementary matrix holds the pinch, pan and double-tap zoom applied after it, and
 * applyMatrix pushes their product to the view after each change. Touch events go to a scale
 * detector and then, when no pinch is in progress, to a gesture detector; single taps reach
 * addLabelPosition even with zoom disabled. getImageViewMatrix, transferToViewPosFromScreenPos and
 * getBitmapRect expose the combined mapping to other code.
 */
package com.xinlan.imageeditlibrary.editimage.view.imagezoom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 可缩放、拖动的图片视图：图片先按视图大小居中适配（基础矩阵），手势缩放/拖动叠加在其上（附加矩阵）。
 * 单击交给 addLabelPosition，由子类决定是否添加标签。
 */
public class ImageViewTouch extends ImageView {

    /**
     * Upper bound of the pinch zoom; a double tap only doubles from a zoom of at most 1.
     */
    private static final float MAX_SCALE = 4f;

    private final Matrix mBaseMatrix = new Matrix();
    private final Matrix mSuppMatrix = new Matrix();
    /**
     * Scratch for the product; getImageViewMatrix returns a copy, so callers can't alter it.
     */
    private final Matrix mDisplayMatrix = new Matrix();
    private boolean mScaleEnabled = true;
    private GestureDetector mGestureDetector;
    private ScaleGestureDetector mScaleDetector;

    public ImageViewTouch(Context context) {
        this(context, null);
    }

    public ImageViewTouch(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    protected void init() {
        // MATRIX scale type makes ImageView draw with the matrix set by setImageMatrix.
        setScaleType(ScaleType.MATRIX);
        mGestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                addLabelPosition(e);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // No panning at fit size or below.
                if (!mScaleEnabled || getScale() <= 1f) return false;
                mSuppMatrix.postTranslate(-distanceX, -distanceY);
                applyMatrix();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (!mScaleEnabled) return false;
                if (getScale() > 1f) {
                    mSuppMatrix.reset();
                } else {
                    mSuppMatrix.postScale(2f, 2f, e.getX(), e.getY());
                }
                applyMatrix();
                return true;
            }
        });
        mScaleDetector = new ScaleGestureDetector(getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                if (!mScaleEnabled) return false;
                // Clamps the result to [1, MAX_SCALE] and posts the relative factor; e.g. at 3.5x
                // a pinch factor of 1.5 aims at 5.25, is clamped to 4, and scales by 4/3.5.
                float target = Math.max(1f, Math.min(MAX_SCALE, getScale() * detector.getScaleFactor()));
                float factor = target / getScale();
                mSuppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                applyMatrix();
                return true;
            }
        });
    }

    /** 标签图片，由子类使用 */
    public void setLabelBitmap(Bitmap labelBitmap) {
    }

    /** 单击位置，由子类添加标签 */
    protected void addLabelPosition(MotionEvent e) {
    }

    public void setScaleEnabled(boolean enabled) {
        mScaleEnabled = enabled;
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        // A new image starts unzoomed and refitted.
        mSuppMatrix.reset();
        updateBaseMatrix();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed) updateBaseMatrix();
    }

    private void updateBaseMatrix() {
        Drawable d = getDrawable();
        mBaseMatrix.reset();
        int w = getWidth(), h = getHeight();
        // Without a drawable, a laid-out size or an intrinsic size, the base stays identity.
        if (d != null && w > 0 && h > 0 && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
            // Fit-center: e.g. a 4000x3000 image in a 1080x1920 view scales by 0.27 to 1080x810
            // and shifts down by (1920-810)/2 = 555.
            float scale = Math.min(w / (float) d.getIntrinsicWidth(), h / (float) d.getIntrinsicHeight());
            mBaseMatrix.postScale(scale, scale);
            mBaseMatrix.postTranslate((w - d.getIntrinsicWidth() * scale) / 2f, (h - d.getIntrinsicHeight() * scale) / 2f);
        }
        applyMatrix();
    }

    private void applyMatrix() {
        setImageMatrix(getImageViewMatrix());
        invalidate();
    }

    /** 图片像素坐标到视图坐标的当前矩阵 */
    public Matrix getImageViewMatrix() {
        mDisplayMatrix.set(mBaseMatrix);
        // postConcat applies the gesture matrix after the fit, so pinch focus and pan are in view
        // coordinates.
        mDisplayMatrix.postConcat(mSuppMatrix);
        return new Matrix(mDisplayMatrix);
    }

    /** 视图上的点换算成图片像素坐标 */
    public Point transferToViewPosFromScreenPos(Point screenPoint) {
        Matrix inverse = new Matrix();
        getImageViewMatrix().invert(inverse);
        float[] pt = {screenPoint.x, screenPoint.y};
        inverse.mapPoints(pt);
        // The cast truncates toward zero.
        return new Point((int) pt[0], (int) pt[1]);
    }

    /** 手势带来的缩放倍数（1 为适配大小） */
    public float getScale() {
        float[] v = new float[9];
        mSuppMatrix.getValues(v);
        // The x scale equals the zoom because the gesture matrix only gets uniform scales and
        // translations.
        return v[Matrix.MSCALE_X];
    }

    /** 图片在视图中显示的区域 */
    public RectF getBitmapRect() {
        Drawable d = getDrawable();
        if (d == null) return new RectF();
        RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        getImageViewMatrix().mapRect(rect);
        return rect;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mScaleDetector.onTouchEvent(event);
        // The gesture detector skips events during a pinch so the fingers don't also scroll or
        // tap; returning true keeps the event stream coming.
        if (!mScaleDetector.isInProgress()) {
            mGestureDetector.onTouchEvent(event);
        }
        return true;
    }
}
