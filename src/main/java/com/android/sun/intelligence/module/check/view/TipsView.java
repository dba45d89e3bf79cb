/*
 * Draws a row of coloured dots, each followed by a label, on top of normal TextView drawing. init
 * reads the dot radius and gap from dimensions and sets a minimum width, and onDraw walks typeArr,
 * pairing each name with the colour at the same index in colorArr. Each label is measured and its
 * width added to a running offset so the next dot starts after it. setTypeArr swaps the labels and
 * schedules a redraw.
 */
package com.android.sun.intelligence.module.check.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextPaint;
import android.util.AttributeSet;

import com.android.sun.R;

/**
 * 简介：根据类型名称和类型颜色 绘制圆点
 */

public class TipsView extends AppCompatTextView {

    private Paint tipPaint;
    private int tipRadius, tipPadding;
    /**
     * 类型名称：优良、合格、不合格
     */
    private String [] typeArr = {"优良", "合格", "不合格"};
    /**
     * Colours are matched to typeArr by index: the first name gets the first colour, and so on.
     */
    private int [] colorArr = {Color.parseColor("#2cb9fc"), Color.parseColor("#cad932"), Color.parseColor("#f16057")};

    public TipsView(Context context) {
        super(context);
        init(context, null);
    }

    public TipsView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public TipsView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        tipPaint = new Paint();
        tipRadius = getResources().getDimensionPixelOffset(R.dimen.sun_4);
        tipPadding = getResources().getDimensionPixelOffset(R.dimen.sun_16);
        setMinWidth(getResources().getDimensionPixelOffset(R.dimen.sun_200));
        tipPaint.setAntiAlias(true);
        tipPaint.setStyle(Paint.Style.FILL);
    }

    public void setTypeArr(String[] typeArr) {
        this.typeArr = typeArr;
        // postInvalidate schedules onDraw, so it can be called from any thread.
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int drawablePadding = getCompoundDrawablePadding();

        int len = typeArr.length;
        int lastLen = 0;
        for (int i= 0; i<len; i++) {
            String str = typeArr[i];

            //绘制圆点
            int cx = lastLen + getPaddingLeft() + tipPadding * i + ( 2 * i + 1) * tipRadius;
            int cy = getPaddingTop() + tipRadius;
            tipPaint.setColor(colorArr[i]);
            // The circle is drawn at cy + tipRadius, so its top sits one radius below the top
            // padding.
            canvas.drawCircle(cx, cy + tipRadius, tipRadius, tipPaint);

            //绘制文本
            int tx = cx + drawablePadding + tipRadius;
            TextPaint textPaint = getPaint();

            Paint.FontMetrics fm = textPaint.getFontMetrics();
            // Baseline value from the content height and font metrics; drawText uses half of it.
            float ty = getMeasuredHeight() - getPaddingTop() - getPaddingBottom() - (fm.bottom - fm.top) / 2 - fm.top;

            float chineseWidth = textPaint.measureText(str);
            canvas.drawText(str, tx, ty / 2, textPaint);

            //记录下文字宽度 下次绘制时向右偏移这部分
            lastLen = (int) ( lastLen + chineseWidth);
        }
    }
}
