/*
 * A round progress view. onDraw strokes a full background circle, then an arc from the top
 * covering progress percent of the ring, then a centre glyph chosen by status. setProgress and
 * setStatus store the new value and call invalidate, so the next draw uses it. One Paint, RectF
 * and Path are reused on every draw.
 */
package com.android.sun.intelligence.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 下载进度圆环：外圈按百分比(0-100)画进度，中间下载中(Starting)画暂停符号，停止(End)画开始的三角。
 */
public class CustomCircleProgress extends View {
    public enum Status {
        Starting, End
    }

    private Status status = Status.End;
    private int progress;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private final Path path = new Path();

    public CustomCircleProgress(Context context) {
        this(context, null);
    }

    public CustomCircleProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
    }

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        // Clamped into 0..100: 130 becomes 100 and -5 becomes 0, so the sweep never exceeds a full
        // circle.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        // The stroke is a twelfth of the shorter side, at least 2 px. The radius subtracts one
        // full stroke so the ring stays inside the view; e.g. 96 px gives stroke 8 and r 40.
        float stroke = Math.max(2, size / 12);
        float cx = getWidth() / 2f, cy = getHeight() / 2f, r = size / 2f - stroke;
        paint.setStrokeWidth(stroke);
        // The style is reset to STROKE on each draw because the triangle branch leaves the paint
        // on FILL.
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.parseColor("#e0e0e0"));
        canvas.drawCircle(cx, cy, r, paint);
        paint.setColor(Color.parseColor("#428ee8"));
        oval.set(cx - r, cy - r, cx + r, cy + r);
        // -90 degrees starts at twelve o'clock; 40% sweeps 144 degrees clockwise.
        canvas.drawArc(oval, -90, 360f * progress / 100, false, paint);
        // d sizes the glyph: the two bars are 2d tall at cx ± d/2, and the triangle spans 2d
        // vertically and 1.5d horizontally.
        float d = r / 2.5f;
        if (status == Status.Starting) {
            canvas.drawLine(cx - d / 2, cy - d, cx - d / 2, cy + d, paint);
            canvas.drawLine(cx + d / 2, cy - d, cx + d / 2, cy + d, paint);
        } else {
            paint.setStyle(Paint.Style.FILL);
            path.reset();
            path.moveTo(cx - d / 2, cy - d);
            path.lineTo(cx + d, cy);
            path.lineTo(cx - d / 2, cy + d);
            path.close();
            canvas.drawPath(path, paint);
        }
    }
}
