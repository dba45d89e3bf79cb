/*
 * Keeps a crop rectangle in view coordinates inside the displayed image's bounds, draws a dimmed
 * frame and four corner handles around it, and lets touch move it or drag a corner to resize it,
 * optionally locked to a width/height ratio. Each onDraw recomputes the handle rectangles that
 * onTouchEvent later hit-tests, so hits follow the last drawn frame. applyCropImage maps the
 * rectangle through the matrix built by Matrix3's inverseMatrix() into pixel coordinates of the
 * main bitmap on a background task, and the result replaces the activity's bitmap. init must run
 * before onDraw, and setActivity before applyCropImage or backToMain.
 */
package com.xinlan.imageeditlibrary.editimage.utils;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.view.MotionEvent;
import android.view.View;

import com.xinlan.imageeditlibrary.BaseActivity;
import com.xinlan.imageeditlibrary.R;
import com.xinlan.imageeditlibrary.editimage.EditImageActivity;

/**
 * 裁剪
 */
public class CropUtils {
    /**
     * Side of each corner handle in pixels, and also the smallest width and height a resize may
     * leave the crop rectangle.
     */
    private int CIRCLE_WIDTH = 46;
    /**
     * Gesture state: IDLE between touches, MOVE while dragging the whole rectangle, SCALE while
     * dragging a corner.
     */
    private static int STATUS_IDLE = 0x1;
    private static int STATUS_MOVE = 0x2;
    private static int STATUS_SCALE = 0x3;
    private int status = STATUS_IDLE;
    private OnScaleListener onScaleListener;
    private Paint mBackgroundPaint;
    /**
     * The four bands painted outside cropRect, rebuilt on every draw.
     */
    private RectF backUpRect = new RectF();
    private RectF backLeftRect = new RectF();
    private RectF backRightRect = new RectF();
    private RectF backDownRect = new RectF();
    /**
     * Current crop area in view coordinates; every edit keeps it inside imageRect.
     */
    private RectF cropRect = new RectF();
    /**
     * Handle hit areas, CIRCLE_WIDTH square and centred on each corner, reset in onDraw.
     */
    private RectF leftTopCircleRect;
    private RectF rightTopCircleRect;
    private RectF leftBottomRect;
    private RectF rightBottomRect;
    /**
     * Source rectangle covering the whole handle bitmap, so the bitmap is scaled into each handle
     * rect.
     */
    private Rect circleRect = new Rect();
    // 当前选中的控制点1--4
    private int selectedControllerCicle;
    private Bitmap circleBit;
    /**
     * Position of the previous touch event, used to compute move deltas.
     */
    private float oldx, oldy;
    private Context mContext;
    /**
     * Bounds of the displayed image; cropRect is clamped to these.
     */
    private RectF imageRect = new RectF();
    /**
     * Snapshot of cropRect taken before a resize, used to roll back an invalid result.
     */
    private RectF tempRect = new RectF();
    /**
     * Width divided by height for a locked crop; any negative value means free cropping.
     */
    private float ratio = -1f;
    private View canvasView;
    private EditImageActivity activity;

    public CropUtils(View canvasView) {
        this.canvasView = canvasView;
    }

    public void init(Context context) {
        mContext = context;
        // Decodes the handle bitmap and sizes circleRect to it; onDraw dereferences both, so this
        // must run first.
        mBackgroundPaint = PaintUtil.newBackgroundPaint(mContext);

        circleBit = BitmapFactory.decodeResource(mContext.getResources(),
                R.drawable.sticker_rotate);

        circleRect.set(0, 0, circleBit.getWidth(), circleBit.getHeight());

        leftTopCircleRect = new RectF(0, 0, CIRCLE_WIDTH, CIRCLE_WIDTH);
        rightTopCircleRect = new RectF(leftTopCircleRect);
        leftBottomRect = new RectF(leftTopCircleRect);
        rightBottomRect = new RectF(leftTopCircleRect);
    }

    /**
     * Sets the image bounds and starts the crop at half the image's width and height, centred. For
     * example, a 400x300 image at the origin gives a crop of (100,75)-(300,225).
     */
    public void setCropRect(RectF r) {
        imageRect.set(r);
        cropRect.set(r);
        scaleRect(cropRect, 0.5f);

        canvasView.invalidate();
    }

    /**
     * Starts a ratio-locked crop centred on the image. For a landscape or square image, it takes
     * half the height and derives the width; otherwise it takes half the width and derives the
     * height. For example, a 400x300 image at ratio 1 gives dy=150 and dx=150, which become scale
     * factors 0.375 and 0.5, so the crop is 150x150 and centred.
     */
    public void setRatioCropRect(RectF imageRect, float ratio) {
        this.ratio = ratio;
        if (ratio < 0) {
            setCropRect(imageRect);
            return;
        }

        this.imageRect.set(imageRect);
        cropRect.set(imageRect);
        float dx, dy;
        if (cropRect.width() >= cropRect.height()) {
            dy = cropRect.height() / 2;
            dx = ratio * dy;
        } else {
            dx = imageRect.width() / 2;
            dy = dx / ratio;
        }
        // Turns the wanted sizes into fractions of the current size, which is the form scaleRect
        // expects.
        dx /= cropRect.width();
        dy /= cropRect.height();

        scaleRect(cropRect, dx, dy);
        canvasView.invalidate();
    }

    public void onDraw(Canvas canvas, boolean editMode) {
        int canvasWidth = canvasView.getWidth();
        int canvasHeight = canvasView.getHeight();
        // Before layout the view has no size, so nothing is drawn.
        if (canvasWidth <= 0 || canvasHeight <= 0) {
            return;
        }

        // The top and bottom bands span the full width; the left and right bands fill only the
        // height of the crop, so no region is painted twice.
        backUpRect.set(0, 0, canvasWidth, cropRect.top);
        backLeftRect.set(0, cropRect.top, cropRect.left, cropRect.bottom);
        backRightRect.set(cropRect.right, cropRect.top, canvasWidth,
                cropRect.bottom);
        backDownRect.set(0, cropRect.bottom, canvasWidth, canvasHeight);

        // In edit mode the area outside the crop is dimmed; otherwise the bands are drawn
        // transparent.
        mBackgroundPaint.setColor(editMode ? Color.parseColor("#B0000000") : Color.TRANSPARENT);

        canvas.drawRect(backUpRect, mBackgroundPaint);
        canvas.drawRect(backLeftRect, mBackgroundPaint);
        canvas.drawRect(backRightRect, mBackgroundPaint);
        canvas.drawRect(backDownRect, mBackgroundPaint);

        // Half the handle size (46 >> 1 = 23) centres each handle on its corner.
        int fillet = CIRCLE_WIDTH >> 1;

        leftTopCircleRect.set(cropRect.left - fillet, cropRect.top - fillet,
                cropRect.left + fillet, cropRect.top + fillet);
        rightTopCircleRect.set(cropRect.right - fillet, cropRect.top - fillet,
                cropRect.right + fillet, cropRect.top + fillet);
        leftBottomRect.set(cropRect.left - fillet, cropRect.bottom - fillet,
                cropRect.left + fillet, cropRect.bottom + fillet);
        rightBottomRect.set(cropRect.right - fillet, cropRect.bottom - fillet,
                cropRect.right + fillet, cropRect.bottom + fillet);
        // Handles are drawn only in edit mode, but their hit rects above are updated either way.
        if (editMode) {
            canvas.drawBitmap(circleBit, circleRect, leftTopCircleRect, null);
            canvas.drawBitmap(circleBit, circleRect, rightTopCircleRect, null);
            canvas.drawBitmap(circleBit, circleRect, leftBottomRect, null);
            canvas.drawBitmap(circleBit, circleRect, rightBottomRect, null);
        }
    }

    /**
     * Returns true when a press lands on a handle or inside the crop; otherwise it passes drawable
     * back. Handles are tested first, so a press on a corner resizes rather than moves, even where
     * the handle sticks out beyond cropRect.
     */
    public boolean onTouchEvent(MotionEvent event, boolean drawable) {
        final int action = event.getAction();
        float x, y;
        boolean consumed = drawable;
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                x = event.getX();
                y = event.getY();
                int circle = isSeletedControllerCircle(x, y);
                if (circle > 0) {
                    selectedControllerCicle = circle;
                    status = STATUS_SCALE;
                    consumed = true;
                } else if (cropRect.contains(x, y)) {
                    status = STATUS_MOVE;
                    consumed = true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                status = STATUS_IDLE;
                break;
            case MotionEvent.ACTION_MOVE:
                x = event.getX();
                y = event.getY();
                if (status == STATUS_SCALE) {
                    scaleCropController(x, y);
                } else if (status == STATUS_MOVE) {
                    float dx = x - oldx;
                    float dy = y - oldy;
                    translateCrop(dx, dy);
                }
                break;
        }
        // Updated after every event, so each MOVE delta is measured from the previous event, not
        // from the press.
        oldx = event.getX();
        oldy = event.getY();
        return consumed;
    }

    /**
     * Moves the crop by the finger delta, then pushes it back inside each image edge in turn. For
     * example, with the image left at 0, a crop left at 10 and dx of -30, the left edge goes to
     * -20 and is then shifted right by 20 to 0. If the crop is wider than the image, the
     * right-edge check runs last and wins.
     */
    private void translateCrop(float dx, float dy) {
        tempRect.set(cropRect);
        translateRect(cropRect, dx, dy);
        dx = imageRect.left - cropRect.left;
        if (dx > 0) {
            translateRect(cropRect, dx, 0);
        }
        dx = imageRect.right - cropRect.right;
        if (dx < 0) {
            translateRect(cropRect, dx, 0);
        }
        dy = imageRect.top - cropRect.top;
        if (dy > 0) {
            translateRect(cropRect, 0, dy);
        }
        dy = imageRect.bottom - cropRect.bottom;
        if (dy < 0) {
            translateRect(cropRect, 0, dy);
        }
        canvasView.invalidate();
    }

    private final static void translateRect(RectF rect, float dx, float dy) {
        rect.left += dx;
        rect.right += dx;
        rect.top += dy;
        rect.bottom += dy;
    }

    /**
     * Puts the dragged corner's two edges at the touch point, then either clamps the result (free
     * mode) or recomputes the height from the width and rolls back entirely if the result breaks a
     * bound.
     */
    private void scaleCropController(float stopX, float stopY) {
        tempRect.set(cropRect);
        switch (selectedControllerCicle) {
            case 0x1:
                cropRect.left = stopX;
                cropRect.top = stopY;
                break;
            case 0x2:
                cropRect.right = stopX;
                cropRect.top = stopY;
                break;
            case 0x3:
                cropRect.left = stopX;
                cropRect.bottom = stopY;
                break;
            case 0x4:
                cropRect.right = stopX;
                cropRect.bottom = stopY;
                break;
        }

        // With a free crop, each axis is checked on its own, so an invalid drag on one axis still
        // lets the other follow the finger.
        if (ratio < 0) {
            validateCropRect();
            canvasView.invalidate();
        } else {
            switch (selectedControllerCicle) {
                case 0x1:
                case 0x2:
                    // Top handles keep the new top and derive the bottom; bottom handles keep the
                    // new bottom and derive the top. For example, at ratio 2 a width of 200 forces
                    // a height of 100.
                    cropRect.bottom = cropRect.top
                            + (cropRect.right - cropRect.left) / ratio;
                    break;
                case 0x3:
                case 0x4:
                    cropRect.top = cropRect.bottom
                            - (cropRect.right - cropRect.left) / ratio;
                    break;
            }
            // Any edge outside the image, or a side shorter than CIRCLE_WIDTH, restores the
            // snapshot, so the locked rectangle is never partly clamped.
            if (cropRect.left < imageRect.left
                    || cropRect.right > imageRect.right
                    || cropRect.top < imageRect.top
                    || cropRect.bottom > imageRect.bottom
                    || cropRect.width() < CIRCLE_WIDTH
                    || cropRect.height() < CIRCLE_WIDTH) {
                cropRect.set(tempRect);
            }
            canvasView.invalidate();
        }
        if (onScaleListener != null) {
            // The listener receives -1 as its first argument and the current ratio as its second.
            onScaleListener.onScale(-1, ratio);
        }
    }

    /**
     * If an axis became shorter than CIRCLE_WIDTH, it restores that axis from tempRect, then
     * clamps every edge to imageRect. A corner dragged past the opposite edge gives a negative
     * width or height, which also triggers the restore.
     */
    private void validateCropRect() {
        if (cropRect.width() < CIRCLE_WIDTH) {
            cropRect.left = tempRect.left;
            cropRect.right = tempRect.right;
        }
        if (cropRect.height() < CIRCLE_WIDTH) {
            cropRect.top = tempRect.top;
            cropRect.bottom = tempRect.bottom;
        }
        if (cropRect.left < imageRect.left) {
            cropRect.left = imageRect.left;
        }
        if (cropRect.right > imageRect.right) {
            cropRect.right = imageRect.right;
        }
        if (cropRect.top < imageRect.top) {
            cropRect.top = imageRect.top;
        }
        if (cropRect.bottom > imageRect.bottom) {
            cropRect.bottom = imageRect.bottom;
        }
    }

    /**
     * Returns 1 to 4 for the top-left, top-right, bottom-left and bottom-right handles, or -1 for
     * none. Overlapping handles on a small crop resolve in that order.
     */
    private int isSeletedControllerCircle(float x, float y) {
        if (leftTopCircleRect.contains(x, y)) {
            return 0x1;
        } else if (rightTopCircleRect.contains(x, y)) {
            return 0x2;
        } else if (leftBottomRect.contains(x, y)) {
            return 0x3;
        } else if (rightBottomRect.contains(x, y)) {
            return 0x4;
        }
        return -1;
    }

    public RectF getCropRect() {
        // Returns a copy, so callers cannot change the live rectangle.
        return new RectF(cropRect);
    }

    /**
     * Scales about the centre by moving each side by half the size change. For example, a width of
     * 400 at sx 0.5 gives dx = (200 - 400) / 2 = -100, so left moves in by 100 and right moves in
     * by 100.
     */
    private static void scaleRect(RectF rect, float sx, float sy) {
        float cx = rect.width();
        float cy = rect.height();
        float dx = (sx * cx - cx) / 2;
        float dy = (sy * cy - cy) / 2;
        rect.left -= dx;
        rect.top -= dy;
        rect.right += dx;
        rect.bottom += dy;
    }

    public void scaleRect(RectF rect, float s) {
        scaleRect(rect, s, s);
    }

    public float getRatio() {
        return ratio;
    }
    public void setRatio(float ratio) {
        // Only stores the ratio; the current rectangle is not reshaped until setRatioCropRect or
        // the next corner drag.
        this.ratio = ratio;
    }
    public void setActivity(EditImageActivity activity) {
        this.activity = activity;
    }
    /**
     * Shows a loading dialog on the UI thread, cuts the crop out of the bitmap in the background,
     * then installs the result and leaves crop mode.
     */
    private final class CropImageTask extends
            AsyncTask<Bitmap, Void, Bitmap> {
        private Dialog dialog;
        @Override
        protected void onCancelled() {
            super.onCancelled();
            dialog.dismiss();
        }
        @TargetApi(11)
        @Override
        protected void onCancelled(Bitmap result) {
            super.onCancelled(result);
            dialog.dismiss();
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = BaseActivity.getLoadingDialog(activity,
                    R.string.saving_image, false);
            dialog.show();
        }
        @Override
        protected Bitmap doInBackground(Bitmap... params) {
            // A copy in view coordinates, which mapRect below rewrites in place.
            RectF cropRect = getCropRect();

            Matrix matrix=activity.mainImage.getImageViewMatrix();

            float[] values=new float[9];
            matrix.getValues(values);

            Matrix3 matrix3 = new Matrix3(values);
            matrix3 = matrix3.inverseMatrix();

            Matrix invert=new Matrix();
            invert.setValues(matrix3.getValues());
            // After this mapping, createBitmap reads cropRect as pixel coordinates of params[0].
            invert.mapRect(cropRect);

            // The int casts drop fractions. createBitmap throws IllegalArgumentException if the
            // region reaches past the bitmap or has zero width or height.
            return Bitmap.createBitmap(params[0], (int)cropRect.left,(int)cropRect.top,(int)cropRect.width(),(int)cropRect.height());
        }
        @Override
        protected void onPostExecute(Bitmap result) {
            super.onPostExecute(result);
            dialog.dismiss();
            if (result == null) {
                return;
            }
            activity.changeMainBitmap(result);
            // Resets the shape tool view's crop to the bounds of the new bitmap as shown by the
            // image view.
            activity.mShapeToolsView.setCropRect(activity.mainImage.getBitmapRect());
            backToMain();
        }
    }
    public void applyCropImage() {
        // Crops the activity's current main bitmap, so setActivity must have been called.
        new CropImageTask().execute(activity.mainBitmap);
    }
    /**
     * 退出裁剪状态
     */
    public void backToMain() {
        activity.mode = 0;
        canvasView.setVisibility(View.GONE);
        activity.mainImage.setScaleEnabled(true);
        setRatioCropRect(activity.mainImage.getBitmapRect(), -1);
    }
    public void setOnScaleListener(
            OnScaleListener onScaleListener) {
        this.onScaleListener = onScaleListener;
    }
    public interface OnScaleListener {
        void onScale(float x, float y);
    }
}
