/*
 * A horizontal, scrollable row of folder-name TextViews, one child per entry in mFolderNameList
 * and in the same order. Each child carries a MyClickListener holding its index, and a tap passes
 * that index to the registered OnItemClickListener. add and setList append views and then post a
 * scroll to the far right. removeViewInLayout(int, TextView) drops one entry and renumbers the
 * listeners after it, so each index stays equal to its child position.
 */
package com.android.sun.intelligence.utils;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.sun.R;
import com.android.sun.intelligence.module.cabinet.bean.FilePathStackBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 档案柜路径导航栏
 */
public class CabinetsPathHScrollView extends HorizontalScrollView {

    private LinearLayout mLinearLayout;//里面要添加view的容器
    private LayoutInflater mLayoutInflater;//生成view的inflater
    private List<FilePathStackBean> mFolderNameList = new ArrayList<>();

    /**
     * The Handler is created on the constructing thread, so posted scrolls run on that thread's
     * Looper.
     */
    private Handler mHandler;

    public CabinetsPathHScrollView(Context context) {
        this(context, null);
    }

    public CabinetsPathHScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CabinetsPathHScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mHandler = new Handler();

        //初始化
        mLinearLayout = new LinearLayout(context);
        mLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        mLinearLayout.setOrientation(LinearLayout.HORIZONTAL);//设置方向为横向

        this.addView(mLinearLayout);//添加到scrollview

        mLayoutInflater = LayoutInflater.from(context);
    }

    public void add(FilePathStackBean fileStackBean) {
        // The new view's index is the list size before the bean is appended. That equals its child
        // position as long as the list and the children stay in step.
        addView(fileStackBean.getDirName(), ListUtils.getCount(mFolderNameList));
        handlerFullScroll(View.FOCUS_RIGHT);
        mFolderNameList.add(fileStackBean);
    }

    public void removeViewInLayout(int position, TextView textView) {
        // Only the entry at position is removed; entries after it stay.
        mFolderNameList.remove(position);
        int childCount = mLinearLayout.getChildCount();
        if (childCount <= position) return;

        View v = mLinearLayout.getChildAt(position);
        if (v != null) {
            mLinearLayout.removeView(v);
        }
        // Children after the removed one shift down by one, so their listeners are rebuilt with
        // the new indexes.
        for (int i = position; i < mLinearLayout.getChildCount(); i++) {
            mLinearLayout.getChildAt(i).setOnClickListener(new MyClickListener(i));
        }
    }

    /**
     * fullScroll is posted as a later message, so it runs after the current call returns and after
     * views added in that call have been laid out.
     */
    public void handlerFullScroll(final int direction) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                fullScroll(direction);
            }
        });
    }

    public void setList(List<FilePathStackBean> folderNameList) {
        // The caller's list is kept by reference, so later add and remove calls here change it
        // too.
        mFolderNameList = folderNameList;
        if (mLinearLayout.getChildCount() != 0) {
            mLinearLayout.removeAllViews();
        }

        if (ListUtils.isEmpty(folderNameList)) return;

        for (int i = 0; i < folderNameList.size(); i++) {
            addView(folderNameList.get(i).getDirName(), i);
        }
        handlerFullScroll(View.FOCUS_RIGHT);
    }

    private void addView(String textStr, int position) {
        //创建一个textview
        TextView textView = (TextView) mLayoutInflater.inflate(R.layout.item_cabinets_navigation_layout, null);
        textView.setText(textStr);
        // The position is set when the view is created and renumbered after a removal.
        textView.setOnClickListener(new MyClickListener(position));

        //添加到linearlayout中
        mLinearLayout.addView(textView);
    }

    /**
     * Overrides ViewGroup.removeViewInLayout(View) with an empty body, so calls through this
     * signature remove nothing.
     */
    @Override
    public void removeViewInLayout(View view) {
    }


    /**
     * ************** 设置点击事件-Start ******************
     */

    private OnItemClickListener itemClickListener;

    public interface OnItemClickListener {
        void onItemClick(HorizontalScrollView parent, View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    private class MyClickListener implements OnClickListener {
        private int mPosition;

        public MyClickListener(int position) {
            this.mPosition = position;
        }

        @Override
        public void onClick(View view) {
            // With no listener registered, taps are ignored.
            if (itemClickListener != null) {
                itemClickListener.onItemClick(CabinetsPathHScrollView.this, view, mPosition);
            }
        }
    }

    /**
     * ************** 设置点击事件-End ******************
     */
}
