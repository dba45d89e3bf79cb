/*
 * TextView that paints its own background shape, either a rounded rectangle with a border stroke
 * or a circle, with the text drawn centered by hand on top. init reads the border color, width,
 * corner and radius from styled attributes or defaults and configures three paints. onDraw
 * refreshes the paint colors from the current background and text color on every pass. The
 * background drawable is kept in a field instead of being handed to View, so draw,
 * drawableStateChanged and verifyDrawable take over painting it, updating its state and accepting
 * its invalidations.
 */
package com.android.sun.intelligence.base.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.support.annotation.ColorInt;
import android.support.annotation.Nullable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.android.sun.R;

/**
 * 带圆角的TextView
 */

public class BaseRoundTextView extends TextView {

    public BaseRoundTextView(Context context) {
        super(context);
        init(context, null);
    }

    public BaseRoundTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public BaseRoundTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Styleable indices: 0 border color, 1 border width, 3 circle flag, 4 radius, 5 corner. The
     * paints used below are field initializers, which run before any constructor body, so they
     * exist here even though they are declared at the end of the class.
     */
    protected void init(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.BaseRoundTextView);
            mBorderColor = typedArray.getColor(0, context.getResources().getColor(R.color.blue_428ee8));
            mBorderWid = typedArray.getDimension(1, 1);
            mRoundCorner = typedArray.getDimensionPixelOffset(5, 20);
            // Before measurement, the measured sizes are 0, so the default radius is 0 at this
            // point. onDraw recomputes it when it is still 0.
            mRadius = typedArray.getDimension(4, getDefaultRadius());
            isCircle = typedArray.getBoolean(3, false);
            typedArray.recycle();
        } else {
            mBorderColor = context.getResources().getColor(R.color.blue_428ee8);
            mBorderWid = 1;
            mRoundCorner = 20;
            mRadius = getDefaultRadius();
            isCircle = false;
        }
        mTextColor = getCurrentTextColor();
        // Read from the drawable stored by setBackground.
        mFillColor = getBackGroundColor();
        if (isCircle) {
            setGravity(Gravity.CENTER);
        }

        mBorderPaint.setAntiAlias(true);
        mBorderPaint.setColor(mBorderColor);
        mBorderPaint.setStrokeWidth(mBorderWid);
        mBorderPaint.setStyle(Paint.Style.STROKE);

        mFillPaint.setColor(mFillColor);
        mFillPaint.setAntiAlias(true);

        mTextPaint.setColor(mTextColor);
        mTextPaint.setAntiAlias(true);
        mTextPaint.setStyle(Paint.Style.FILL);
        mTextPaint.setTextSize(getTextSize());// 设置字体大小
        mTextPaint.setTextAlign(Paint.Align.CENTER);// 画笔对齐方式为居中
    }

    private Drawable backgroundDrawable;
    private boolean mBGSizeChanged;

    @Override
    public void setBackground(Drawable background) {
        backgroundDrawable = background;
        if (backgroundDrawable != null) {
            backgroundDrawable.setCallback(this);
        }
    }

    @Override
    public Drawable getBackground() {
        return backgroundDrawable;
    }

    /**
     * Picks the fill color: the current item's color for a StateListDrawable, the color of a plain
     * ColorDrawable, and white otherwise.
     */
    protected int getBackGroundColor() {
        Drawable background = getBackground();
        ColorDrawable colorDrawable = null;
        if (background instanceof StateListDrawable) {
            colorDrawable = (ColorDrawable) ((StateListDrawable) background).getCurrent();
        } else if (background instanceof ColorDrawable) {
            colorDrawable = (ColorDrawable) background;
        }
        if (colorDrawable != null) {
            return colorDrawable.getColor();
        } else {
            return Color.WHITE;
        }
    }

    @Override
    public void setTextColor(@ColorInt int color) {
        super.setTextColor(color);
        mTextColor = color;
    }

    public void setCircle(boolean circle) {
        isCircle = circle;
        if (isCircle) {
            setGravity(Gravity.CENTER);
        }
    }

    protected float getDefaultRadius() {
        // Half of the smaller content side. For example, 100x60 with 10 px padding on each side
        // gives min(80, 40) = 40, so the radius is 20; int division truncates. A nonpositive side
        // gives 0.
        int minSide = Math.min(getMeasuredWidth() - getPaddingLeft() - getPaddingRight(), getMeasuredHeight() - getPaddingTop() - getPaddingBottom());
        if (minSide <= 0) {
            return 0;
        }
        return minSide / 2;
    }

    public void setBorderWid(float wid) {
        mBorderWid = wid;
        mBorderPaint.setStrokeWidth(wid);
        // Unlike the other setters, this one requests a redraw.
        invalidate();
    }

    public void setBorderColor(int color) {
        mBorderColor = color;
        mBorderPaint.setColor(mBorderColor);
    }

    public void setRoundCorner(int conner) {
        mRoundCorner = conner;
    }

    public void setRadius(int radius) {
        mRadius = radius;
    }

    public void setFillColor(int color) {
        mFillColor = color;
        if (mFillPaint == null) {
            return;
        }
        mFillPaint.setColor(mFillColor);
    }

    protected RectF mRectF = new RectF();

    @Override
    protected void onDraw(Canvas canvas) {
        // Colors are re-read on every draw, so pressed or disabled backgrounds and text color
        // changes show without going through the setters.
        mFillPaint.setColor(getBackGroundColor());
        mTextPaint.setColor(getCurrentTextColor());

        // When disabled, the rounded-rectangle border takes the fill color. The circle branch sets
        // mBorderColor again before stroking.
        if (!isEnabled()) {
            mBorderPaint.setColor(getBackGroundColor());
        } else {
            mBorderPaint.setColor(mBorderColor);
        }

        if (!isCircle) {
            drawRoundRectBG(canvas);
        } else {
            if (mRadius == 0) {
                mRadius = getDefaultRadius();
            }
            mFillPaint.setStyle(Paint.Style.FILL);
            // The circle touches the top-left padding corner; with radius 20 and padding 10, the
            // center is (30, 30).
            float centerX = getPaddingLeft() + mRadius;
            float centerY = getPaddingTop() + mRadius;
            // The fill radius is reduced by the border width so the stroke drawn next covers the
            // edge.
            canvas.drawCircle(centerX, centerY, mRadius - mBorderWid, mFillPaint);

            if (mBorderWid > 0) {
                mBorderPaint.setStyle(Paint.Style.STROKE);
                mBorderPaint.setColor(mBorderColor);
                mBorderPaint.setStrokeWidth(mBorderWid);
                canvas.drawCircle(centerX, centerY, mRadius, mBorderPaint);
            }

            //画string
            if (!TextUtils.isEmpty(getText())) {
                Paint.FontMetrics fm = mTextPaint.getFontMetrics();
                // fm.top is negative and fm.bottom positive, so subtracting half of each puts the
                // middle of the glyph box at centerY. For example, top -30 and bottom 8 give a
                // baseline of centerY + 11.
                int baseline = (int) (centerY - fm.top / 2 - fm.bottom / 2);// 基线中间点的y轴计算公式
                CharSequence text = getText().toString();
                canvas.drawText(text, 0, text.length(), centerX, baseline, mTextPaint);
            }
        }
    }

    /**
     * The outer rect is inset by the border width for the stroke, then inset again for the fill.
     * With a 2 px border on a 100x40 view, the stroke rect is (2,2,98,38) and the fill rect is
     * (4,4,96,36).
     */
    protected void drawRoundRectBG(Canvas canvas) {
        mRectF.set(mBorderWid, mBorderWid, getMeasuredWidth() - mBorderWid, getMeasuredHeight() - mBorderWid);
        canvas.drawRoundRect(mRectF, mRoundCorner, mRoundCorner, mBorderPaint);
        mRectF.set(mRectF.left + mBorderWid, mRectF.top + mBorderWid, mRectF.right - mBorderWid, mRectF.bottom - mBorderWid);
        canvas.drawRoundRect(mRectF, mRoundCorner, mRoundCorner, mFillPaint);

        //画string
        if (!TextUtils.isEmpty(getText())) {
            Paint.FontMetrics fm = mTextPaint.getFontMetrics();
            float top = fm.top;// 基线到字体上边框的距离
            float bottom = fm.bottom;// 基线到字体下边框的距离
            int baseline = (int) (mRectF.centerY() - top / 2 - bottom / 2);// 基线中间点的y轴计算公式
            CharSequence text = getText().toString();
            canvas.drawText(text, 0, text.length(), mRectF.centerX(), baseline, mTextPaint);
        }
    }

    @Override
    protected void drawableStateChanged() {
        // Forwards the view's drawable state to the stored drawable, so a StateListDrawable
        // switches its current item, which getBackGroundColor then reads.
        if (backgroundDrawable != null && backgroundDrawable.isStateful()) {
            backgroundDrawable.setState(getDrawableState());
        }
        super.drawableStateChanged();
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        // Without this, invalidations from the stored drawable would be ignored, since View does
        // not know about it.
        return who == backgroundDrawable || super.verifyDrawable(who);
    }

    @Override
    public void draw(Canvas canvas) {
        if (backgroundDrawable != null) {
            if (mBGSizeChanged) {
                mBGSizeChanged = false;
                int w = getRight() - getLeft();
                int h = getBottom() - getTop();
                backgroundDrawable.setBounds(0, 0, w, h);
            }
            final int scrollX = getScrollX();
            final int scrollY = getScrollY();
            // The bitwise OR is zero only when both scroll offsets are zero. Otherwise the canvas
            // is shifted by the scroll so the background stays on the view bounds while scrolled
            // content moves.
            if ((scrollX | scrollY) == 0) {
                backgroundDrawable.draw(canvas);
            } else {
                canvas.translate(scrollX, scrollY);
                backgroundDrawable.draw(canvas);
                canvas.translate(-scrollX, -scrollY);
            }
        }
        // super.draw runs onDraw afterwards, so the shape and text land above the background.
        super.draw(canvas);
    }

    protected boolean isCircle;
    protected float mRadius;
    protected Paint mBorderPaint = new Paint();
    protected Paint mFillPaint = new Paint();
    protected TextPaint mTextPaint = new TextPaint();

    /////////////////////  Round Rect ///////////////////////
    protected float mBorderWid = 1;
    protected int mBorderColor = Color.BLACK;
    protected int mRoundCorner = 20;

    /**
     * Both are replaced in init, from the background color and from the current text color.
     */
    private int mFillColor = Color.TRANSPARENT;
    private int mTextColor = Color.WHITE;
}
