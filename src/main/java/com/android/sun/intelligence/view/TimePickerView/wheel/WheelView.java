/*
 * Vertical LinearLayout that, once it has an adapter, holds five child rows: the current item and
 * two on each side. Every change of adapter, cyclic mode or selection rebuilds these rows.
 * setCurrentItem first normalizes the index (wrapping when cyclic, clamping otherwise), then
 * rebuilds, and calls the change listener only when the index really changed. A drag is turned
 * into whole rows from the distance since ACTION_DOWN, and tapping a row off the centre moves by
 * that row's offset.
 */
package com.android.sun.intelligence.view.TimePickerView.wheel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.sun.intelligence.view.TimePickerView.adapters.WheelViewAdapter;

/**
 * 竖直滚轮：显示当前项和上下各两项，当前项在中间、用选中颜色。上下拖动按行滚动，点上下的项直接滚到该项。
 * cyclic 时首尾相接。
 */
public class WheelView extends LinearLayout {

    /**
     * Rows shown on each side of the current one; children 0..2*HALF map to offsets -HALF..HALF,
     * so the centre child is at index HALF.
     */
    private static final int HALF = 2;

    public interface OnWheelChangedListener {
        void onChanged(WheelView wheel, int oldValue, int newValue);
    }

    private WheelViewAdapter adapter;
    private int currentItem;
    private boolean cyclic;
    private OnWheelChangedListener listener;
    /**
     * Touch Y and current item at ACTION_DOWN; each move measures from these rather than from the
     * previous event, so rounding does not build up.
     */
    private float downY;
    private int downItem;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setViewAdapter(WheelViewAdapter adapter) {
        this.adapter = adapter;
        // Clamps an old selection when the new adapter is shorter, e.g. item 30 with 28 rows
        // becomes 27; the listener is not called for this.
        if (currentItem >= adapter.getItemsCount()) currentItem = Math.max(0, adapter.getItemsCount() - 1);
        rebuild();
    }

    public WheelViewAdapter getViewAdapter() {
        return adapter;
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        rebuild();
    }

    public void setOnWheelChangedListener(OnWheelChangedListener listener) {
        this.listener = listener;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        if (adapter == null || adapter.getItemsCount() == 0) return;
        int count = adapter.getItemsCount();
        if (cyclic) {
            // The double modulo keeps the result non-negative: with count 12, index -1 gives ((-1
            // % 12) + 12) % 12 = 11.
            index = ((index % count) + count) % count;
        } else {
            // Clamps to 0..count-1, e.g. 15 with count 12 becomes 11.
            index = Math.max(0, Math.min(count - 1, index));
        }
        // Even with no change the rows are rebuilt so texts and colors refresh, but the listener
        // does not fire.
        if (index == currentItem) {
            rebuild();
            return;
        }
        int old = currentItem;
        currentItem = index;
        rebuild();
        // The listener runs after rebuild, so getCurrentItem already returns the new index inside
        // it.
        if (listener != null) listener.onChanged(this, old, index);
    }

    private void rebuild() {
        if (adapter == null) return;
        int count = adapter.getItemsCount();
        // The existing child in each slot is passed back as convertView; a view is added only
        // while that slot does not exist yet.
        for (int offset = -HALF; offset <= HALF; offset++) {
            int childIndex = offset + HALF;
            View old = childIndex < getChildCount() ? getChildAt(childIndex) : null;
            int index = currentItem + offset;
            // In cyclic mode positions past either end wrap around, so no blank rows appear;
            // otherwise they get empty rows, e.g. current 0 shows two blanks above.
            if (cyclic && count > 0) index = ((index % count) + count) % count;
            View item = (index >= 0 && index < count) ? adapter.getItem(index, old, this) : adapter.getEmptyItem(old, this);
            if (old == null) {
                addView(item, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
            final int step = offset;
            // The centre row gets no click handler, and each other row steps by its own offset,
            // e.g. tapping the bottom row moves +2 from the item current at click time.
            item.setOnClickListener(step == 0 ? null : new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setCurrentItem(currentItem + step);
                }
            });
            // Colors are applied only to TextView rows and only when the adapter has a config.
            if (item instanceof TextView && adapter.getConfig() != null) {
                ((TextView) item).setTextColor(offset == 0 ? adapter.getConfig().mWheelTVSelectorColor
                        : adapter.getConfig().mWheelTVNormalColor);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Recorded here as well, because once the gesture is intercepted onTouchEvent receives
            // only the later events, not this DOWN.
            downY = ev.getY();
            downItem = currentItem;
        }
        // Takes the gesture away from the rows once a move passes half a row; shorter movements
        // still reach a row's click listener.
        return ev.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(ev.getY() - downY) > rowHeight() / 2f;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                downItem = currentItem;
                return true;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                // Moving up (Y falling) gives positive rows and advances the index, e.g. 100 px up
                // with 40 px rows rounds 2.5 to 3.
                int rows = Math.round((downY - ev.getY()) / rowHeight());
                // This runs on every move, so one drag can fire the change listener many times.
                setCurrentItem(downItem + rows);
                return true;
        }
        return super.onTouchEvent(ev);
    }

    private float rowHeight() {
        // Height of the first child, or 40 dp before layout has measured it, which also avoids
        // dividing by zero.
        return getChildCount() == 0 || getChildAt(0).getHeight() == 0
                ? 40 * getResources().getDisplayMetrics().density : getChildAt(0).getHeight();
    }
}
