/*
 * Draws a round avatar in one of two modes, chosen in onDraw by whether text is set: a filled
 * circle with centered white text, or the normal image clipped to a circle. setText clears the
 * drawable, and setImageDrawable or setImageResource clear the text, so whichever was set last is
 * what shows. The fill color is kept in fillColor and starts as the first palette entry.
 */
package com.android.sun.intelligence.module.addressbook.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.android.sun.R;

import java.util.Random;

/**
 * 圆形头像：有图片时把图片裁成圆形显示；没有头像时(setText)画一个填充色的圆，中间写名字的
 * 最后一两个字。设置图片后文字不再显示。
 */
public class CircleImageView extends AppCompatImageView {
    /**
     * 文字头像的九种填充色
     */
    private static final int[] FILL_COLORS = {
            R.color.cloud_check_qualification_header_color_3838b3,
            R.color.cloud_check_qualification_header_color_9f5ea2,
            R.color.cloud_check_qualification_header_color_5ebea5,
            R.color.cloud_check_qualification_header_color_58b2d4,
            R.color.cloud_check_qualification_header_color_e6a43c,
            R.color.cloud_check_qualification_header_color_9f81b9,
            R.color.cloud_check_qualification_header_color_5877b5,
            R.color.cloud_check_qualification_header_color_d87e3d,
            R.color.cloud_check_qualification_header_color_5fb85a};

    /**
     * One paint serves both the circle fill and the text; its color and size are set again on
     * every draw.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Reused on each draw so onDraw does not allocate a new Path.
     */
    private final Path clipPath = new Path();
    private String text;
    private int fillColor;

    public CircleImageView(Context context) {
        this(context, null);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // First palette color, kept until setText(name, key) or setFillColorIndex picks another.
        fillColor = ContextCompat.getColor(context, FILL_COLORS[0]);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * 文字头像，用当前填充色
     */
    public void setText(String text) {
        // Calls the base setter directly to drop the image, bypassing the override here that would
        // null text.
        super.setImageDrawable(null);
        this.text = text;
        invalidate();
    }

    /**
     * 文字头像：显示名字的最后两个字，填充色由key(如用户名)决定，同一个人总是同一种颜色
     */
    public void setText(String name, String key) {
        // Keeps the last two characters: a three-character name shows its final two, a
        // one-character name stays whole, and null gives "", which onDraw treats as no text and so
        // draws the image branch.
        String showName = name == null ? "" : name.substring(Math.max(0, name.length() - 2));
        // Masking with MAX_VALUE clears the sign bit so a negative hashCode still gives a valid
        // index; a hash of -7 becomes 2147483641, and 2147483641 % 9 is 4. String.hashCode depends
        // only on the characters, so the same key always picks the same color.
        setFillColorIndex(TextUtils.isEmpty(key) ? 0 : (key.hashCode() & Integer.MAX_VALUE) % FILL_COLORS.length);
        setText(showName);
    }

    /**
     * Returns 0 to 8 for use with setFillColorIndex; it does not change the color itself.
     */
    public int getRandomColorIndex() {
        return new Random().nextInt(FILL_COLORS.length);
    }

    public void setFillColorIndex(int index) {
        // Expects a non-negative index; larger ones wrap, e.g. 10 uses entry 1.
        setFillColorResource(FILL_COLORS[index % FILL_COLORS.length]);
    }

    public void setFillColorResource(int colorRes) {
        // Resolves the resource to a color value now, then redraws so text mode picks it up.
        fillColor = ContextCompat.getColor(getContext(), colorRes);
        invalidate();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        text = null;
        super.setImageDrawable(drawable);
    }

    @Override
    public void setImageResource(int resId) {
        text = null;
        super.setImageResource(resId);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The radius is half the shorter side, so a 100x60 view gets a centered circle with r =
        // 30.
        float cx = getWidth() / 2f, cy = getHeight() / 2f, r = Math.min(cx, cy);
        if (!TextUtils.isEmpty(text)) {
            paint.setColor(fillColor);
            canvas.drawCircle(cx, cy, r, paint);
            paint.setColor(Color.WHITE);
            // Two characters are drawn at 0.7r and one at 0.9r so they fit; with r = 30 that is 21
            // or 27 px.
            paint.setTextSize(r * (text.length() > 1 ? 0.7f : 0.9f));
            // ascent is negative and descent positive, so subtracting half their sum from cy
            // centers the glyphs vertically on the circle.
            canvas.drawText(text, cx, cy - (paint.descent() + paint.ascent()) / 2, paint);
            return;
        }
        clipPath.reset();
        clipPath.addCircle(cx, cy, r, Path.Direction.CW);
        // save and restore limit the clip to the image draw, so anything drawn on the canvas
        // afterwards is not clipped.
        canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
