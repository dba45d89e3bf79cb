package com.cpiz.android.bubbleview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/** Stand-in for BubbleView's BubbleTextView (library not on Maven Central): a plain TextView drawn as a bubble. */
public class BubbleTextView extends TextView implements BubbleStyle {
    private BubbleImpl bubble;

    public BubbleTextView(Context context) {
        this(context, null);
    }

    public BubbleTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BubbleTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public void init(Context context, AttributeSet attrs) {
        bubble = new BubbleImpl(this);
    }

    @Override
    public void setArrowDirection(ArrowDirection arrowDirection) {
        bubble.setArrowDirection(arrowDirection);
    }

    @Override
    public void setArrowTo(View targetView) {
        bubble.setArrowTo(targetView);
    }

    @Override
    public void setArrowWidth(float arrowWidth) {
        bubble.setArrowWidth(arrowWidth);
    }

    @Override
    public void setArrowHeight(float arrowHeight) {
        bubble.setArrowHeight(arrowHeight);
    }

    @Override
    public void setFillColor(int fillColor) {
        bubble.setFillColor(fillColor);
    }

    @Override
    public void setBorderColor(int borderColor) {
        bubble.setBorderColor(borderColor);
    }

    @Override
    public void setBorderWidth(float borderWidth) {
        bubble.setBorderWidth(borderWidth);
    }
}
