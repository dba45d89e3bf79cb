/*
 * Draws a ring chart from PercentBean entries: a colored dot at each segment boundary, each
 * entry's number written along its arc, and optional wrapped text in the hole. setPercentList
 * sorts the entries by number, smallest first. It also sets the start angle so the smallest
 * entry's segment begins where that entry sat in the order given. onDraw works out the center and
 * radius from the padding, then runs the sector, dot, label and description painters in that
 * order. The painters share chartPaint, the center, the start angle and the sorted list, and each
 * one tracks its own running angle from defaultStartAngle.
 */
package com.android.sun.intelligence.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.android.sun.R;
import com.android.sun.intelligence.module.check.bean.PercentBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class PieChartView extends View {

    private CharSequence mChartDesc;//饼状图中心区域，居中显示的描述文字

    private ArrayList<PercentBean> percentList;//每个扇形的占比

    private int chartWidth;//饼状图 圆环的宽度  也就是外围饼的厚度
    private boolean isClockwise; //true 顺时针旋转 false 逆时针旋转
    /**
     * Measured in degrees; the sign follows the drawing direction and is negative when
     * counterclockwise.
     */
    private float defaultStartAngle;//起始绘制角度，从数量最小的一项开始

    private Paint chartPaint = new Paint();
    private TextPaint mTextPaint = new TextPaint();
    private RectF rectF = new RectF();

    private int noDataColor = Color.parseColor("#e5e5e5");
    private int mDescPadding;

    private float mPercentTextSize;

    Path mPath = new Path();

    private float centerX;
    private float centerY;

    public PieChartView(Context context) {
        super(context);
        init(context, null);
    }

    public PieChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public PieChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Attributes are read by index from the PieChartView styleable. Without attributes, the ring
     * width and the text size stay at 0.
     */
    private void init(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PieChartView);
            chartWidth = typedArray.getDimensionPixelOffset(0, -1);
            isClockwise = typedArray.getBoolean(1, false);
            // The percent text size falls back to 15 px when the attribute is absent.
            mPercentTextSize = typedArray.getDimensionPixelSize(5, 15);

            mChartDesc = typedArray.getString(2);
            mDescPadding = typedArray.getDimensionPixelOffset(3, 0);
            typedArray.recycle();
        }

        chartPaint.setAntiAlias(true);
        chartPaint.setStyle(Paint.Style.STROKE);
        chartPaint.setStrokeWidth(chartWidth);

        mTextPaint.setAntiAlias(true);
        mTextPaint.setTextSize(mPercentTextSize);
    }

    /**
     * 设置占比数据
     *
     * @param content
     */
    public void setPercentList(ArrayList<PercentBean> content) {
        percentList = content;
        // Must run after the list is stored. It swaps percentList for a sorted copy, so the
        // caller's list is left untouched and is not the order that gets drawn.
        defaultStartAngle = resetStartAngle();
        invalidate();
    }

    /**
     * 设置中心描述文字
     *
     * @param desc
     */
    public void setChartDesc(CharSequence desc) {
        // Does not invalidate, so the new text appears at the next redraw.
        mChartDesc = desc;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        rectF.set(getPaddingLeft(), getPaddingTop(), getMeasuredWidth() - getPaddingRight(),
                getMeasuredHeight() - getPaddingBottom());
        // This is the radius of the stroke's center line. Subtracting half the ring width from
        // half the shorter content side keeps the ring inside the padding. For a 400 x 300 content
        // area and a 40 px ring, R = 150 - 20 = 130.
        float R = Math.min(rectF.width(), rectF.height()) / 2 - chartWidth / 2;

        centerX = rectF.centerX();
        centerY = rectF.centerY();

        startDraw(canvas, R);
    }

    /**
     * Example: percents 30, 50, 20 with numbers 3, 5, 2. The smallest number is at index 2 and the
     * percents before it sum to 80, so the start is 80 * 3.6 = 288 degrees (-288
     * counterclockwise). The list then becomes 20, 30, 50. A null list gives 0, and the list must
     * hold at least one entry because get(0) is read.
     */
    private float resetStartAngle() {
        if (percentList == null)
            return 0;
        ArrayList<PercentBean> sortList = new ArrayList<>(percentList.size());
        sortList.addAll(percentList);
        //创建比较器
        Comparator<PercentBean> comparator = new Comparator<PercentBean>() {
            public int compare(PercentBean s1, PercentBean s2) {
                if (s1.getNumber() > s2.getNumber()) {
                    return 1;
                } else if (s1.getNumber() < s2.getNumber()) {
                    return -1;
                }
                return 0;
            }
        };

        Collections.sort(sortList, comparator);
        PercentBean percentBean = sortList.get(0);
        // The sorted copy holds the same element references, so indexOf can find the chosen
        // entry's position in the original order.
        int index = percentList.indexOf(percentBean);
        int N = percentList.size();
        float dStartAngle = 0;
        for (int i = 0; i < N; i++) {
            if (i == index){
                break;
            }
            dStartAngle += percentList.get(i).getPercent();
        }

        percentList = sortList;

        // The sum is made non-negative and then given the direction's sign, so the direction alone
        // decides which way the start angle turns.
        dStartAngle = Math.abs(dStartAngle);
        if (!isClockwise)
            dStartAngle = -dStartAngle;

        return dStartAngle * 3.6f;
    }

    private void startDraw(Canvas canvas, float R) {
        // Sectors are painted first so the dots and labels land on top. The description comes last
        // because it translates the canvas.
        drawSector(canvas, R);

        if (percentList != null) {
            drawSmallCircle(canvas, R);
            drawPercent(canvas, R);
        }
        drawPitChartDesc(canvas, R);
    }

    /**
     * 画饼状图中心区域文字描述
     *
     * @param canvas
     * @param R
     */
    private void drawPitChartDesc(Canvas canvas, float R) {
        if (mChartDesc == null)
            return;
        Path path = new Path();
        // Moves from the stroke's center line to the ring's inner edge. The text width becomes the
        // hole's diameter minus padding on both sides: R 130, ring 40 and padding 10 give 2 * 110
        // - 20 = 200 px.
        R -= chartWidth / 2;
        path.addCircle(centerX, centerY, R, isClockwise ? Path.Direction.CW : Path.Direction.CCW);

        // Lays the text out centered, with line spacing 1.0 and no extra spacing. The layout's own
        // width and height are then used to put its middle at the chart center.
        StaticLayout descLayout = new StaticLayout(mChartDesc,
                mTextPaint, (int) (R * 2 - mDescPadding * 2), Layout.Alignment.ALIGN_CENTER, 1.0F, 0.0F, true);
        //  注意这里的中心点 是文本的中心绘制点
        canvas.translate(centerX - descLayout.getWidth() / 2,
                centerY - descLayout.getHeight() / 2);
        descLayout.draw(canvas);

    }

    /**
     * 画圆形小点
     *
     * @param canvas
     * @param R
     */
    private void drawSmallCircle(Canvas canvas, float R) {

        float currentStartAngle = defaultStartAngle;
        // Switches the shared paint to fill style for the dots; drawSector resets the stroke style
        // and width at the start of every draw.
        chartPaint.setStrokeWidth(1);
        chartPaint.setStyle(Paint.Style.FILL);
        int N = percentList.size();
        float offsetAngle = 0;
        for (int i = 0; i < N; i++) {

            // Each entry except the last gets its dot at the running end of its segment; the last
            // dot is pinned to the start angle, where the ring closes. With a start of 288 and a
            // first entry of 20%, the first dot sits at 288 + 72 = 360 degrees. An end angle of
            // exactly 0 is skipped without moving the running angle.
            if (i != N - 1) {
                offsetAngle = getPercent(i) * 3.6f + currentStartAngle;
                if (offsetAngle == 0) {
                    continue;
                }
            } else
                offsetAngle = defaultStartAngle;
            chartPaint.setColor(percentList.get(i).getColor());
            float[] points = getPoint(R, offsetAngle);
            // The dot's diameter equals the ring width, so each dot spans the ring's thickness.
            canvas.drawCircle(points[0], points[1], chartWidth / 2, chartPaint);
            currentStartAngle = offsetAngle;
        }
    }

    /**
     * 计算两个点之间的距离
     *
     * @param point
     * @param point2
     * @return distance
     */
    private double getDistance(float[] point, float[] point2) {
        double x = Math.abs(point[0] - point2[0]);
        double y = Math.abs(point[1] - point2[1]);
        return Math.sqrt(x * x + y * y);
    }


    /**
     * Forces the sign to match the direction: positive when clockwise, negative otherwise, because
     * Canvas arcs sweep clockwise for positive angles. A stored -25 becomes 25 when clockwise, and
     * 25 becomes -25 when counterclockwise.
     */
    private float getPercent(int index) {
        float percent = percentList.get(index).getPercent();
        if (isClockwise && percent < 0) {
            percent = Math.abs(percent);
        } else if (!isClockwise && percent > 0) {
            percent = -percent;
        }
        return percent;
    }

    private void drawSector(Canvas canvas, float R) {
        // Segments begin one degree before defaultStartAngle, while the dots and labels use
        // defaultStartAngle itself.
        float startAngle = defaultStartAngle - 1;
        int cirColor = noDataColor;

        chartPaint.setStyle(Paint.Style.STROKE);
        chartPaint.setStrokeWidth(chartWidth);

        // rectF is reused here: onDraw filled it with the padded content box, and now it becomes
        // the square that bounds the stroke's center line.
        rectF.set(centerX - R, centerY - R, centerX + R, centerY + R);
        // With no data, a full grey ring is drawn and nothing else.
        if (percentList == null) {
            chartPaint.setColor(cirColor);
            canvas.drawArc(rectF, startAngle, 360, false, chartPaint);
            return;
        }

        float offsetAngle = 0;
        int N = percentList.size();
        for (int i = 0; i < N; i++) {
            // Each entry sweeps percent * 3.6 degrees, so 25% covers 90 degrees. Passing false for
            // useCenter draws only the ring stroke.
            offsetAngle = getPercent(i) * 3.6f;
            chartPaint.setColor(percentList.get(i).getColor());
            canvas.drawArc(rectF, startAngle, offsetAngle, false, chartPaint);//注意第三个参数
            startAngle += offsetAngle;
        }
    }

    /**
     * 画百分比名称 不符合条件的不操作
     *
     * @param canvas
     * @param R
     */
    private void drawPercent(Canvas canvas, float R) {
        float currentStartAngle = defaultStartAngle;
        RectF rectF1 = new RectF();
        rectF1.set(centerX - R, centerY - R,
                centerX + R, centerY + R);
        float offsetAngle;
        int N = percentList.size();
        for (int i = 0; i < N; i++) {
            // Tracks the same running end angle as drawSmallCircle, with the last entry pinned to
            // the start angle.
            offsetAngle = getPercent(i) * 3.6f;
            offsetAngle += currentStartAngle;

            if (i == N - 1)
                offsetAngle = defaultStartAngle;

            // The percent is cut to an integer before the test, so 0.6 counts as 0 and is skipped.
            // Skipped entries still move the running angle forward.
            String percent = String.valueOf(Math.abs((int) percentList.get(i).getPercent()));
            if (percent.equals("0") || percent.equals("100")) {
                //0或者100则不显示
                currentStartAngle = offsetAngle;
                continue;
            }

            mTextPaint.setColor(Color.WHITE);
            mPath.reset();

            int offset = 5;
            float sweepAngle;
            // The label path runs from the segment's end back toward its start, against the
            // drawing direction, and is pulled in by 5 degrees.
            if (isClockwise) {
                sweepAngle = -Math.abs(offsetAngle - currentStartAngle);

            } else {

                sweepAngle = Math.abs(offsetAngle - currentStartAngle);

            }
            mPath.addArc(rectF1, offsetAngle - offset, sweepAngle - offset);
            float wid = mTextPaint.measureText(percent);
            // The offset along the path comes from the ring width and the measured width of the
            // percent string; the offset away from the arc line is a quarter of the ring width.
            canvas.drawTextOnPath(String.valueOf(percentList.get(i).getNumber()), mPath,
                    (chartWidth - wid) / 2, chartWidth / 4, mTextPaint);
            currentStartAngle = offsetAngle;
        }
    }

    /**
     * 根据圆心坐标，半径，扇形角度 计算她的圆上某个点坐标
     *
     * @param R            半径
     * @param sectorAngle  扇形角度
     * @return 该点在圆上的坐标 [x, y]
     */
    private float[] getPoint(float R, float sectorAngle) {
        float[] fs = new float[2];
        // Converts degrees to radians. Because y grows downward, positive angles move clockwise,
        // matching Canvas arcs; 90 degrees gives (centerX, centerY + R).
        fs[0] = (float) (centerX + R * Math.cos(Math.PI * sectorAngle / 180));
        fs[1] = (float) (centerY + R * Math.sin(Math.PI * sectorAngle / 180));
        return fs;
    }

    private void initData() {

    }
}
