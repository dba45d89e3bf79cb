package com.cpiz.android.bubbleview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** Stand-in for BubbleView's BubbleFrameLayout (library not on Maven Central): a plain FrameLayout drawn as a bubble. */
public class BubbleFrameLayout extends FrameLayout implements BubbleHost {
    private BubbleImpl bubble;

    public BubbleFrameLayout(Context context) {
        this(context, null);
    }

    public BubbleFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BubbleFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public void init(Context context, AttributeSet attrs) {
        bubble = new BubbleImpl(this);
    }

    @Override
    public BubbleStyle bubble() {
        return bubble;
    }
}
