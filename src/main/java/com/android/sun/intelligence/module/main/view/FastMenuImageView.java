/*
 * Image view that paints a solid circle in a settable color behind its image, serving as the
 * colored icon badge in the quick-menu grid.
 */
package com.android.sun.intelligence.module.main.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

public class FastMenuImageView extends AppCompatImageView {

    public FastMenuImageView(Context context) {
        this(context, null);
    }

    public FastMenuImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private Paint mFillPaint = new Paint();
    private int mFillColor;

    public FastMenuImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // A transparent background leaves only the painted circle visible around the image.
        this.setBackgroundColor(Color.TRANSPARENT);

        mFillPaint.setAntiAlias(true);
        mFillPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * 设置填充颜色
     *
     * @param fillColor 填充颜色
     */
    public void setFillColor(int fillColor) {
        mFillColor = fillColor;
        mFillPaint.setColor(fillColor);
        // postInvalidate can be called from any thread and schedules a redraw with the new paint
        // color.
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The radius is half the width inside the horizontal padding; for example, a width of 48
        // with padding 4 on each side gives radius 20 centred at (24, 24). The circle is drawn
        // before super.onDraw so the image sits on top of it.
        int radius = (getMeasuredWidth() - getPaddingLeft() - getPaddingRight()) / 2;
        canvas.drawCircle(getPaddingLeft() + radius, getPaddingTop() + radius, radius, mFillPaint);
        super.onDraw(canvas);
    }
}
