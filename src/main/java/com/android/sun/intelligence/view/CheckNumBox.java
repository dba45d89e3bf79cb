/*
 * Circular selection badge. When selected and given a number, it draws a filled circle with that
 * number centered in white; otherwise it stretches an unselected image over the padded area.
 * setSelectNum stores the number as text and redraws only when the number changes.
 */
package com.android.sun.intelligence.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.android.sun.R;

public class CheckNumBox extends AppCompatTextView {
    public CheckNumBox(Context context) {
        super(context);
        init(context);
    }

    public CheckNumBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CheckNumBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * The view's own text paint, restyled in init for drawing the number.
     */
    private TextPaint textPaint;

    /**
     * paint and bitmapRect can be used here because field initializers run when the superclass
     * constructor returns, before init is called.
     */
    private void init(Context context) {
        bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.send_pic_unselected);

        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.parseColor("#2a7ee0"));

        textPaint = getPaint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.sun_textSize_14));
        postInvalidate();
    }

    public void setSelectNum(int selectNum) {
        // Compares string forms, so setting the same number twice skips the redraw.
        if (String.valueOf(selectNum).equals(this.selectNum)) {
            return;
        }
        this.selectNum = String.valueOf(selectNum);
        postInvalidate();
    }

    private CharSequence selectNum;
    private Paint paint = new Paint();
    private Bitmap bitmap;
    private Rect bitmapRect = new Rect();

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        // The radius is half the smaller padded side. Example: a 60 by 50 view with padding 5 on
        // each side gives min(50, 40) / 2 = 20.
        int r = Math.min(width - getPaddingLeft() - getPaddingRight(), height - getPaddingTop() - getPaddingBottom()) / 2;
        // Selection state picks the drawing; an empty or unset number also falls back to the
        // image.
        if (isSelected() && !TextUtils.isEmpty(selectNum)) {
            Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
            // The circle sits at the top-left of the padded area, touching its left and top edges.
            float x = getPaddingLeft() + r;
            float y = getPaddingTop() + r;
            canvas.drawCircle(x, y, r, paint);
            // The baseline puts the center of the font box on y; for top -20 and bottom 5 it is y
            // - 12.5 + 20 = y + 7.5.
            canvas.drawText(selectNum, 0, selectNum.length(), x - textPaint.measureText(selectNum.toString()) / 2, y - (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.top, textPaint);
        } else {
            bitmapRect.set(getPaddingLeft(), getPaddingTop(), width - getPaddingRight(), height - getPaddingBottom());
            canvas.drawBitmap(bitmap, null, bitmapRect, null);
        }
    }
}
