package com.cpiz.android.bubbleview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** Stand-in for BubbleView's BubbleFrameLayout (library not on Maven Central): a plain FrameLayout drawn as a bubble. */
public class BubbleFrameLayout extends FrameLayout implements BubbleHost {
    private final BubbleImpl bubble = new BubbleImpl(this);

    public BubbleFrameLayout(Context context) {
        super(context);
    }

    public BubbleFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public BubbleStyle bubble() {
        return bubble;
    }
}
