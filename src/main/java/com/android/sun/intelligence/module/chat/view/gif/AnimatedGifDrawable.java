/*
 * Decodes a GIF stream with GifDecoder into an AnimationDrawable whose frames keep their own
 * delays, then steps through them by hand. nextFrame moves a private index and notifies the
 * listener, while getDrawable and getFrameDuration give a driver such as AnimatedImageSpan the
 * current frame and its delay.
 */
package com.android.sun.intelligence.module.chat.view.gif;

import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.InputStream;

public class AnimatedGifDrawable extends AnimationDrawable {

    public interface UpdateListener { void update(); }

    private int mCurrentIndex = 0;
    private UpdateListener mListener;

    public AnimatedGifDrawable(InputStream is, UpdateListener listener){
        mListener = listener;
        GifDecoder decoder = new GifDecoder();
        decoder.read(is);

        for(int i = 0; i < decoder.getFrameCount(); i++){
            Bitmap bitmap = decoder.getFrame(i);
            Drawable frame = new BitmapDrawable(bitmap);
            frame.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
            addFrame(frame, decoder.getDelay(i));
            if(i == 0) setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
        }
    }

    public void nextFrame(){
        // Wraps back to frame 0 after the last one, e.g. with 3 frames the index runs 0, 1, 2, 0;
        // with no frames the modulo throws ArithmeticException.
        mCurrentIndex = (mCurrentIndex + 1) % getNumberOfFrames();
        if(mListener != null) mListener.update();
    }

    public int getFrameDuration(){
        return getDuration(mCurrentIndex);
    }

    public Drawable getDrawable(){
        return getFrame(mCurrentIndex);
    }
}
