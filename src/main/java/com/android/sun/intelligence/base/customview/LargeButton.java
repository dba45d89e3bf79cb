/*
 * Draws a large rounded button whose background selector depends on its type (1 main, 2 assist, 3
 * warning, any other value treated as main) and that can show a spinning loading icon to the left
 * of its centred text. The icon is a bitmap made from a drawable chosen by type. A Handler
 * runnable adds 36 degrees every 100 ms and invalidates, and onDraw rotates the canvas by that
 * angle before drawing the bitmap. The rotation stops on detach and restarts on attach or in
 * setShowProgress, each time after pending posts are removed, so only one chain runs.
 */
package com.android.sun.intelligence.base.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.android.sun.R;
import com.android.sun.intelligence.utils.BitmapUtils;

/**
 * @description:大按钮
 */
public class LargeButton extends BaseRoundTextView {

    private Drawable drawableProgress;
    private Bitmap bitmapProgress;

    private int buttonType;  //1 主按钮  2 辅按钮  3 警告按钮

    public LargeButton(Context context) {
        super(context);
        initAttr(context, null);
    }

    public LargeButton(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAttr(context, attrs);
    }

    public LargeButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttr(context, attrs);
    }

    private void initAttr(Context context, @Nullable AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedAttr = context.obtainStyledAttributes(attrs, R.styleable.LargeButton);

            // The first attribute gives the type, defaulting to 1. The drawable read from the
            // second attribute is later replaced by initDrawableProgress, which picks the icon by
            // type.
            buttonType = typedAttr.getInt(0, 1);
            drawableProgress = typedAttr.getDrawable(1);
            isShowProgress = typedAttr.getBoolean(2, false);


            typedAttr.recycle();
        } else {
            buttonType = 1;
        }


        // mTextPaint is set by a field initializer, which runs after the superclass constructor
        // and before this body, so it exists here. It only measures the text width for onDraw,
        // using the text size taken at this point.
        mTextPaint.setStyle(Paint.Style.FILL);
        mTextPaint.setTextSize(getTextSize());

        // The background is chosen only here; setButtonType does not change it later.
        setBackground(getBackByType(buttonType));

        initDrawableProgress();

        if (isShowProgress && drawableProgress != null) {
            bitmapProgress = BitmapUtils.drawableToBitmap(drawableProgress);
            //每100ms更新进度条角度，并刷新界面
            mHandler.post(runnable);
        }
    }

    /**
     * Type 2 gets the plain loading icon, and every other type gets the white one.
     */
    private void initDrawableProgress() {
        if (buttonType == 2) {
            drawableProgress = getResources().getDrawable(R.mipmap.loading_22);
        } else {
            drawableProgress = getResources().getDrawable(R.mipmap.loading_22_white);
        }
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Removing pending posts first stops a second chain from starting when the runnable is
        // already queued.
        mHandler.removeCallbacks(runnable);
        if (isShowProgress && bitmapProgress != null) {
            mHandler.post(runnable);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        mHandler.removeCallbacks(runnable);
        super.onDetachedFromWindow();
    }

    /**
     * Only the progress drawable changes. The background and any bitmap already made stay the same
     * until setShowProgress rebuilds the bitmap.
     */
    public void setButtonType(int type) {
        this.buttonType = type;
        initDrawableProgress();
    }

    public int getButtonType() {
        return buttonType;
    }


    /**
     * 是否显示转圈动画
     */
    private boolean isShowProgress;

    /**
     * Turning this off stops the rotation chain but keeps the bitmap, which onDraw then skips.
     * Turning it on rebuilds the bitmap from the current type's drawable.
     */
    public void setShowProgress(boolean showProgress) {
        this.isShowProgress = showProgress;

        initDrawableProgress();

        mHandler.removeCallbacks(runnable);
        if (isShowProgress && drawableProgress != null) {
            bitmapProgress = BitmapUtils.drawableToBitmap(drawableProgress);
            //每100ms更新进度条角度，并刷新界面
            mHandler.post(runnable);
        }

        invalidate();
    }


    private TextPaint mTextPaint = new TextPaint();

    private Drawable getBackByType(int buttonType) {
        Drawable drawable;

        switch (buttonType) {
            case 1:
                drawable = getResources().getDrawable(R.drawable.base_round_large_main_button_selector);
                break;
            case 2:
                drawable = getResources().getDrawable(R.drawable.base_round_large_assist_button_selector);
                break;
            case 3:
                drawable = getResources().getDrawable(R.drawable.base_round_large_warn_button_selector);
                break;

            default:
                drawable = getResources().getDrawable(R.drawable.base_round_large_main_button_selector);
                break;
        }

        return drawable;
    }

    //定义初始角度变量
    int degrees = 0;
    //定义一个矩阵量
    Matrix matrix = new Matrix();
    int radius = 0;

    //定时更新图片角度
    Handler mHandler = new Handler();
    /**
     * Each run adds 36 to degrees, so ten runs, about one second, make a full turn. The runnable
     * posts itself again, so the loop continues until removeCallbacks is called.
     */
    Runnable runnable = new Runnable() {

        @Override
        public void run() {
            //每100ms发送一次角度值变化
            matrix.postRotate(degrees += 36, radius / 2, radius / 2);
            invalidate();
            mHandler.postDelayed(runnable, 100);
        }
    };

    @Override
    protected void onDraw(Canvas canvas) {
        // Saving and restoring around the superclass drawing keeps any canvas change it makes from
        // moving the icon.
        int resumeCount = canvas.save();
        super.onDraw(canvas);
        canvas.restoreToCount(resumeCount);

        if (isShowProgress && bitmapProgress != null) {
            int textWidth = 0;
            if (!TextUtils.isEmpty(getText())) {
                textWidth = (int) mTextPaint.measureText(getText().toString());
            }

            // Puts the icon just left of the centred text. For example, width 300, text width 100,
            // padding 8 and a 22px bitmap give left = 100 - 8 - 22 = 70, and height 48 gives top =
            // 13.
            int left = (canvas.getWidth() - textWidth) / 2 - getCompoundDrawablePadding() - bitmapProgress.getWidth();
            int top = (canvas.getHeight() - bitmapProgress.getHeight()) / 2;

            // Rotating around the bitmap's centre makes the icon spin in place; with left 70, top
            // 13 and a 22px bitmap the pivot is (81, 24).
            canvas.rotate(degrees, left + bitmapProgress.getWidth() / 2, top +  bitmapProgress.getHeight() / 2);
            canvas.drawBitmap(bitmapProgress, left, top, null);
        }
    }
}
