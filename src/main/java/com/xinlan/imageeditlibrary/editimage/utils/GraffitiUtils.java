/*
 * A freehand drawing layer: each touch stroke is drawn at once into an offscreen bitmap the size
 * of the view, and is also recorded, with a copy of its paint, in bank under an increasing stroke
 * number. undo and clear drop entries and set needRebuild, so the next onDraw wipes the bitmap and
 * replays the remaining strokes in insertion order. applySaveLabelTag merges the layer into the
 * activity's main bitmap through a StickerTask subclass, scaling and offsetting it by the matrix
 * that task supplies. init must run before colour, width or touch calls, onMeasure creates the
 * bitmap, and setActivity must come before touch input.
 */
package com.xinlan.imageeditlibrary.editimage.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.support.annotation.NonNull;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;

import com.xinlan.imageeditlibrary.editimage.EditImageActivity;
import com.xinlan.imageeditlibrary.editimage.task.StickerTask;
import com.xinlan.imageeditlibrary.editimage.view.CustomPaintItem;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Set;

/**
 * 涂鸦
 */
public class GraffitiUtils {

    /**
     * Offscreen layer that mPaintCanvas draws into; recreated by onMeasure, reset and after
     * detach.
     */
    private Bitmap mDrawBit;
    private Canvas mPaintCanvas = null;
    /**
     * With alpha 0 and DST_IN, each pixel under the stroke is multiplied by zero source alpha,
     * which clears the layer there.
     */
    private Paint mEraserPaint;
    private Paint mPaint;
    private boolean eraser;
    private int mColor;

    private int paintColor;
    private float last_x;
    private float last_y;
    /**
     * Recorded strokes keyed 1..strokeCount; LinkedHashMap keeps insertion order, so a replay
     * matches drawing order.
     */
    private LinkedHashMap<Integer, CustomPaintItem> bank = new LinkedHashMap<>();
    /**
     * Strokes removed by undo, stored under their former numbers.
     */
    private LinkedHashMap<Integer, CustomPaintItem> delbank = new LinkedHashMap<>();
    private CustomPaintItem curItem;

    /**
     * Key of the most recent stroke, which is the one undo removes.
     */
    private int strokeCount;
    private SurfaceHolder sh;
    /**
     * When true, the next onDraw rebuilds the layer from bank.
     */
    private boolean needRebuild = false;


    /**
     * Helper paint used only to wipe the layer during a rebuild.
     */
    private Paint paint;
    private PorterDuffXfermode clearPorterDuffXfermode;
    private PorterDuffXfermode srcPorterDuffXfermode;
    private View canvasView;
    private EditImageActivity activity;
    private SaveCustomPaintTask mSavePaintImageTask;

    public GraffitiUtils(@NonNull View canvasView) {
        this.canvasView = canvasView;
    }


    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Creates the layer lazily from the measured size; createBitmap throws if either dimension
        // is 0.
        if (mDrawBit == null) {
            generatorBit();
        }
    }

    /**
     * Empties both maps; the rebuild this schedules wipes the layer and replays nothing.
     */
    public void clear() {
        bank.clear();
        delbank.clear();
        this.strokeCount = 0;
        this.needRebuild = true;
        canvasView.invalidate();
        if (this.activity != null) {
            this.activity.changeState = 0;
        }
    }

    public void setPaintColor(int color) {
        this.paintColor = color;
        // Both setPaintColor and setColor change the live stroke paint that is copied at each
        // touch-down.
        mPaint.setColor(this.paintColor);
    }


    private void generatorBit() {
        mDrawBit = Bitmap.createBitmap(canvasView.getMeasuredWidth(), canvasView.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        mPaintCanvas = new Canvas(mDrawBit);
    }

    public void init(Context context) {

        paint = new Paint();
        clearPorterDuffXfermode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
        srcPorterDuffXfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC);

        mPaint = new Paint();

        mPaint.setAntiAlias(true);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeWidth(10);
        mPaint.setDither(true);
        mPaint.setAntiAlias(true);

        mEraserPaint = new Paint();
        mEraserPaint.setAlpha(0);
        mEraserPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        mEraserPaint.setAntiAlias(true);
        mEraserPaint.setDither(true);
        mEraserPaint.setStyle(Paint.Style.STROKE);
        mEraserPaint.setStrokeJoin(Paint.Join.ROUND);
        mEraserPaint.setStrokeCap(Paint.Cap.ROUND);
        mEraserPaint.setStrokeWidth(40);
    }

    /**
     * Returns a new paint with the same defaults as mPaint, so each stored stroke owns its paint.
     */
    public Paint generatePaint() {
        Paint mPaint = new Paint();

        mPaint.setAntiAlias(true);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeWidth(10);
        mPaint.setDither(true);
        mPaint.setAntiAlias(true);
        return mPaint;
    }


    public void setColor(int color) {
        this.mColor = color;
        mPaint.setColor(mColor);
    }

    public void setWidth(float width) {
        mPaint.setStrokeWidth(width);
    }

    public void onDraw(Canvas canvas) {
        if (needRebuild) {
            if (mPaintCanvas != null) {
                mPaintCanvas.drawColor(Color.TRANSPARENT);
                // Drawing a full-canvas paint in CLEAR mode sets every pixel to transparent; the
                // mode is then switched to SRC.
                paint.setXfermode(clearPorterDuffXfermode);
                mPaintCanvas.drawPaint(paint);
                paint.setXfermode(srcPorterDuffXfermode);
                Set<Integer> datas = bank.keySet();
                for (Integer key : datas) {
                    CustomPaintItem customPaintItem = bank.get(key);
                    ArrayList<Point> paths = customPaintItem.getPathList();
                    // Replays each stroke as segments between consecutive points, so a stroke with
                    // a single point draws nothing.
                    for (int i = 0; i < (paths.size() - 1); i++) {
                        Point A = paths.get(i);
                        Point B = paths.get(i + 1);
                        mPaintCanvas.drawLine(A.x, A.y, B.x, B.y, customPaintItem.getPaint());
                    }
                }
            }
            needRebuild = false;
        }
        if (mDrawBit != null) {
            // Draws the layer at the view's origin on top of whatever the caller has drawn.
            canvas.drawBitmap(mDrawBit, 0, 0, null);
        }
    }

    public void undo() {
        // Moves the latest stroke to delbank and schedules a rebuild without it.
        CustomPaintItem dostroy = bank.get(strokeCount);
        delbank.put(strokeCount, dostroy);
        bank.remove(strokeCount);
        strokeCount--;
        needRebuild = true;
        canvasView.invalidate();

        // Once no strokes remain, the activity's changeState goes back to 0, so activity must be
        // set.
        if (bank.size() == 0) {
            activity.changeState = 0;
        }
    }

    public boolean onTouchEvent(MotionEvent event, boolean drawable) {
        float x = event.getX();
        float y = event.getY();
        boolean consumed = drawable;
        // Uses the raw action rather than masking it, so only single-touch DOWN, UP, CANCEL and
        // MOVE are handled.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                consumed = true;
                last_x = x;
                last_y = y;
                curItem = new CustomPaintItem();
                // The current colour and width are copied so the stored stroke replays as drawn.
                Paint paint = generatePaint();
                paint.setColor(mPaint.getColor());
                paint.setStrokeWidth(mPaint.getStrokeWidth());
                curItem.setPaint(paint);
                curItem.addPoint(x, y);
                // Pre-increment gives keys 1, 2, 3 and so on, which keep matching strokeCount for
                // undo.
                bank.put(++strokeCount, curItem);
                this.activity.changeState = 2;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Reports the end of a stroke as not consumed; the stroke is already recorded.
                consumed = false;
                break;
            case MotionEvent.ACTION_MOVE:
                consumed = true;
                curItem.addPoint(x, y);
                // Draws only the newest segment into the layer, so a move costs one line rather
                // than a rebuild.
                mPaintCanvas.drawLine(last_x, last_y, x, y, eraser ? mEraserPaint : mPaint);
                last_x = x;
                last_y = y;
                canvasView.postInvalidate();
                break;
        }

        return consumed;
    }

    /**
     * Frees the layer but keeps bank and sets needRebuild, so the strokes can be replayed once a
     * new bitmap exists.
     */
    public void onDetachedFromWindow() {
        if (mDrawBit != null && !mDrawBit.isRecycled()) {
            mDrawBit.recycle();
        }
        mDrawBit = null;
        needRebuild = true;
    }

    public Bitmap getPaintBit() {
        // Returns the live layer, not a copy.
        return mDrawBit;
    }

    /**
     * Replaces the layer with a blank one at the current measured size; bank and needRebuild are
     * left untouched.
     */
    public void reset() {
        if (mDrawBit != null && !mDrawBit.isRecycled()) {
            mDrawBit.recycle();
        }
        generatorBit();
    }

    public void setActivity(EditImageActivity activity) {
        this.activity = activity;
    }

    public void applySaveLabelTag() {
        // Cancels a save still running before starting a new one on the current main bitmap.
        if (mSavePaintImageTask != null && !mSavePaintImageTask.isCancelled()) {
            mSavePaintImageTask.cancel(true);
        }
        mSavePaintImageTask = new SaveCustomPaintTask(activity);
        mSavePaintImageTask.execute(activity.mainBitmap);
    }

    private final class SaveCustomPaintTask extends StickerTask {
        public SaveCustomPaintTask(EditImageActivity activity) {
            super(activity);
        }

        @Override
        public void handleImage(Canvas canvas, Matrix m) {
            float[] f = new float[9];
            m.getValues(f);
            int dx = (int) f[Matrix.MTRANS_X];
            int dy = (int) f[Matrix.MTRANS_Y];
            float scale_x = f[Matrix.MSCALE_X];
            float scal_y = f[Matrix.MSCALE_Y];

            canvas.save();
            canvas.translate(dx, dy);
            canvas.scale(scale_x, scal_y);
            if (getPaintBit() != null) {
                canvas.drawBitmap(getPaintBit(), 0, 0, null);// 此处绘制涂鸦的东西到画面上
            }
            canvas.restore();
        }

        @Override
        public void onPostResult(Bitmap result) {
            // After the merge, a blank layer and empty stroke maps mean the drawing is not applied
            // twice. The merged bitmap then becomes the main bitmap and is passed to any listener.
            reset();/*重新生成画布*/
            bank.clear();
            delbank.clear();
            strokeCount = 0;
            activity.changeMainBitmap(result);
            if (onMergeLayersListener != null) {
                onMergeLayersListener.onMergeLayersResult(result);
            }
        }
    }

    private OnMergeLayersListener onMergeLayersListener;

    public void setOnMergeLayersListener(OnMergeLayersListener onMergeLayersListener) {
        this.onMergeLayersListener = onMergeLayersListener;
    }
}
