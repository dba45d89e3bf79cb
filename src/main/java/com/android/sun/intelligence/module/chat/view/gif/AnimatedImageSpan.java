/*
 * Shows an animated GIF inside text: the span draws whatever frame its AnimatedGifDrawable
 * currently holds, and a Handler loop begun by start() advances that frame after each frame's
 * delay. removeCallBack ends the loop and drops the drawable, after which the span measures zero
 * width and draws nothing. The drawable must be an AnimatedGifDrawable, since every use casts it.
 */
package com.android.sun.intelligence.module.chat.view.gif;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.style.DynamicDrawableSpan;

public class AnimatedImageSpan extends DynamicDrawableSpan {

    private Handler mHandler;

    /**
     * Each tick advances the frame, which fires the drawable's update listener, and reschedules
     * itself after the new frame's delay; it stops once removeCallBack has cleared the handler or
     * the drawable.
     */
    Runnable gifRunnable = new Runnable() {
        @Override
        public void run() {
            if (mDrawable == null) {
                return;
            }
            ((AnimatedGifDrawable) mDrawable).nextFrame();
            if (mHandler != null) {
                mHandler.postDelayed(this,
                        ((AnimatedGifDrawable) mDrawable).getFrameDuration());
            }
        }
    };
    private Drawable mDrawable;

    public AnimatedImageSpan(Drawable drawable) {
        mHandler = null;
        mDrawable = drawable;
    }

    public void start() {
        // The Handler binds to the calling thread's Looper, so ticks run on the thread that called
        // start().
        mHandler = new Handler();
        mHandler.post(gifRunnable);
    }

    public void removeCallBack() {
        if (mHandler == null) {
            return;
        }
        mHandler.removeCallbacks(gifRunnable);
        gifRunnable = null;
        mHandler = null;
        mDrawable = null;
    }

    @Override
    public Drawable getDrawable(){
        if (mDrawable == null) {
            return null;
        }
        return ((AnimatedGifDrawable) mDrawable).getDrawable();
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end,
                       Paint.FontMetricsInt fontMetricsInt) {
        Drawable d = getDrawable();
        if (d == null) {
            return 0;
        }
        Rect rect = d.getBounds();
        if (fontMetricsInt != null) {
            // Keeps the image wholly above the baseline: for a frame 48 pixels high, ascent and
            // top become -48 and descent and bottom 0, and the width returned is the frame's right
            // edge.
            fontMetricsInt.ascent = -rect.bottom;
            fontMetricsInt.descent = 0;
            fontMetricsInt.top = fontMetricsInt.ascent;
            fontMetricsInt.bottom = 0;
        }
        return rect.right;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end,
                     float x, int top, int y, int bottom, Paint paint) {
        Drawable b = getDrawable();
        if (b == null) {
            return;
        }
        canvas.save();
        // Puts the frame's bottom on the line's bottom; with ALIGN_BASELINE it is raised by the
        // font descent so it rests on the baseline instead.
        int transY = bottom - b.getBounds().bottom;
        if (mVerticalAlignment == ALIGN_BASELINE) {
            transY -= paint.getFontMetricsInt().descent;
        }
        canvas.translate(x, transY);
        b.draw(canvas);
        canvas.restore();
    }

}
