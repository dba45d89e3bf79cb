package com.android.sun.intelligence.module.schedule.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel of texts: the chosen one is drawn large and dark in the middle, its neighbours smaller
 * and paler above and below. Dragging moves the choice one row per row height; on release the
 * listener hears the text now in the middle. Setting data or a choice in code tells no one.
 */
public class PickerScrollView extends View {

    public interface onSelectListener {
        void onSelect(String text);
    }

    private static final int SHOWN_EACH_SIDE = 2;
    private List<String> data = new ArrayList<>();
    private int selected;
    private float moveLen;
    private float lastY;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float textSize;
    private onSelectListener selectListener;

    public PickerScrollView(Context context) {
        this(context, null);
    }

    public PickerScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textSize = 16 * getResources().getDisplayMetrics().scaledDensity;
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnSelectListener(onSelectListener listener) {
        selectListener = listener;
    }

    public void setData(List<String> data) {
        this.data = data == null ? new ArrayList<String>() : data;
        selected = this.data.isEmpty() ? 0 : Math.min(selected, this.data.size() - 1);
        moveLen = 0;
        invalidate();
    }

    public List<String> getData() {
        return data;
    }

    /** Chooses the given text when the wheel holds it. */
    public void setSelected(String text) {
        int index = data.indexOf(text);
        if (index >= 0) {
            setSelectedIndex(index);
        }
    }

    protected void setSelectedIndex(int index) {
        selected = index;
        moveLen = 0;
        invalidate();
    }

    protected int getSelectedIndex() {
        return selected;
    }

    /** Tells the listener the text now in the middle; called when a drag ends. */
    protected void performSelect() {
        if (selectListener != null && !data.isEmpty()) {
            selectListener.onSelect(data.get(selected));
        }
    }

    private float rowHeight() {
        return textSize * 2.2f;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (rowHeight() * (SHOWN_EACH_SIDE * 2 + 1));
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerY = getHeight() / 2f;
        for (int i = -SHOWN_EACH_SIDE; i <= SHOWN_EACH_SIDE; i++) {
            int index = selected + i;
            if (index < 0 || index >= data.size()) continue;
            float y = centerY + i * rowHeight() + moveLen;
            float scale = Math.max(0f, 1 - Math.abs(y - centerY) / (rowHeight() * (SHOWN_EACH_SIDE + 1)));
            paint.setTextSize(textSize * (0.7f + 0.3f * scale));
            paint.setColor(i == 0 ? 0xff333333 : 0xff999999);
            paint.setAlpha((int) (80 + 175 * scale));
            Paint.FontMetrics fm = paint.getFontMetrics();
            canvas.drawText(data.get(index), getWidth() / 2f, y - (fm.ascent + fm.descent) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                moveLen += event.getY() - lastY;
                lastY = event.getY();
                // Dragging down by more than half a row brings the previous text to the middle.
                while (moveLen > rowHeight() / 2 && selected > 0) {
                    selected--;
                    moveLen -= rowHeight();
                }
                while (moveLen < -rowHeight() / 2 && selected < data.size() - 1) {
                    selected++;
                    moveLen += rowHeight();
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                moveLen = 0;
                invalidate();
                performSelect();
                return true;
        }
        return super.onTouchEvent(event);
    }
}
