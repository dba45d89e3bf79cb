package com.android.sun.intelligence.module.annotate;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * 图纸视图：显示图纸，并在各照片的标注位置画出编号标记（当前选中的照片为蓝色）。
 * 位置是图纸图片上的像素坐标，图纸怎样缩放都画在图上的同一处；点击处按同样方法换算成图纸坐标。
 */
public class AnnotateDrawingView extends AppCompatImageView {

    private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private List<AnnotateImgBean> marks = new ArrayList<>();
    private int selectIndex = -1;
    private float touchX = -1, touchY = -1;

    public AnnotateDrawingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        radius = 10 * density;
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(12 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /** 要画的照片（编号为其在列表中的序号加1）与当前选中的序号 */
    public void setMarks(List<AnnotateImgBean> marks, int selectIndex) {
        this.marks = marks == null ? new ArrayList<AnnotateImgBean>() : marks;
        this.selectIndex = selectIndex;
        invalidate();
    }

    /** 图纸上被标注过的位置（视图坐标），没有标注的照片为 null */
    public List<float[]> getMarkPositions() {
        List<float[]> list = new ArrayList<>();
        for (AnnotateImgBean img : marks) list.add(img.getPoint() == null ? null : toView(img.getPoint()));
        return list;
    }

    /** 上次点按处在图纸上的坐标（没有点按时取中心），取后清除 */
    public Point takeTouchPoint() {
        float[] xy = {(touchX < 0 ? getWidth() / 2f : touchX) - getPaddingLeft(),
                (touchY < 0 ? getHeight() / 2f : touchY) - getPaddingTop()};
        float[] m = scaleAndShift();
        xy[0] = (xy[0] - m[Matrix.MTRANS_X]) / m[Matrix.MSCALE_X];
        xy[1] = (xy[1] - m[Matrix.MTRANS_Y]) / m[Matrix.MSCALE_Y];
        touchX = touchY = -1;
        return new Point(Math.round(xy[0]), Math.round(xy[1]));
    }

    private float[] toView(Point point) {
        float[] m = scaleAndShift();
        return new float[]{point.x * m[Matrix.MSCALE_X] + m[Matrix.MTRANS_X] + getPaddingLeft(),
                point.y * m[Matrix.MSCALE_Y] + m[Matrix.MTRANS_Y] + getPaddingTop()};
    }

    /** 图纸的缩放与平移（FIT_CENTER 的矩阵只有这两项） */
    private float[] scaleAndShift() {
        float[] m = new float[9];
        getImageMatrix().getValues(m);
        return m;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchX = event.getX();
            touchY = event.getY();
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        List<float[]> positions = getMarkPositions();
        for (int i = 0; i < positions.size(); i++) {
            float[] xy = positions.get(i);
            if (xy == null) continue;
            markPaint.setColor(i == selectIndex ? Color.parseColor("#428eeb") : Color.parseColor("#f24949"));
            canvas.drawCircle(xy[0], xy[1], radius, markPaint);
            canvas.drawText(String.valueOf(i + 1), xy[0], xy[1] + textPaint.getTextSize() / 3, textPaint);
        }
    }
}
