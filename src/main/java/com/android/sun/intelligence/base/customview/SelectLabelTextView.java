/*
 * Draws a tag-style label on top of BaseRoundTextView's paints: a rounded rectangle or a circle
 * with a border, centred text, and optionally a bitmap over the top-right corner. initAttr runs
 * from every constructor; it reads the type, the corner drawable and the show flag, and converts
 * the drawable to a bitmap once. onDraw sets the paint colours, then hands off to drawRoundRectBG
 * or draws the circle itself. It paints the corner bitmap last, only for type 1 with the flag set.
 * In that same case drawRoundRectBG shrinks its rectangle so the image overlaps the corner.
 */
package com.android.sun.intelligence.base.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.android.sun.R;
import com.android.sun.intelligence.utils.BitmapUtils;

/**
 * describe: 标签样式
 */
public class SelectLabelTextView extends BaseRoundTextView {

    //标签的类型 有边框，无边框，禁用
    private int buttonType;
    private Drawable drawableTopRight;
    private boolean isShowRightTopImg = false;
    private Bitmap bitmap;
    private Paint mImgPaint = new Paint();


    public SelectLabelTextView(Context context) {
        super(context);
        initAttr(context, null);
    }

    public SelectLabelTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAttr(context, attrs);
    }

    public SelectLabelTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttr(context, attrs);
    }

    /**
     * Without XML attributes the type falls back to 1, the bordered style, and the corner image
     * stays hidden.
     */
    private void initAttr(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SelectLabelTextView);
            //属性索引：0 按钮类型，1 右上角图片，2 是否显示右上角图片
            buttonType = typedArray.getInt(0, 1);
            drawableTopRight = typedArray.getDrawable(1);
            isShowRightTopImg = typedArray.getBoolean(2, false);
            typedArray.recycle();
        } else {
            buttonType = 1;
        }
        // The delete icon is the fallback, so bitmap is non-null after construction; onDraw and
        // drawRoundRectBG read its width and height.
        if (drawableTopRight == null) {
            drawableTopRight = getResources().getDrawable(R.mipmap.public_tag_delete);
        }

        // The conversion happens once here, and each draw reuses the bitmap instead of converting
        // the drawable again.
        bitmap = BitmapUtils.drawableToBitmap(drawableTopRight);
        // The background is chosen from the type read above.
        setBackground(getBackByType(buttonType));
    }

    /**
     * 设置按钮类型
     */
    public void setButtonType(int buttonType) {
        this.buttonType = buttonType;
        setBackground(getBackByType(buttonType));
        invalidate();
    }

    public int getButtonType() {
        return buttonType;
    }


    /**
     * A null drawable is stored but the previous bitmap is kept, so drawing keeps the old image.
     */
    public void setDrawableTopRight(Drawable drawableTopRight) {
        this.drawableTopRight = drawableTopRight;
        if (null != drawableTopRight) {
            bitmap = BitmapUtils.drawableToBitmap(drawableTopRight);
        }
        invalidate();
    }

    public Drawable getDrawableTopRight() {
        return drawableTopRight;
    }


    /**
     * No invalidate here, so the change shows on the next redraw triggered elsewhere.
     */
    public void setShowRightTopImg(boolean showRightTopImg) {
        isShowRightTopImg = showRightTopImg;
    }

    public boolean isShowRightTopImg() {
        return isShowRightTopImg;
    }

    /**
     * 根据按钮类型，获取对应的样式（一些按钮会改变颜色，一些按钮会有临时的背景）
     */
    private Drawable getBackByType(int buttonType) {
        // Type 1 returns the bordered selector. Type 2 also sets a white border colour and returns
        // the borderless selector. Type 3 and any other value return the current background, so
        // setBackground leaves it as it was.
        switch (buttonType) {
            case 1:
                return getResources().getDrawable(R.drawable.base_round_select_has_border_button_selector);

            case 2:
                setBorderColor(Color.WHITE);
                return getResources().getDrawable(R.drawable.base_round_select_no_border_button_selector);

            case 3:
                break;
        }
        return getBackground();
    }


    /**
     * Colours are reapplied on every draw, so changes to the text colour, background colour or
     * enabled state show without extra setup.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        //设置填充的颜色
        mFillPaint.setColor(getBackGroundColor());
        //设置当前的文字颜色
        mTextPaint.setColor(getCurrentTextColor());

        //设置 边框，如果按钮是不可用的，设置颜色为正常时候的填充颜色
        if (!isEnabled()) {
            // When disabled, the border takes the fill colour, so it blends into the background
            // instead of standing out.
            mBorderPaint.setColor(getBackGroundColor());
        } else {
            mBorderPaint.setColor(mBorderColor);
        }
        //不是圆形的
        if (!isCircle) {
            drawRoundRectBG(canvas);
        } else {
            // A zero radius is replaced lazily with the default and kept for later draws.
            if (mRadius == 0) {
                mRadius = getDefaultRadius();
            }
            //绘制填充背景
            mFillPaint.setStyle(Paint.Style.FILL);
            float centerX = getPaddingLeft() + mRadius;
            float centerY = getPaddingTop() + mRadius;
            // The fill circle is shrunk by the border width so the stroke drawn at mRadius covers
            // its edge; with radius 20 and border 2 the fill radius is 18.
            canvas.drawCircle(centerX, centerY, mRadius - mBorderWid, mFillPaint);

            //绘制圆形的边框，如果有边框的话
            if (mBorderWid > 0) {
                mBorderPaint.setStyle(Paint.Style.STROKE);
                mBorderPaint.setColor(mBorderColor);
                mBorderPaint.setStrokeWidth(mBorderWid);
                canvas.drawCircle(centerX, centerY, mRadius, mBorderPaint);
            }

            if (!TextUtils.isEmpty(getText())) {
                Paint.FontMetrics metrics = mTextPaint.getFontMetrics();
                //因为 baseline的缘故，所以 文字垂直居中的时候要 top|bottom都要加上
                int baseline = (int) (centerY - metrics.top / 2 - metrics.bottom / 2);
                canvas.drawText(getText().toString(), centerX, baseline, mTextPaint);
            }
        }

        if(buttonType == 1 && isShowRightTopImg){
            // The image is anchored at the top-right of the measured size; for width 100 and a
            // 24x24 bitmap the rect is (76, 0, 100, 24).
            Rect mRect = new Rect(getMeasuredWidth()-bitmap.getWidth(),0,getMeasuredWidth(),bitmap.getHeight());
            canvas.drawBitmap(bitmap, null, mRect,null);
        }
    }

    /**
     * 绘制圆角背景
     */
    @Override
    protected void drawRoundRectBG(Canvas canvas) {
        //绘制圆角矩形，这里的矩形的大小要减了边框线的宽度，否则边框线会被切割一半
        //显示右上角图片时，给图片留出一半的位置
        if (buttonType == 1 && isShowRightTopImg) {
            // The rect moves down and in by half the image; with width 100, height 40, border 2
            // and a 24x24 bitmap it becomes (2, 14, 86, 38), so the image centre sits on the
            // corner.
            mRectF.set(mBorderWid, mBorderWid + bitmap.getHeight() / 2, getMeasuredWidth() - mBorderWid - bitmap.getWidth() / 2,
                    getMeasuredHeight() - mBorderWid);
        } else {
            mRectF.set(mBorderWid, mBorderWid, getMeasuredWidth() - mBorderWid,
                    getMeasuredHeight() - mBorderWid);
        }
        //先绘制边框矩形，然后往里面画背景矩形
        canvas.drawRoundRect(mRectF, mRoundCorner, mRoundCorner, mBorderPaint);
        //向内缩进边框的宽度
        mRectF.set(mRectF.left + mBorderWid, mRectF.top + mBorderWid, mRectF.right-mBorderWid, mRectF.bottom -mBorderWid);
        //绘制填充的背景矩形
        canvas.drawRoundRect(mRectF, mRoundCorner, mRoundCorner, mFillPaint);

        //绘制文字，注意文字的垂直居中
        if (!TextUtils.isEmpty(getText())) {
            Paint.FontMetrics metrics = mTextPaint.getFontMetrics();
            //因为 baseline的缘故，所以 文字垂直居中的时候要 top|bottom都要加上
            int baseline = (int) (mRectF.centerY() - metrics.top / 2 - metrics.bottom / 2);
            // The text is centred in the inner rect, which is shifted when the corner image is
            // shown, so the text stays centred on the visible shape.
            canvas.drawText(getText().toString(), mRectF.centerX(), baseline, mTextPaint);
        }

    }
}
