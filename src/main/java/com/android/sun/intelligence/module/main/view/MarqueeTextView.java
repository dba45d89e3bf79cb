package com.android.sun.intelligence.module.main.view;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * 跑马灯文字：单行，文字比控件宽时从右向左循环滚动，速度由setTextSpeed设置（每帧移动的dp数）
 */
public class MarqueeTextView extends AppCompatTextView {
    private float textSpeed = 1f;
    private float offset;

    public MarqueeTextView(Context context) {
        this(context, null);
    }

    public MarqueeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public MarqueeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setSingleLine();
    }

    /**
     * @param textSpeed 每帧移动的距离（dp）
     */
    public void setTextSpeed(float textSpeed) {
        this.textSpeed = textSpeed;
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        offset = 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        String text = getText() == null ? "" : getText().toString();
        float textWidth = getPaint().measureText(text);
        int room = getWidth() - getPaddingLeft() - getPaddingRight();
        if (textWidth <= room || room <= 0) {
            super.onDraw(canvas);
            return;
        }
        getPaint().setColor(getCurrentTextColor());
        canvas.save();
        canvas.clipRect(getPaddingLeft(), 0, getWidth() - getPaddingRight(), getHeight());
        canvas.drawText(text, getPaddingLeft() - offset, getBaseline(), getPaint());
        canvas.restore();
        // 整段文字移出左边后从右边重新进入
        offset += textSpeed * getResources().getDisplayMetrics().density;
        if (offset > textWidth) {
            offset = -room;
        }
        postInvalidateOnAnimation();
    }
}
