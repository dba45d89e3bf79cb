package com.cpiz.android.bubbleview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/** Stand-in for BubbleView's BubbleRelativeLayout (library not on Maven Central): a plain RelativeLayout drawn as a bubble. */
public class BubbleRelativeLayout extends RelativeLayout implements BubbleHost {
    private BubbleImpl bubble;

    public BubbleRelativeLayout(Context context) {
        this(context, null);
    }

    public BubbleRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BubbleRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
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
