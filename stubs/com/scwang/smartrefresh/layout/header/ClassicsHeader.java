package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for SmartRefreshLayout's ClassicsHeader (library not on Maven Central): an icon and
 * "正在刷新..." text; SmartRefreshLayout shows it only while refreshing.
 */
public class ClassicsHeader extends LinearLayout {
    private final ImageView progressView;

    public ClassicsHeader(Context context) {
        this(context, null);
    }

    public ClassicsHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        progressView = new ImageView(context);
        addView(progressView);
        TextView title = new TextView(context);
        title.setText("正在刷新...");
        addView(title);
    }

    /**
     * Ignores resId. This header has no arrow view, whereas the library's ClassicsHeader shows the
     * given image as its pull arrow.
     */
    public ClassicsHeader setArrowResource(int resId) {
        return this;
    }

    public ClassicsHeader setProgressResource(int resId) {
        progressView.setImageResource(resId);
        return this;
    }
}
