/*
 * Draws a search placeholder bar itself rather than through TextView's own drawing: a rounded
 * rectangle inside the padding, the text centered in it, and the left compound drawable drawn as a
 * bitmap just left of the text. init first applies a fixed search style, then copies the resulting
 * text color, text size and left drawable into its own paints and bitmap, which onDraw uses from
 * then on. Type 1 puts a white inner box on a gray outer background; other types use a white outer
 * background and a gray inner box.
 */
package com.android.sun.intelligence.base.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;

import com.android.sun.R;
import com.android.sun.intelligence.utils.BitmapUtils;

public class SearchShowView extends AppCompatTextView {

    private int insideBackgroundColor;
    private RectF mRectF = new RectF();
    private int mRoundCorner;
    private Paint mFillPaint;
    private TextPaint mTextPaint;
    private Bitmap bitmap;
    private int type;

    public SearchShowView(Context context) {
        super(context);
        init(context, null);
    }

    public SearchShowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public SearchShowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        mRoundCorner = 20;
        mFillPaint = new Paint();
        mTextPaint = new TextPaint();
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SearchShowView);
            type = typedArray.getInt(1, 1);
            insideBackgroundColor = typedArray.getColor(0, Color.WHITE);
            typedArray.recycle();
        } else {
            type = 1;
            insideBackgroundColor = Color.WHITE;
        }
        // initSearchStyle must run before the paints are set up, because it sets the text color,
        // size and icon that the lines below copy. For types other than 1 it also overwrites
        // insideBackgroundColor before mFillPaint reads it.
        initSearchStyle();
        setGravity(Gravity.CENTER);
        mRoundCorner = getResources().getDimensionPixelOffset(R.dimen.sun_4);
        mFillPaint.setColor(insideBackgroundColor);
        mFillPaint.setAntiAlias(true);
        mTextPaint.setColor(getCurrentTextColor());
        mTextPaint.setAntiAlias(true);
        mTextPaint.setStyle(Paint.Style.FILL);
        mTextPaint.setTextSize(getTextSize());
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        // The icon is captured once as a bitmap, and the text paint copies color and size once, so
        // onDraw does not pick up later changes to the compound drawables, text color or text
        // size.
        Drawable drawable = getCompoundDrawables()[0];
        if (drawable != null) {
            bitmap = BitmapUtils.drawableToBitmap(drawable);
        }
    }

    private void initSearchStyle() {
        setPadding(getResources().getDimensionPixelOffset(R.dimen.sun_16), getResources().getDimensionPixelOffset(R.dimen.sun_7),
                getResources().getDimensionPixelOffset(R.dimen.sun_16), getResources().getDimensionPixelOffset(R.dimen.sun_7));
        if (type == 1) {
            setBackgroundColor(getResources().getColor(R.color.gray_ffEFEFF4));
        } else {
            insideBackgroundColor = getResources().getColor(R.color.gray_ffEFEFF4);
            setBackgroundColor(getResources().getColor(R.color.white));
        }
        setHeight(getResources().getDimensionPixelOffset(R.dimen.sun_44));
        setText("搜索");
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        setTextColor(getResources().getColor(R.color.gray_999999));
        Drawable drawable = getResources().getDrawable(R.mipmap.search);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        setCompoundDrawables(drawable, null, null, null);
        setCompoundDrawablePadding(getResources().getDimensionPixelOffset(R.dimen.sun_8));
    }

    public void setInsideBackgroundColor(int insideBackgroundColor) {
        this.insideBackgroundColor = insideBackgroundColor;
        // The new color takes effect on the next draw; nothing here requests a redraw.
        if (mFillPaint == null) {
            return;
        }
        mFillPaint.setColor(insideBackgroundColor);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // super.onDraw is not called, so TextView's own text and drawable are not drawn;
        // everything visible comes from the calls in this method.
        drawRoundRectBG(canvas);
        if (!TextUtils.isEmpty(getText())) {
            Paint.FontMetrics fontMetrics = mTextPaint.getFontMetrics();
            float top = fontMetrics.top;//基线到字体上边框的距离
            float bottom = fontMetrics.bottom;//基线到字体下边框的距离
            // Centers the text box vertically: with top -30 and bottom 8, the baseline sits 11 px
            // below the rectangle's center.
            int baseLineY = (int) (mRectF.centerY() - top / 2 - bottom / 2);//基线中间点的y轴计算公式
            canvas.drawText(getText().toString(), mRectF.centerX(), baseLineY, mTextPaint);
        }
        if (bitmap != null) {
            // The icon's right edge sits one drawable padding to the left of where the centered
            // text starts. For a width of 300, a text width of 56, padding of 16 and a 40 px
            // bitmap, it spans x 66 to 106 and is centered vertically.
            int left = (int) ((getMeasuredWidth() - mTextPaint.measureText(getText().toString())) / 2 - getCompoundDrawablePadding());
            left = left - bitmap.getWidth();
            Rect rect = new Rect(left, (getMeasuredHeight() - bitmap.getHeight()) / 2, (int) ((getMeasuredWidth() - mTextPaint.measureText(getText().toString())) / 2 - getCompoundDrawablePadding()), (getMeasuredHeight() + bitmap.getHeight()) / 2);
            canvas.drawBitmap(bitmap, null, rect, null);
        }
    }

    /**
     * 绘制圆角矩形背景
     *
     * @param canvas
     */
    private void drawRoundRectBG(Canvas canvas) {
        // The rectangle covers the area inside the padding, so the padding shows the outer
        // background color as a border.
        mRectF.set(getPaddingLeft(), getPaddingTop(), getMeasuredWidth() - getPaddingRight(), getMeasuredHeight() - getPaddingBottom());
        canvas.drawRoundRect(mRectF, mRoundCorner, mRoundCorner, mFillPaint);
    }
}
