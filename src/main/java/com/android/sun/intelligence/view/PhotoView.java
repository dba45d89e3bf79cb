/*
 * An ImageView whose zoom, pan and tap handling is done by a PhotoViewAttacher created in the
 * constructor. The tap listener and the current scale pass straight through to it.
 */
package com.android.sun.intelligence.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.android.sun.album.widget.PhotoViewAttacher;

/**
 * 可缩放查看的大图控件
 */
public class PhotoView extends AppCompatImageView {

    private PhotoViewAttacher attacher;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        attacher = new PhotoViewAttacher(this);
    }

    public void setOnViewTapListener(PhotoViewAttacher.OnViewTapListener listener) {
        attacher.setOnViewTapListener(listener);
    }

    public float getScale() {
        return attacher.getScale();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        // After super stores the drawable, the attacher is asked to update so its zoom state
        // matches the new image.
        super.setImageDrawable(drawable);
        // Called by the super constructor before the attacher exists.
        if (attacher != null) attacher.update();
    }
}
