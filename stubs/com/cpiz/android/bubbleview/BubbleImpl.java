/*
 * Paints a bubble as the host view's background: a rounded body inset by arrowHeight on the arrow
 * side, and a triangle arrowWidth wide whose tip reaches the edge of the bounds. The shape is
 * filled, then stroked when borderWidth is above zero. With setArrowTo, the arrow aims at the
 * target's centre, clamped clear of the corners.
 */
package com.cpiz.android.bubbleview;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Part of the BubbleView stand-in (library not on Maven Central): keeps a bubble's style and draws
 * it as the view's background (rounded body, triangular arrow on one side, optional border); the
 * arrow side gets extra padding so the content stays in the body.
 */
class BubbleImpl extends Drawable implements BubbleStyle {
    private final View view;
    private View arrowTo;
    private ArrowDirection direction = ArrowDirection.None;
    private float arrowWidth, arrowHeight, borderWidth, cornerRadius;
    private int fillColor = 0xCC000000, borderColor = 0xFF000000;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    BubbleImpl(View view) {
        this.view = view;
        float d = view.getResources().getDisplayMetrics().density;
        arrowWidth = 14 * d;
        arrowHeight = 7 * d;
        cornerRadius = 4 * d;
        view.setBackground(this);
    }

    @Override
    public void setArrowDirection(ArrowDirection arrowDirection) {
        // The old arrow side gives back its padding and the new side gains it; at density 2,
        // arrowHeight is 14 px, so going from Up to Left moves 14 px of padding from top to left.
        int h = (int) arrowHeight;
        shiftPadding(direction, -h);
        direction = arrowDirection == null ? ArrowDirection.None : arrowDirection;
        shiftPadding(direction, h);
        invalidateSelf();
    }

    private void shiftPadding(ArrowDirection side, int by) {
        view.setPadding(view.getPaddingLeft() + (side == ArrowDirection.Left ? by : 0),
                view.getPaddingTop() + (side == ArrowDirection.Up ? by : 0),
                view.getPaddingRight() + (side == ArrowDirection.Right ? by : 0),
                view.getPaddingBottom() + (side == ArrowDirection.Down ? by : 0));
    }

    @Override
    public void setArrowTo(View targetView) {
        arrowTo = targetView;
        invalidateSelf();
    }

    @Override
    public void setArrowWidth(float arrowWidth) {
        this.arrowWidth = arrowWidth;
        invalidateSelf();
    }

    @Override
    public void setArrowHeight(float arrowHeight) {
        shiftPadding(direction, (int) arrowHeight - (int) this.arrowHeight);
        this.arrowHeight = arrowHeight;
        invalidateSelf();
    }

    @Override
    public void setFillColor(int fillColor) {
        this.fillColor = fillColor;
        invalidateSelf();
    }

    @Override
    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
        invalidateSelf();
    }

    @Override
    public void setBorderWidth(float borderWidth) {
        this.borderWidth = borderWidth;
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        RectF body = new RectF(b.left + (direction == ArrowDirection.Left ? arrowHeight : 0),
                b.top + (direction == ArrowDirection.Up ? arrowHeight : 0),
                b.right - (direction == ArrowDirection.Right ? arrowHeight : 0),
                b.bottom - (direction == ArrowDirection.Down ? arrowHeight : 0));
        Path path = new Path();
        path.addRoundRect(body, cornerRadius, cornerRadius, Path.Direction.CW);
        float cx = body.centerX(), cy = Math.min(body.top + cornerRadius + arrowWidth, body.centerY()), w = arrowWidth / 2;
        if (arrowTo != null) {
            int[] target = new int[2], self = new int[2];
            arrowTo.getLocationInWindow(target);
            view.getLocationInWindow(self);
            float lo = cornerRadius + w, hi;
            if (direction == ArrowDirection.Left || direction == ArrowDirection.Right) {
                hi = body.bottom - cornerRadius - w;
                cy = Math.max(body.top + lo, Math.min(hi, target[1] + arrowTo.getHeight() / 2f - self[1]));
            } else {
                hi = body.right - cornerRadius - w;
                cx = Math.max(body.left + lo, Math.min(hi, target[0] + arrowTo.getWidth() / 2f - self[0]));
            }
        }
        Path arrow = new Path();
        switch (direction) {
            case Left: arrow.moveTo(body.left, cy - w); arrow.lineTo(b.left, cy); arrow.lineTo(body.left, cy + w); break;
            case Right: arrow.moveTo(body.right, cy - w); arrow.lineTo(b.right, cy); arrow.lineTo(body.right, cy + w); break;
            case Up: arrow.moveTo(cx - w, body.top); arrow.lineTo(cx, b.top); arrow.lineTo(cx + w, body.top); break;
            case Down: arrow.moveTo(cx - w, body.bottom); arrow.lineTo(cx, b.bottom); arrow.lineTo(cx + w, body.bottom); break;
            default: break;
        }
        arrow.close();
        path.addPath(arrow);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(fillColor);
        canvas.drawPath(path, paint);
        if (borderWidth > 0) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(borderWidth);
            paint.setColor(borderColor);
            canvas.drawPath(path, paint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
