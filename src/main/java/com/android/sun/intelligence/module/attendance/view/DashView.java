/*
 * Draws a vertical timeline node: an optional stroked line above, a filled circle with centered
 * text, and an optional line below, all on one axis half a circle width in from the left padding.
 * Sizes, colors and text come from styled attributes read once in init, which then configures the
 * three paints. The setters for text, colors and line visibility update a field or paint and
 * invalidate only when the value actually changes. When the parent does not fix the size,
 * onMeasure asks for the circle plus padding, plus the top line height vertically.
 */
package com.android.sun.intelligence.module.attendance.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.support.annotation.ColorInt;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.android.sun.R;

/**
 * 带虚线和圆点的自定义View
 */
public class DashView extends View {
    // 是否显示上面的虚线
    private boolean isShowTop = true;
    // 是否显示下面的虚线
    private boolean isShowBottom = true;
    // 顶部虚线的高度
    private int topDottedLineHei;
    // 虚线的画笔
    private Paint dottedLinePaint = new Paint();
    // 虚线的颜色
    private int dottedLineColor;
    // 圆的画笔
    private Paint circlePaint = new Paint();
    private int circleColor;
    // 圆的直径
    private int circleSize;
    // 圆中显示的文字
    private Paint textPaint = new Paint();
    private String text;
    private float textSize;
    private int textColor;
    private float textWid;

    private Path path = new Path();
    private Rect areaRect = new Rect();

    public DashView(Context context) {
        super(context);
        init(context, null);
    }

    public DashView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public DashView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public void setShowTop(boolean showTop) {
        if(isShowTop == showTop)
            return;

        isShowTop = showTop;
        invalidate();
    }

    public void setShowBottom(boolean showBottom) {
        if(isShowBottom == showBottom)
            return;

        isShowBottom = showBottom;
        invalidate();
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.DashView);
        // Attributes are read by raw styleable index. The fallbacks apply when an attribute is
        // absent, for example the circle size falls back to 30 px and the text size to 15 px.
        topDottedLineHei = typedArray.getDimensionPixelOffset(6, 0);
        dottedLineColor = typedArray.getColor(2, Color.parseColor("#8c8c8c"));
        textColor = typedArray.getColor(4, Color.WHITE);
        textSize = typedArray.getDimensionPixelSize(5, 15);
        circleColor = typedArray.getColor(0, Color.parseColor("#BCBCBC"));
        circleSize = typedArray.getDimensionPixelOffset(1, 30);
        text = typedArray.getString(3);
        // A missing text attribute becomes an empty string, so that setText's equals check and
        // measureText in initText have a value to work on.
        if (text == null)
            text = "";
        typedArray.recycle();
        // The paints are configured only after all fields are read. initText must follow them
        // because textWid depends on both text and textSize.
        initLine();
        initCircle();
        initText();
    }

    private void initLine() {
        dottedLinePaint.setAntiAlias(true);
        dottedLinePaint.setColor(dottedLineColor);
        dottedLinePaint.setStyle(Paint.Style.STROKE);
    }

    private void initCircle() {
        circlePaint.setAntiAlias(true);
        circlePaint.setColor(circleColor);
    }

    private void initText() {
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(textSize);
        textPaint.setColor(textColor);
        textWid = textPaint.measureText(text);
    }

    public void setText(String text) {
        if (this.text.equals(text))
            return;

        this.text = text;
        // The width is cached here because onDraw centers the text using textWid and does not
        // measure it again.
        textWid = textPaint.measureText(text);
        invalidate();
    }

    public void setCircleColor(@ColorInt int circleColor) {
        // This compares against the paint's current color rather than circleColor. circleColor
        // keeps the attribute value, while the paint is what onDraw actually uses.
        if(circleColor == circlePaint.getColor())
            return;

        circlePaint.setColor(circleColor);
        invalidate();
    }

    public void setTextColor(@ColorInt int textColor) {
        if(textColor == textPaint.getColor())
            return;

        textPaint.setColor(textColor);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // This is the x of the vertical axis and the circle center. For example, left padding 4
        // with circleSize 30 gives x = 4 + 15 = 19.
        int left = getPaddingLeft() + circleSize/2;
        int top = getPaddingTop();
        // The y coordinate where the top line ends and the circle's top edge begins.
        int topSpace = top + topDottedLineHei;

        // 清除上次绘制留下的线段
        path.reset();

        canvas.save();
        canvas.getClipBounds(areaRect);

        if (isShowTop) {
            path.moveTo(left, top);
            path.lineTo(left, topSpace);
            // The path is not reset before the lower line, so when both lines are shown the second
            // drawPath strokes this segment again together with the new one.
            canvas.drawPath(path, dottedLinePaint);
        }

        canvas.drawCircle(left, topSpace + circleSize / 2, circleSize / 2, circlePaint);

        Paint.FontMetricsInt fontMetricsInt = textPaint.getFontMetricsInt();
        //基准线到中线的距离
        int distance = (fontMetricsInt.top - fontMetricsInt.bottom) / 2;
        //计算基准线
        int baseline = topSpace + (circleSize / 2) - fontMetricsInt.top + distance;
        // The baseline centers the text on the circle, since fontMetrics top is negative and
        // bottom is positive. For example, top -16, bottom 4, topSpace 0 and circleSize 30 give
        // distance -10 and baseline 0 + 15 + 16 - 10 = 21. That places the glyph box at 5..25,
        // centered on 15. Horizontally, half of the cached width is subtracted.
        canvas.drawText(text, left - textWid / 2, baseline, textPaint);


        if (isShowBottom) {
            // The line starts at the circle's bottom edge. Its end works out to getHeight() +
            // circleSize/2, which is below the view's bottom edge, so the line always reaches the
            // bottom.
            int bottomLineLeft = top + topDottedLineHei + circleSize;
            path.moveTo(left, bottomLineLeft);
            path.lineTo(left, bottomLineLeft + getHeight() - topSpace - (circleSize / 2));
            canvas.drawPath(path, dottedLinePaint);
        }

        canvas.restore();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getMeasuredSize(widthMeasureSpec, true),
                getMeasuredSize(heightMeasureSpec, false));
    }

    private int getMeasuredSize(int measureSpec, boolean isWidth) {
        int result;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        int pa = isWidth ? getPaddingLeft() + getPaddingRight() : getPaddingTop() + getPaddingBottom();
        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;//就是父布局指定大小
        } else {//如果不是这样的话，我们只需要给他一个初始大小就行
            // In UNSPECIFIED or AT_MOST mode, the width is the circle plus horizontal padding. The
            // height also adds the top line height, so no space is reserved for the lower line.
            result = isWidth ? circleSize + pa :
                    circleSize + pa + topDottedLineHei;
            if (specMode == MeasureSpec.AT_MOST) {//最大模式时取两者较小值
                // Under AT_MOST the size is capped by the parent's limit. For example, a wanted 46
                // with a limit of 40 gives 40.
                result = Math.min(result, specSize);
            }
        }
        return result;
    }
}
