/*
 * A TextView that, on every measure, rebuilds multi-line text so that each line fits the width
 * inside the padding. A line that is too wide is cut to fit and gets "..." at its end, middle or
 * start, following the view's ellipsize setting. The rebuilt text replaces the shown text. Empty
 * text, single-line text and a zero usable width leave the text unchanged.
 */
package com.android.sun.intelligence.view;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;

import java.util.HashMap;

public class AttributeTextView extends AppCompatTextView {

    private HashMap<CharSequence, CharSequence> attrsMap = new HashMap<>();

    public AttributeTextView(Context context) {
        super(context);
        init(context, null);
    }

    public AttributeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public AttributeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public void add(CharSequence key, CharSequence value) {
        attrsMap.put(key, value);
    }

    private void init(Context context, AttributeSet attrs) {

    }

    /**
     * 更新显示
     */
    private CharSequence updateText(CharSequence text, int measureWidth) {

        // 只处理包含换行的文字
        if (TextUtils.isEmpty(text) || !text.toString().contains("\n")) {
            // A null return tells onMeasure to keep the current text.
            return null;
        }

        String content = text.toString();

        TextPaint paint = getPaint();

        paint.setSubpixelText(true);

        // 获取文字可用的宽度
        int availableWidth = measureWidth - getPaddingLeft() - getPaddingRight();

        // A zero width, for example when the measure spec carries no size, gives nothing to fit
        // text into.
        if (availableWidth == 0) {
            return null;
        }

        StringBuilder builder = new StringBuilder();

        // Empty pieces are skipped by the continue below, and no newline is added for them, so
        // blank lines disappear from the result.
        String[] lines = content.split("\\n");
        for (int i = 0; i < lines.length; i++) {
            String line = lines[i];
            if (TextUtils.isEmpty(line)) {
                continue;
            }

            // 如果宽度已经满足显示不需要打点
            if (paint.measureText(line) <= availableWidth) {
                builder.append(line);
            } else {
                // breakText returns how many characters fit. Two fewer are kept to make room for
                // "...". Example: if 20 characters fit, 18 are kept, so END gives those 18
                // followed by "...".
                int index = paint.breakText(line, true, availableWidth, null);
                TextUtils.TruncateAt ellipsize = getEllipsize();
                CharSequence subSequence = line.subSequence(0, Math.max(0, index - 2));
                if (ellipsize == TextUtils.TruncateAt.END) {
                    builder.append(replaceLineFeed(subSequence));
                    builder.append("...");
                } else if (ellipsize == TextUtils.TruncateAt.MIDDLE) {
                    // MIDDLE splits the kept length in half. Example: 18 kept gives the first 9
                    // characters, then "...", then the last 9 characters of the line.
                    String start = replaceLineFeed(subSequence.subSequence(0, subSequence.length() / 2));
                    String end = replaceLineFeed(line.subSequence(line.length() - subSequence.length() / 2, line.length()));
                    builder.append(start)
                            .append("...")
                            .append(end);
                } else if (ellipsize == TextUtils.TruncateAt.START) {
                    // START keeps as many characters from the end of the line as were kept from
                    // the front.
                    String end = replaceLineFeed(line.subSequence(line.length() - subSequence.length(), line.length()));
                    builder.append("...")
                            .append(end);
                } else {
                    // With no ellipsize setting, an overlong line is kept whole.
                    builder.append(line);
                }
            }

            // Pieces from split never contain a newline, so a newline follows every appended line
            // except the last.
            if (i != lines.length - 1
                    && !line.contains("\n")) {
                builder.append("\n");
            }

        }

        return builder;
    }

    private String replaceLineFeed(CharSequence charSequence) {
        if (TextUtils.isEmpty(charSequence)) {
            return "";
        }
        return charSequence.toString().replaceAll("\\n", "");
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int size = MeasureSpec.getSize(widthMeasureSpec);
        // The rebuilt text is set after super.onMeasure, so the size just measured was computed
        // from the previous text.
        CharSequence newText = updateText(getText(), size);
        // 没有需要更新的内容时保留原文字
        if (newText != null) {
            setText(newText);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }
}
