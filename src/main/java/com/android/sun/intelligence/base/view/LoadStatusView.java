/*
 * Full-area overlay that shows a status image and text in place of content, and reports taps on
 * its inner layout to an OnRefreshListener so the owner can reload. setStatus shows the overlay
 * with the given image and text, hiding whichever is absent, and sets whether taps count. setHide
 * hides it and turns taps off. The shown methods never read the status constants.
 */
package com.android.sun.intelligence.base.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.sun.R;

/**
 * @Description:通用加载等待页面
 */

public class LoadStatusView extends FrameLayout implements View.OnClickListener {
    /**
     * 加载中 1
     */
    public static int STATUS_LOADING = 1;
    /**
     * 无网络
     */
    public static int STATUS_NO_NET = 2;
    /**
     * 失败刷新
     */
    public static int STATUS_FAIL_REFRESH = 3;
    /**
     * 隐藏
     */
    public static int STATUS_HIDE = 4;

    private LinearLayout statusLayout;
    private ImageView ivLoadStatus;
    private TextView tvLoadStatus;
    private AnimationDrawable loadAnimationDrawable;     //加载动画

    public LoadStatusView(Context context) {
        this(context, null);
    }

    public LoadStatusView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadStatusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Inflates the layout into this frame, so the ids below are found inside it.
        inflate(getContext(), R.layout.load_status, this);
        // A clickable frame consumes touches, so views behind the overlay get none while it is
        // shown.
        this.setClickable(true);

        statusLayout = (LinearLayout) findViewById(R.id.id_status_layout);
        ivLoadStatus = (ImageView) findViewById(R.id.iv_load_anim);
        tvLoadStatus = (TextView) findViewById(R.id.tv_load_text);

        // Only the inner layout reports taps, and onClick checks that the tap came from it.
        statusLayout.setOnClickListener(this);
    }


    /**
     * For example, setStatus(null, "Retry", true) hides the image, shows the text and makes taps
     * call the listener; an empty string hides the text as well.
     */
    public void setStatus(Drawable bg, String status, boolean enabled) {
        this.setVisibility(VISIBLE);

        ivLoadStatus.setVisibility(bg == null ? GONE : VISIBLE);
        ivLoadStatus.setImageDrawable(bg);

        tvLoadStatus.setVisibility(TextUtils.isEmpty(status) ? GONE : VISIBLE);
        tvLoadStatus.setText(status);

        // With enabled false, the layout neither takes taps nor fires onClick.
        statusLayout.setClickable(enabled);
        statusLayout.setEnabled(enabled);

    }

    /**
     * Besides hiding the overlay, turns off taps so a hidden view cannot trigger a reload.
     */
    public void setHide() {
        this.setVisibility(GONE);
        statusLayout.setClickable(false);
        statusLayout.setEnabled(false);
    }

    @Override
    public void onClick(View v) {
        if (v == statusLayout) {
            // With no listener set, the tap is ignored.
            if (onRefreshListener != null) {
                onRefreshListener.onRefreshListener();
            }
        }
    }

    /**
     * Null until setOnRefreshListener is called; package-private.
     */
    OnRefreshListener onRefreshListener = null;

    /**
     * 加载时重新刷新加载的接口
     */
    public interface OnRefreshListener {
        void onRefreshListener();
    }

    public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
        this.onRefreshListener = onRefreshListener;
    }

    /**
     * 打开网络设置
     */
    private void openSettings() {
        Intent intent = new Intent();
        // This action opens the device's main settings screen.
        intent.setAction(Settings.ACTION_SETTINGS);
        getContext().startActivity(intent);
    }
}
