/*
 * Shows a one-line notice bar made of a left icon, a scrolling MarqueeTextView title and a close
 * icon, all inflated into this LinearLayout. init sets default colours and text size, overrides
 * them from XML attributes when there are any, then runs initView, initData and initListener in
 * that order, because the last two use the child views that initView finds. Taps on the title and
 * on the close icon go to two separately set listeners that are read only at click time, so they
 * can be registered at any point after construction.
 */
package com.android.sun.intelligence.base.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.sun.R;
import com.android.sun.intelligence.module.main.view.MarqueeTextView;

/**
 * @description:通知条展示
 */
public class HeaderNoticeView extends LinearLayout {

    private LinearLayout noticeVG;
    private ImageView noticeLeftIv;
    private MarqueeTextView marqueeTextView;
    private ImageView noticeDeleteIv;

    private int mTitleBackgroundColor;
    private int mTitleTextColor;
    private int mTitleTextSize;

    private String mTitleText;
    private Drawable mRightImage;
    private Drawable mLeftImage;

    public HeaderNoticeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public HeaderNoticeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public HeaderNoticeView(Context context) {
        super(context);
        init(context, null);
    }

    private void init(Context context, @Nullable AttributeSet attrs) {
        // Passing this as the root attaches the inflated children directly to this view, which is
        // why initView can find them with findViewById.
        View.inflate(context, R.layout.view_notice_show_view_layout, this);

        // Without attrs, the colours and text size keep the defaults set here, and initData still
        // applies them.
        mTitleTextColor = getResources().getColor(R.color.blue_ff0062AD);
        mTitleBackgroundColor = getResources().getColor(R.color.blue_ffE0F2FF);
        // Converts 14sp to pixels using the display's scaled density; for example, a scaled
        // density of 2 gives 28px.
        mTitleTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics());
        if (attrs != null) {
            // Indices 0 to 5 of the styleable are read as background colour, left icon, right
            // icon, text colour, title text and text size. A colour that is not set falls back to
            // the same default as above.
            TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.HeaderNoticeView);

            mTitleText = mTypedArray.getString(4);
            mTitleTextColor = mTypedArray.getColor(3, getResources().getColor(R.color.blue_ff0062AD));
            mTitleBackgroundColor = mTypedArray.getColor(0, getResources().getColor(R.color.blue_ffE0F2FF));

            // A drawable that is not set is null, and initData then skips it, so the layout's own
            // icon stays.
            mLeftImage = mTypedArray.getDrawable(1);
            mRightImage = mTypedArray.getDrawable(2);

            // The value is in pixels, and the default is 14sp.
            mTitleTextSize = mTypedArray.getDimensionPixelSize(5, mTitleTextSize);

            mTypedArray.recycle();
        }
        initView();
        initData();
        initListener();
    }

    private void initListener() {
        marqueeTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onTitleClickListener != null) {
                    onTitleClickListener.onTitleClick(v);
                }
            }
        });
        noticeDeleteIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onNoticeDeleteClickListener != null) {
                    onNoticeDeleteClickListener.onDeleteClick(v);
                }
            }
        });
    }

    private void initData() {
        // A null or empty title keeps whatever text the layout defines.
        if (mTitleText != null && !TextUtils.isEmpty(mTitleText)) {
            marqueeTextView.setText(mTitleText);
        }
        noticeVG.setBackgroundColor(mTitleBackgroundColor);
        marqueeTextView.setTextColor(mTitleTextColor);
        // The size is already in pixels, so setting it in PX avoids scaling it a second time.
        marqueeTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTitleTextSize);
        marqueeTextView.setTextSpeed(0.5f);

        if (mLeftImage != null) {
            noticeLeftIv.setImageDrawable(mLeftImage);
        }

        if (mRightImage != null) {
            noticeDeleteIv.setImageDrawable(mRightImage);
        }
    }

    private void initView() {
        noticeVG = (LinearLayout) findViewById(R.id.id_notice_vg);
        noticeLeftIv = (ImageView) findViewById(R.id.id_notice_left_iv);
        marqueeTextView = (MarqueeTextView) findViewById(R.id.id_notice_marqueeTv);
        noticeDeleteIv = (ImageView) findViewById(R.id.id_notice_delete_iv);
    }

    /**
     * Unlike initData, this sets the text even when it is null or empty, replacing the layout's
     * text.
     */
    public void setmTitleText(String mTitleText) {
        this.mTitleText = mTitleText;
        marqueeTextView.setText(mTitleText);
    }

    private OnTitleClickListener onTitleClickListener;

    public void setOnTitleClickListener(OnTitleClickListener onTitleClickListener) {
        this.onTitleClickListener = onTitleClickListener;
    }

    public interface OnTitleClickListener {
        void onTitleClick(View view);
    }

    private OnNoticeDeleteClickListener onNoticeDeleteClickListener;

    public void setOnNoticeDeleteClickListener(OnNoticeDeleteClickListener onNoticeDeleteClickListener) {
        this.onNoticeDeleteClickListener = onNoticeDeleteClickListener;
    }

    public interface OnNoticeDeleteClickListener {
        void onDeleteClick(View view);
    }
}
