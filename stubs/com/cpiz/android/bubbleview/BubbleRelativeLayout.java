package com.cpiz.android.bubbleview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/** Stand-in for BubbleView's BubbleRelativeLayout (library not on Maven Central): a plain RelativeLayout drawn as a bubble. */
public class BubbleRelativeLayout extends RelativeLayout implements BubbleHost {
    private final BubbleImpl bubble = new BubbleImpl(this);

    public BubbleRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public BubbleStyle bubble() {
        return bubble;
    }
}
