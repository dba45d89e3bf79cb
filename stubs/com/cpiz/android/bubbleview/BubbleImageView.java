package com.cpiz.android.bubbleview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/** Stand-in for BubbleView's BubbleImageView (library not on Maven Central): a plain ImageView drawn as a bubble. */
public class BubbleImageView extends ImageView implements BubbleHost {
    private final BubbleImpl bubble = new BubbleImpl(this);
    private Bitmap failureBitmap;

    public BubbleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shown in place of a missing image (a null drawable). */
    public void setFailureBitmap(Bitmap bitmap) {
        failureBitmap = bitmap;
        if (getDrawable() == null && bitmap != null) setImageBitmap(bitmap);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        if (drawable == null && failureBitmap != null) {
            setImageBitmap(failureBitmap);
        } else {
            super.setImageDrawable(drawable);
        }
    }

    @Override
    public BubbleStyle bubble() {
        return bubble;
    }
}
