package com.android.sun.intelligence.module.schedule.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * ListView that tells a listener which row is at the top whenever the list scrolls, handing it a
 * panel view (set with setScrollBarPanel) to label; a click on the panel is reported too.
 */
public class ExtendedListView extends ListView {

    public interface OnPositionChangedListener {
        void onPositionChanged(ExtendedListView listView, int position, View scrollBarPanel);

        void onPositionClick(View scrollBarPanel);
    }

    private OnPositionChangedListener positionChangedListener;
    private View scrollBarPanel;
    private int lastPosition = -1;

    public ExtendedListView(Context context) {
        super(context);
    }

    public ExtendedListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExtendedListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnPositionChangedListener(OnPositionChangedListener listener) {
        positionChangedListener = listener;
    }

    public void setScrollBarPanel(View panel) {
        scrollBarPanel = panel;
        panel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (positionChangedListener != null) {
                    positionChangedListener.onPositionClick(v);
                }
            }
        });
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // AbsListView calls this on every scroll step; the listener hears only a new top row.
        int position = getFirstVisiblePosition();
        if (positionChangedListener != null && scrollBarPanel != null && getCount() > 0 && position != lastPosition) {
            lastPosition = position;
            positionChangedListener.onPositionChanged(this, position, scrollBarPanel);
        }
    }
}
