/*
 * A text view that paints its own background, either a bordered rounded rectangle or a bordered
 * circle, underneath the normal text. init reads colors, sizes and modes from attributes and
 * clears the platform background. setSelected swaps the fill, border and text colors between the
 * normal and selected sets. setTextColor keeps the normal text color on record so deselecting can
 * bring it back. onDraw paints the chosen shape and then lets the text view draw its text on top.
 */
package com.android.sun.intelligence.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.Gravity;

import com.android.sun.R;

public class RoundTextView extends AppCompatTextView {

    private RectF mRectF = new RectF();
    private Paint mBorderPaint = new Paint();//边框画笔
    private Paint mFillPaint = new Paint();//填充画笔

    private float mBorderWid = 1;//边框宽度
    private int mBorderColor = Color.BLACK;//边框颜色

    private int mRoundCorner = 20;//圆角半径
    private float mRadius;//圆形半径
    private boolean isCircle;//true 绘制圆形按钮
    private int mFillColor = Color.TRANSPARENT;//填充颜色
    private int mTextColor = Color.WHITE;

    private int mSelectFillColor = Color.parseColor("#428eeb");
    private int mSelectTextColor = Color.WHITE;

    /**
     * When true, selection changes only the border and text colors and keeps the normal fill.
     */
    private boolean isSelectStroke;

    public RoundTextView(Context context) {
        super(context);
        init(context, null);
    }

    public RoundTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public RoundTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Attributes are read by index from the RoundTextView styleable. In this path the fill
     * defaults to white rather than the field's transparent value. The radius default comes from
     * getDefaultRadius, which gives 0 before measurement, and onDraw recomputes a radius of 0.
     */
    protected void init(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundTextView);
            mBorderColor = typedArray.getColor(0, Color.BLACK);
            mBorderWid = typedArray.getDimension(1, 1);
            mFillColor = typedArray.getColor(2, Color.WHITE);
            mRoundCorner = typedArray.getDimensionPixelOffset(6, 20);
            mRadius = typedArray.getDimension(5, getDefaultRadius());
            isCircle = typedArray.getBoolean(3, false);

            mSelectFillColor = typedArray.getColor(7, mSelectFillColor);
            mSelectTextColor = typedArray.getColor(8, mSelectTextColor);
            isSelectStroke = typedArray.getBoolean(4, false);

            typedArray.recycle();
        } else {
            mBorderColor = Color.BLACK;
            mBorderWid = 1;
            mFillColor = Color.WHITE;
            mRoundCorner = 20;
            mRadius = getDefaultRadius();
            isCircle = false;
        }

        // Records the text color in effect now as the normal color that setSelected brings back.
        mTextColor = getCurrentTextColor();

        if (isCircle) {
            setGravity(Gravity.CENTER);
        }

        mBorderPaint.setAntiAlias(true);
        mBorderPaint.setColor(mBorderColor);
        mBorderPaint.setStrokeWidth(mBorderWid);
        mBorderPaint.setStyle(Paint.Style.STROKE);

        // Clears the platform background so only the shapes drawn in onDraw show behind the text.
        setBackgroundColor(Color.TRANSPARENT);

        mFillPaint.setColor(mFillColor);
        mFillPaint.setAntiAlias(true);
    }

    @Override
    public void setBackground(Drawable background) {
        super.setBackground(background);
    }

    @Override
    public void setTextColor(@ColorInt int color) {
        super.setTextColor(color);
        // The selected text color is never stored as the normal color, so setSelected(true) leaves
        // mTextColor alone. A caller who sets exactly that color also leaves mTextColor unchanged.
        if (color == mSelectTextColor)
            return;
        mTextColor = color;
    }

    @Override
    public void setSelected(boolean selected) {
        if (selected) {
            mFillPaint.setColor(isSelectStroke ? mFillColor : mSelectFillColor);
            setTextColor(mSelectTextColor);
            mBorderPaint.setColor(mSelectFillColor);
        } else {
            mFillPaint.setColor(mFillColor);
            setTextColor(mTextColor);
            mBorderPaint.setColor(mBorderColor);

        }
        // Colors are updated before super.setSelected, which redraws when the state changes, so
        // the redraw already uses the new paints.
        super.setSelected(selected);

    }

    /**
     * 设置圆形按钮
     *
     * @param circle
     */
    public void setCircle(boolean circle) {
        isCircle = circle;
        // Circle mode centers the text; turning it off leaves the gravity as it was.
        if (isCircle)
            setGravity(Gravity.CENTER);
    }

    /**
     * 根据padding获取默认半径
     *
     * @return radius
     */
    private float getDefaultRadius() {
        // Half of the shorter side inside the padding, cut by integer division, so 101 px gives
        // 50. An unmeasured or fully padded view gives 0.
        int minSide = Math.min(getMeasuredWidth() - getPaddingLeft() - getPaddingRight(),
                getMeasuredHeight() - getPaddingTop() - getPaddingBottom());

        if (minSide <= 0)
            return 0;

        return minSide / 2;
    }

    public void setBorderWid(float borderWid) {
        this.mBorderWid = borderWid;
        mBorderPaint.setStrokeWidth(borderWid);
        // Unlike the setters below it, this one invalidates, so the new width shows at once.
        invalidate();
    }

    /**
     * This setter and the ones after it only store values without invalidating, so changes appear
     * at the next redraw.
     */
    public void setBorderColor(int borderColor) {
        this.mBorderColor = borderColor;
        mBorderPaint.setColor(borderColor);
    }

    public void setRoundCorner(int roundCorner) {
        this.mRoundCorner = roundCorner;
    }

    /**
     * A radius of 0 is recomputed from the view size at draw time.
     */
    public void setRadius(int radius) {
        this.mRadius = radius;
    }

    public void setFillColor(int fillColor) {
        this.mFillColor = fillColor;
        if (mFillPaint == null)
            return;
        mFillPaint.setColor(mFillColor);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!isCircle)
            drawRoundRectBG(canvas);
        else {

            // In circle mode the paints are set from the selection state on every draw, regardless
            // of what setSelected left in them.
            if (mRadius == 0)
                mRadius = getDefaultRadius();
            mFillPaint.setStyle(Paint.Style.FILL);
            mFillPaint.setColor(isSelected() && !isSelectStroke ? mSelectFillColor : mFillColor);

            //画圆形填充
            float cx = getPaddingLeft() + mRadius;
            float cy = getPaddingTop() + mRadius;
            // The circle is anchored at the top-left padding corner, not the view center. With
            // padding 4, radius 20 and border 2, the center is (24, 24), the fill radius is 18 and
            // the border circle's radius is 20.
            canvas.drawCircle(cx, cy, mRadius - mBorderWid, mFillPaint);

            //画圆形边框
            if (mBorderWid > 0) {
                mBorderPaint.setStyle(Paint.Style.STROKE);
                mBorderPaint.setColor(isSelected() ? mSelectFillColor : mBorderColor);
                mBorderPaint.setStrokeWidth(mBorderWid);
                canvas.drawCircle(cx, cy, mRadius, mBorderPaint);
            }
        }

        // Text is drawn after the background shape so it appears on top.
        super.onDraw(canvas);
    }

    /**
     * 画圆角矩形背景
     *
     * @param canvas
     */
    private void drawRoundRectBG(Canvas canvas) {
        // The border rect is inset by one border width and the fill rect by one more. A 100 px
        // wide view with a 2 px border strokes from 2 to 98 and fills from 4 to 96.
        mRectF.set(mBorderWid, mBorderWid, getMeasuredWidth() - mBorderWid,
                getMeasuredHeight() - mBorderWid);

        //画圆角矩形边框
        canvas.drawRoundRect(mRectF, mRoundCorner, mRoundCorner, mBorderPaint);
        //画圆角矩形填充
        mRectF.set(mRectF.left + mBorderWid, mRectF.top + mBorderWid,
                mRectF.right - mBorderWid, mRectF.bottom - mBorderWid);
        canvas.drawRoundRect(mRectF, mRoundCorner, mRoundCorner, mFillPaint);
    }

}
