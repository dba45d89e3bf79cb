/*
 * A list view for a bottom tool bar that turns off nested scrolling and keeps arrays of item texts
 * and icon strings given through its setters.
 */
package com.android.sun.intelligence.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

public class BottomToolBar extends BaseRecyclerView {
    /**
     * 底部工具栏
     * 支持多个item，支持图片或者文字
     */

    private final int TYPE_TEXT = 10;
    private final int TYPE_IMAGE = 11;

    public BottomToolBar(Context context) {
        this(context, null);
    }

    public BottomToolBar(Context context, @Nullable AttributeSet attrs) {
        // The one- and two-argument constructors both reach the three-argument one, passing -1 as
        // defStyle.
        this(context, attrs, -1);
    }


    public BottomToolBar(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // With nested scrolling off, scrolls in this list are not passed on to a scrolling parent.
        setNestedScrollingEnabled(false);
    }

    public void setTextArr(String[] textArr) {
        this.textArr = textArr;
    }

    public void setIconArr(String[] iconArr) {
        this.iconArr = iconArr;
    }

    private String[] textArr;
    private String[] iconArr;

    private void measureItemWidth(int counts) {
    }

    private class ToolHolder extends ViewHolder {


        public ToolHolder(View itemView) {
            super(itemView);
        }
    }
}
