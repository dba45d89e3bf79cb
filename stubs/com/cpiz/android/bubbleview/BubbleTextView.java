package com.cpiz.android.bubbleview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** Stand-in for BubbleView's BubbleTextView (library not on Maven Central): a plain TextView drawn as a bubble. */
public class BubbleTextView extends TextView implements BubbleHost {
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

    /**
     * Ignores context and attrs, so XML bubble attributes take no effect, unlike BubbleView.
     */
    public void init(Context context, AttributeSet attrs) {
        bubble = new BubbleImpl(this);
    }

    @Override
    public BubbleStyle bubble() {
        return bubble;
    }
}
