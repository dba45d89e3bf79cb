/*
 * All three constructors inflate search_header_layout as children of this RelativeLayout, so the
 * view carries no logic of its own.
 */
package com.android.sun.intelligence.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.android.sun.R;

public class HeaderSearchView extends RelativeLayout {

    public HeaderSearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public HeaderSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public HeaderSearchView(Context context) {
        super(context);
        init(context, null);
    }

    private void init(Context context, AttributeSet attrs) {
        View.inflate(context, R.layout.search_header_layout, this);
    }
}
