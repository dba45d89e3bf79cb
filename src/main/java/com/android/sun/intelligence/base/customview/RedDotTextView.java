/*
 * Draws a red notification badge: by default a small empty red dot, or, for any type other than 1,
 * a red badge around white text. The shape is recomputed each time the text is set, so a
 * one-character badge stays a circle and longer text becomes a rounded rectangle.
 */
package com.android.sun.intelligence.base.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.android.sun.R;

public class RedDotTextView extends BaseRoundTextView {
    private int type;

    public RedDotTextView(Context context) {
        super(context);
        initAttr(context, null);
    }

    public RedDotTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAttr(context, attrs);
    }

    public RedDotTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttr(context, attrs);
    }

    private void initAttr(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RedDotTextView);
            // Attribute 0 of the RedDotTextView styleable selects the style; 1, which is also used
            // when no attributes are given, is the plain dot.
            type = typedArray.getInt(0, 1);
            typedArray.recycle();
        } else {
            type = 1;
        }
        setEnabled(false);
        setBorderColor(Color.WHITE);
        setBorderWid(0f);
        setFillColor(getResources().getColor(R.color.red_ffff3b30));
        setTextColor(getResources().getColor(R.color.white));
        // Type 1 clears the text and sets a circle of radius sun_6 inside a minimum size of
        // sun_12, so the dot keeps its size with no text.
        if (type == 1) {
            setCircle(true);
            setText(null);
            setRadius(getResources().getDimensionPixelOffset(R.dimen.sun_6));
            setMinWidth(getResources().getDimensionPixelOffset(R.dimen.sun_12));
            setMinHeight(getResources().getDimensionPixelOffset(R.dimen.sun_12));
        } else {
            setMinWidth(getResources().getDimensionPixelOffset(R.dimen.sun_38));
            initRoundCorner(getText());
        }
    }

    /**
     * Empty text leaves the shape unchanged. One character gives a circle of radius sun_10, while
     * two or more, such as "99", turn off the circle and round the corners by sun_10 instead.
     */
    private void initRoundCorner(CharSequence text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        if (text.length() > 1) {
            setCircle(false);
            setRoundCorner(getResources().getDimensionPixelOffset(R.dimen.sun_10));
        } else {
            setCircle(true);
            setRadius(getResources().getDimensionPixelOffset(R.dimen.sun_10));
        }
        invalidate();
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        // Every text change, including later ones made by callers, reshapes the badge through
        // initRoundCorner.
        super.setText(text, type);
        initRoundCorner(text);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }
}
