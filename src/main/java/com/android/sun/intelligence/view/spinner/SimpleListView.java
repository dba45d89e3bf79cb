/*
 * ListView with its own adapter over a list the caller supplies. Each row is a TextView created
 * with fixed padding, 14 sp size and dark text, and it gets its text and background on every bind.
 * Every setter stores its value and calls notifyDataSetChanged, so the visible rows bind again
 * with it.
 */
package com.android.sun.intelligence.view.spinner;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

/**
 * 单列文字列表：文字由OnBindDataListener给出（没有则用toString），选中的一行(setSelectPosition)
 * 用选中背景色。
 */
public class SimpleListView<T> extends ListView {
    private List<T> list;
    private OnBindDataListener<T> onBindDataListener;
    /**
     * -1 means no row is highlighted; any value outside 0..count-1 also highlights nothing.
     */
    private int selectPosition = -1;
    private int normalBGColor = Color.WHITE;
    private int selectBGColor = Color.parseColor("#f2f2f2");
    private final BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            // A null list counts as empty, so getView and getItem are not called for it.
            return list == null ? 0 : list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The cast relies on recycled views being the TextViews created below, which holds
            // because this adapter has a single view type.
            TextView tv = (TextView) convertView;
            if (tv == null) {
                tv = new TextView(parent.getContext());
                int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
                // The left padding is 1.5 times the 12 dp base, i.e. 18 dp, and the other sides
                // are 12 dp.
                tv.setPadding(padding + padding / 2, padding, padding, padding);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                tv.setTextColor(Color.parseColor("#333333"));
            }
            T item = list.get(position);
            // The listener gets only the position, not the item.
            tv.setText(onBindDataListener != null ? onBindDataListener.getShowText(position) : String.valueOf(item));
            // Set on every bind because a recycled row still carries the color of the row it
            // showed before.
            tv.setBackgroundColor(position == selectPosition ? selectBGColor : normalBGColor);
            return tv;
        }
    };

    public SimpleListView(Context context) {
        this(context, null);
    }

    public SimpleListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAdapter(adapter);
    }

    /**
     * 换数据时选中行清空
     */
    public void setList(List<T> list) {
        this.list = list;
        // Reset so that a position from the old data cannot highlight a row in the new list.
        selectPosition = -1;
        adapter.notifyDataSetChanged();
    }

    public List<T> getList() {
        return list;
    }

    public void setOnBindDataListener(OnBindDataListener<T> onBindDataListener) {
        this.onBindDataListener = onBindDataListener;
        adapter.notifyDataSetChanged();
    }

    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
        adapter.notifyDataSetChanged();
    }

    public int getSelectPosition() {
        return selectPosition;
    }

    public void setNormalBGColor(int normalBGColor) {
        this.normalBGColor = normalBGColor;
        adapter.notifyDataSetChanged();
    }

    public void setSelectBGColor(int selectBGColor) {
        this.selectBGColor = selectBGColor;
        adapter.notifyDataSetChanged();
    }
}
