/*
 * Builds a bottom bar of up to three text tabs or up to five image tabs inside one inflated
 * layout, and passes taps to a single listener. The mode is read once at construction and decides
 * which layout is inflated and which view fields are filled; the fields of the other mode stay
 * null. setTabData copies the list, then addTab picks the slots for the tab count, hides the
 * unused ones and binds each shown slot through addText or addImage. The click handlers read
 * mListener only when a tab is tapped, so a listener set after setTabData still receives taps.
 */
package com.android.sun.intelligence.base.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.sun.R;
import com.android.sun.intelligence.base.bean.BottomToolBarBean;

import java.util.ArrayList;
import java.util.List;

public class BottomToolBar extends LinearLayout {

    /**
     * initView treats any value other than 1 as image mode, for example 2 or 0.
     */
    private int type;   // 1 文字模式  2 图片模式
    private View tabView;

    private TextView text1;
    private TextView text2;
    private TextView text3;

    private ViewGroup imageLayout1;
    private ViewGroup imageLayout2;
    private ViewGroup imageLayout3;
    private ViewGroup imageLayout4;
    private ViewGroup imageLayout5;

    private ImageView image1;
    private ImageView image2;
    private ImageView image3;
    private ImageView image4;
    private ImageView image5;

    /**
     * Holds the size of the last list passed to setTabData; addTab acts only on counts 1 to 5.
     */
    private int mTabCount;
    /**
     * Holds a copy of the caller's list, so adding to or removing from that list later does not
     * shift the positions reported on click.
     */
    private ArrayList<BottomToolBarBean> mTabData = new ArrayList();

    public BottomToolBar(Context context) {
        super(context);
        init(context, null);
    }

    public BottomToolBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public BottomToolBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public BottomToolBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    /**
     * Every constructor ends here, so each instance inflates and adds its tab layout once. The
     * mode comes from the first attribute of the BottomToolBar styleable and defaults to 1.
     */
    private void init(Context context, @Nullable AttributeSet attrs){
        if(attrs != null){
            TypedArray a = context.obtainStyledAttributes(attrs , R.styleable.BottomToolBar);
            type = a.getInt(0, 1);
            a.recycle();
        }else{
            type = 1;
        }
        initView(context);
    }

    /**
     * 初始化View
     *
     * @param context
     */
    private void initView(Context context) {
        // Only the views of the chosen layout are looked up, so the fields of the other mode stay
        // null.
        if (type == 1) {
            tabView = View.inflate(context, R.layout.base_bottom_tools_layout, null);
            text1 = (TextView) tabView.findViewById(R.id.id_text_1);
            text2 = (TextView) tabView.findViewById(R.id.id_text_2);
            text3 = (TextView) tabView.findViewById(R.id.id_text_3);
        } else {
            tabView = View.inflate(context, R.layout.base_bottom_image_tools_layout, null);

            imageLayout1 = (ViewGroup) tabView.findViewById(R.id.id_image_1_layout);
            imageLayout2 = (ViewGroup) tabView.findViewById(R.id.id_image_2_layout);
            imageLayout3 = (ViewGroup) tabView.findViewById(R.id.id_image_3_layout);
            imageLayout4 = (ViewGroup) tabView.findViewById(R.id.id_image_4_layout);
            imageLayout5 = (ViewGroup) tabView.findViewById(R.id.id_image_5_layout);

            image1 = (ImageView) tabView.findViewById(R.id.id_image_1);
            image2 = (ImageView) tabView.findViewById(R.id.id_image_2);
            image3 = (ImageView) tabView.findViewById(R.id.id_image_3);
            image4 = (ImageView) tabView.findViewById(R.id.id_image_4);
            image5 = (ImageView) tabView.findViewById(R.id.id_image_5);

        }

        // The inflated layout fills the width, takes the height of its content, and is the only
        // child this class adds.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(tabView, params);
    }

    /**
     * 设置底部 tab 数据
     *
     * @param list
     */
    public void setTabData(List<BottomToolBarBean> list) {
        // Null or empty input throws before the stored data is touched, so the tabs already shown
        // stay as they were.
        if (list == null || list.size() == 0) {
            throw new IllegalStateException("TabEntitys can not be NULL or EMPTY !");
        }

        mTabData.clear();
        mTabData.addAll(list);
        mTabCount = mTabData.size();

        addTab();
    }


    /**
     * Slots are picked by count. For example, 2 image tabs use slots 1 and 5 and hide 2 to 4; 3
     * use slots 1, 3 and 5; 4 use slots 1, 2, 3 and 5. In text mode only 1 to 3 tabs are handled,
     * so 4 or 5 tabs leave the text views as they were, and counts above 5 change nothing in
     * either mode.
     */
    private void addTab() {
        switch (mTabCount) {
            case 1:
                if (type == 1) {
                    text1.setVisibility(GONE);
                    text3.setVisibility(GONE);
                    addText(0, text2);
                } else {
                    // Only the ImageViews are hidden here; their parent layouts are left as they
                    // were.
                    image1.setVisibility(GONE);
                    image2.setVisibility(GONE);
                    image4.setVisibility(GONE);
                    image5.setVisibility(GONE);
                    addImage(0, image3, imageLayout3);
                }
                break;
            case 2:
                if(type == 1){
                    text2.setVisibility(GONE);
                    addText(0, text1);
                    addText(1, text3);
                }else{
                    image2.setVisibility(GONE);
                    image3.setVisibility(GONE);
                    image4.setVisibility(GONE);
                    addImage(0, image1, imageLayout1);
                    addImage(1, image5, imageLayout5);
                }
                break;
            case 3:
                if(type == 1){
                    addText(0, text1);
                    addText(1, text2);
                    addText(2, text3);
                }else{
                    image2.setVisibility(GONE);
                    image4.setVisibility(GONE);
                    addImage(0, image1, imageLayout1);
                    addImage(1, image3, imageLayout3);
                    addImage(2, image5, imageLayout5);
                }
                break;
            case 4:
                if(type == 2){
                    image4.setVisibility(GONE);
                    addImage(0, image1, imageLayout1);
                    addImage(1, image2, imageLayout2);
                    addImage(2, image3, imageLayout3);
                    addImage(3, image5, imageLayout5);
                }
                break;
            case 5:
                if(type == 2){
                    addImage(0, image1, imageLayout1);
                    addImage(1, image2, imageLayout2);
                    addImage(2, image3, imageLayout3);
                    addImage(3, image4, imageLayout4);
                    addImage(4, image5, imageLayout5);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Makes the slot visible again, because an earlier call with a different count may have hidden
     * it. Null or empty text is shown as blank, but the listener receives the text as read, so it
     * may be null or empty.
     */
    private void addText(final int position, TextView view) {
        final String text = mTabData.get(position).getText();
        view.setVisibility(VISIBLE);
        if (!TextUtils.isEmpty(text)) {
            view.setText(text);
        } else {
            view.setText("");
        }

        // The position and text are captured for this slot, so each call replaces the view's
        // previous listener with one bound to the new data.
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onTabClick(position, text);
                }
            }
        });
    }

    /**
     * The listener goes on the enclosing layout rather than the ImageView, so the whole slot area
     * responds to taps, and image taps always report a null text.
     */
    private void addImage(final int position, ImageView view, ViewGroup group) {
        view.setVisibility(VISIBLE);
        view.setImageResource(mTabData.get(position).getImageIcon());
        group.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onTabClick(position, null);
                }
            }
        });
    }


    /**
     * Replaces any earlier listener; passing null stops taps from being reported.
     */
    public void setOnTabClickListener(OnTabClickListener listener) {
        this.mListener = listener;
    }

    /**
     * The position is the index into the list given to setTabData, not the slot number; for
     * example, with two image tabs, a tap on slot 5 reports 1.
     */
    public interface OnTabClickListener {
        void onTabClick(int position, String text);
    }

    private OnTabClickListener mListener = null;

}
