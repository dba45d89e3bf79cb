/*
 * Draws a color swatch: a filled circle, plus an outer stroked ring in the same color when
 * selected. The constructor reads the color, outer radius (default 10dp) and initial selected flag
 * from XML attributes, then builds both paints once; the color is not changed afterwards in this
 * class. setSelected toggles the ring and redraws.
 */
package com.xinlan.imageeditlibrary.editimage.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.xinlan.imageeditlibrary.R;

/**
 * 按钮颜色，中间填充的方式显示，每个按钮上除了本身的样式，还有填充的颜色
 */
public class CircleColorTipsView extends View {

    /**
     * 内部填充颜色
     */
    private int      circleColor;
    /**
     * 外部圆圈的半径
     */
    private int      circleRadius;
    /**
     * 是否选中
     */
    private boolean  selected;
    /**
     * 外出圆圈画笔
     */
    private Paint    mOutCirclePaint;
    /**
     * 内部圆圈的画笔
     */
    private Paint    mInnerCirclePaint;
    /**
     * 屏幕密度，在不同dpi下调整图形的大小
     */
    private float    density;

    public CircleColorTipsView(Context context) {
        this(context, null);
    }
    public CircleColorTipsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    public CircleColorTipsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Scales dp values to pixels; example: density 3 gives a default radius of 30px and a 6px
        // ring stroke.
        this.density = context.getResources().getDisplayMetrics().density;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleColorTipsView);
        circleColor = a.getColor(R.styleable.CircleColorTipsView_circle_color,
                getResources().getColor(R.color.materialcolorpicker__red));
        // getDimension already returns pixels; the cast truncates any fraction.
        circleRadius = (int)a.getDimension(R.styleable.CircleColorTipsView_circle_outer_radius, 10 * density);
        selected = a.getBoolean(R.styleable.CircleColorTipsView_state_selected, false);
        //生命周期结束，回收
        a.recycle();
        setPaint();
    }

    /**
     * 设置是否被选中,如果被选中显示有圆圈，未被选中，仅仅显示本身的圆圈
     * @param selected
     */
    @Override
    public void setSelected(boolean selected) {
        // The flag lives in this class's own field, which onDraw reads; View's setSelected is not
        // called.
        this.selected = selected;
        invalidate();
    }

    /**
     * 外出圆圈画笔，和内部圆圈画笔，内部圆圈和外圈圆圈之间有一个空白
     */
    private void setPaint() {
        mOutCirclePaint = new Paint();
        mOutCirclePaint.setAntiAlias(true);
        mOutCirclePaint.setDither(true);
        mOutCirclePaint.setStyle(Paint.Style.STROKE);
        // The 2dp stroke matches the 2 * density added to the size in onMeasure, so the ring fits
        // inside the view.
        mOutCirclePaint.setStrokeWidth(2 * density);
        mOutCirclePaint.setColor(circleColor);
        mInnerCirclePaint = new Paint();
        mInnerCirclePaint.setAntiAlias(true);
        mInnerCirclePaint.setDither(true);
        mInnerCirclePaint.setStyle(Paint.Style.FILL);
        mInnerCirclePaint.setColor(circleColor);
    }

    @Override
    protected void onLayout(boolean b, int i, int i1, int i2, int i3) {
        super.onLayout(b, i, i1, i2, i3);
    }

    /**
     * 自定义view,测量自己的width和height
     * @param widthMeasureSpec
     * @param heightMeasureSpec
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Any mode other than EXACTLY, including wrap_content, is replaced by padding plus the
        // diameter and the ring's stroke. This means a parent's AT_MOST limit is not applied.
        int w = widthMeasureSpec;
        int h = heightMeasureSpec;
        // Example: radius 30px, density 3 and no padding give 30 * 2 + 6 = 66px.
        if (MeasureSpec.getMode(h) != MeasureSpec.EXACTLY) {
            h = MeasureSpec.makeMeasureSpec(getPaddingTop() + getPaddingBottom() + circleRadius * 2
                    + (int) Math.ceil(2 * density),
                    MeasureSpec.EXACTLY);
        }
        if (MeasureSpec.getMode(w) != MeasureSpec.EXACTLY) {
            w = MeasureSpec.makeMeasureSpec(getPaddingLeft() + getPaddingRight() + circleRadius * 2
                    + (int) Math.ceil(2 * density),
                    MeasureSpec.EXACTLY);
        }
        super.onMeasure(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The stroke is centered on circleRadius and extends 1dp outward, so offsetting the center
        // by 1dp puts the ring's outer edge at 0; padding is not applied here.
        float cx = density * 1;
        if (selected) {
            canvas.drawCircle(circleRadius + cx, circleRadius + cx, circleRadius, mOutCirclePaint);
        }
        // Inner radius is 3dp less than the ring radius while the ring's inner edge is 1dp less,
        // leaving a 2dp gap; example: density 3 and radius 30 give a fill radius of 21px.
        canvas.drawCircle(circleRadius + cx, circleRadius + cx, circleRadius - 3 * density, mInnerCirclePaint);
    }
}
