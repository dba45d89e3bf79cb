/*
 * Builds a new translucent black Paint on each call, so callers may change it without affecting
 * others.
 */
package com.xinlan.imageeditlibrary.editimage.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;

/**
 * 裁剪框外的半透明遮罩画笔
 */
public class PaintUtil {

    public static Paint newBackgroundPaint(Context context) {
        Paint paint = new Paint();
        paint.setColor(Color.parseColor("#B0000000"));
        return paint;
    }
}
