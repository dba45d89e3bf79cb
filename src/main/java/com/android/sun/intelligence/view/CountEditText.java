/*
 * Shows an editable text field that draws its own left icon and a "count/max" character counter in
 * its bottom-right corner. init adds one extra minimum line for the counter. It records the
 * starting left padding and reads the length limit from the installed length filter. It also reads
 * counter colours and size from styled attributes and turns the left compound drawable, or a
 * default image, into a bitmap. onDraw paints the icon and widens the left padding once so text
 * clears it, lets the superclass draw the text, then paints the counter. setBitmapLeft restores
 * the stored padding so the next draw re-applies the new icon's width.
 */
package com.android.sun.intelligence.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatEditText;
import android.text.InputFilter;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.Gravity;

import com.android.sun.R;

import java.lang.reflect.Field;

public class CountEditText extends AppCompatEditText {
    private TextPaint countPaint = new TextPaint();
    private int countTextColor = Color.BLACK;
    private int limitTextColor = Color.parseColor("#8e8e8e");
    private int countTextSize = 20;
    private int paddingLeft;
    private int maxLength;
    private Bitmap bitmapLeft;

    public CountEditText(Context context) {
        super(context);
        init(context, null);
    }

    public CountEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public CountEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // One line is added to the minimum (never below two) to leave a row for the counter: 1 or
        // fewer becomes 2, and 3 becomes 4.
        if (getMinLines() <= 1) {
            setMinLines(2);
        } else {
            setMinLines(getMinLines() + 1);
        }
        // Kept before onDraw widens the padding; it is both the icon's x position and the marker
        // for whether the widening has happened yet.
        paddingLeft = getPaddingLeft();

        // Read once here, so a filter installed later is not reflected unless setMaxLength is
        // called.
        maxLength = this.getMaxLength();

        countPaint.setAntiAlias(true);
        countPaint.setTextSize(countTextSize);
        // Without attributes the defaults stay and no icon bitmap is loaded, so only the counter
        // is drawn until setBitmapLeft supplies one.
        if (attrs == null) {
            return;
        }

        //获取自定义属性值
        TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.CountEditText);
        countTextColor = arr.getColor(0, countTextColor);
        limitTextColor = arr.getColor(2, limitTextColor);
        countTextSize = arr.getDimensionPixelSize(1, countTextSize);
        arr.recycle();

        countPaint.setTextSize(countTextSize);

        //获取左边图标
        Drawable leftDrawable = this.getCompoundDrawables()[0];
        if (leftDrawable == null) {
            bitmapLeft = BitmapFactory.decodeResource(getResources(), R.mipmap.edit_input);
        } else {
            bitmapLeft = ((BitmapDrawable) leftDrawable).getBitmap();
            this.setCompoundDrawables(null, null, null, null);
        }
        this.setGravity(Gravity.TOP | Gravity.LEFT);
    }

    public void setBitmapLeft(Bitmap bitmap) {
        bitmapLeft = bitmap;
        // Resetting to the stored value makes onDraw's equality test pass again, so the new
        // bitmap's width gets added once.
        setPadding(paddingLeft, getPaddingTop(), getPaddingRight(), getPaddingBottom());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Paint.FontMetrics fm = countPaint.getFontMetrics();
        if (bitmapLeft != null) {
            // The icon is shifted down by the distance between the counter font's top and ascent,
            // measured from the top padding.
            canvas.drawBitmap(bitmapLeft, paddingLeft, getPaddingTop() + fm.ascent - fm.top, null);

            //更换图标了，重新设置padding
            if (getPaddingLeft() == paddingLeft) {
                setPadding(getPaddingLeft() + bitmapLeft.getWidth() + getCompoundDrawablePadding(), getPaddingTop(), getPaddingRight(), getPaddingBottom());
            }
        }
        super.onDraw(canvas);
        // Zero means no length filter was found and none was set, so no counter is drawn.
        if (maxLength == 0) {
            return;
        }
        String countString = this.getText().length() + "";
        String limitString = "/" + maxLength + "";
        float limitStringWidth = countPaint.measureText(limitString);
        // The "/max" part is right-aligned to the padding; the count is later drawn so it ends
        // exactly at this x.
        float x = canvas.getWidth() - getPaddingRight() - limitStringWidth;//文字的左边距离（右对齐）
        float fontTotalHeight = fm.bottom - fm.top;// 此处相当于文字的大小
        float offY = fontTotalHeight / 2 - fm.bottom;//下平线
        // E.g. top -20 and bottom 5 give offY 7.5, so the baseline is canvas height minus bottom
        // padding plus 2.5, truncated to an int.
        int newY = (int) (canvas.getHeight() - getPaddingBottom() - (fm.bottom - offY));//计算y基线
        countPaint.setColor(limitTextColor);
        canvas.drawText(limitString, 0, limitString.length(), x, newY, countPaint);
        // The shared paint is recoloured between draws: the limit uses limitTextColor and the
        // count uses countTextColor.
        countPaint.setColor(countTextColor);
        float countStringWidth = countPaint.measureText(countString);
        canvas.drawText(countString, x - countStringWidth, newY, countPaint);
    }

    public void setMaxLength(int length) {
        this.maxLength = length;
    }

    /**
     * Scans the filters by class name and reads the private mMax field by reflection; the last
     * matching filter wins, and any reflection error is printed and returns whatever was found, 0
     * if nothing was.
     */
    public int getMaxLength() {
        int maxLen = 0;
        Field maxField;
        try {
            for (InputFilter filter : getFilters()) {
                Class<?> filterClass = filter.getClass();
                if (filterClass.getName().equals("android.text.InputFilter$LengthFilter")) {
                    maxField = filterClass.getDeclaredField("mMax");
                    maxField.setAccessible(true);
                    maxLen = (Integer) maxField.get(filter);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return maxLen;
    }
}
