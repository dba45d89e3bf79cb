/*
 * Draws its text rotated 45 degrees with two parallel diagonal lines on either side of it. Padding
 * is zeroed in the constructor. The line colour comes from styleable index 0, with a default of
 * #F16057. Index 1 gives a vertical padding that sets the spacing of the second line and the
 * text's upward shift.
 */
package com.android.sun.intelligence.module.check.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.android.sun.R;

public class TroubleNumTextView extends AppCompatTextView {
    private static final int DEFAULT_COLOR = Color.parseColor("#F16057");
    private Paint linePaint = new Paint();
    /**
     * Used as the stroke width of both diagonal lines.
     */
    private int lineHei = getResources().getDimensionPixelOffset(R.dimen.divider_height);
    private int lineColor;
    private int verticalPadding;

    public TroubleNumTextView(Context context) {
        this(context, null);
    }

    public TroubleNumTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TroubleNumTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        /*取消所有padding*/
        setPadding(0, 0, 0, 0);
        /*分割线颜色和间距*/
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TroubleNumTextView);
        lineColor = typedArray.getColor(0, DEFAULT_COLOR);
        // Defaults to 0, so the second line is offset only by the text height.
        verticalPadding = typedArray.getDimensionPixelOffset(1, 0);
        typedArray.recycle();
        linePaint.setAntiAlias(true);
        linePaint.setStyle(Paint.Style.FILL);
        linePaint.setStrokeWidth(lineHei);
        linePaint.setColor(lineColor);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        Paint.FontMetrics fontMetrics = getPaint().getFontMetrics();
        /*计算文字高度*/
        float fontHeight = fontMetrics.descent - fontMetrics.ascent;
        // The first line runs from the top-left corner to the bottom-right corner.
        canvas.drawLine(0, 0, getMeasuredWidth(), getMeasuredHeight(), linePaint);
        /*以文字高度为边长的正方形对角线长度*/
        float textHei = (float) Math.sqrt(Math.pow(fontHeight, 2) + Math.pow(fontHeight, 2));
        // The diagonal of a square with side verticalPadding / 2, where integer division rounds
        // down first. For example, 9 gives a side of 4 and a diagonal of about 5.66.
        float second = (float) Math.sqrt(Math.pow(verticalPadding / 2, 2) + Math.pow(verticalPadding / 2, 2));
        // The second line is parallel to the first and moved right and up by textHei plus second.
        canvas.drawLine((textHei + second), 0, getMeasuredWidth(), getMeasuredHeight() - textHei - second, linePaint);
        canvas.restore();
        /*旋转中心x加上文字高度的一半，文字旋转45度*/
        canvas.rotate(45, getMeasuredWidth() / 2 + fontHeight / 2, getMeasuredHeight() / 2);
        // After rotation the text is shifted by half of second, which moves it between the two
        // lines.
        canvas.translate(0, (-second / 2));
        super.onDraw(canvas);
    }
}
