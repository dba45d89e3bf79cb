/*
 * Lists local diary entries vertically, each row showing the entry's name, a status label, the
 * diary type in brackets and a right-arrow icon. setList creates the adapter on its first call;
 * after that it replaces the list and redraws every row. getAdapter and getItem read through that
 * adapter, so they need setList to have run first. The status label is green with a rounded green
 * background only for UNSUBMIT entries. Every other status restores the color and background the
 * row layout defined.
 */
package com.android.sun.intelligence.module.diary.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.sun.R;
import com.android.sun.intelligence.MyApplication;
import com.android.sun.intelligence.module.diary.bean.LocalDiaryListBean;
import com.android.sun.intelligence.view.BaseRecyclerView;

import java.util.List;

public class LocalDiaryListRecyclerView extends BaseRecyclerView<LocalDiaryListBean> {

    private boolean showCheckbox = false;
    private MyAdapter adapter;
    private int diaryListType = 2;
    private String categoryStatus = "ALL";

    public LocalDiaryListRecyclerView(Context context) {
        super(context, null);
    }

    public LocalDiaryListRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    /**
     * Narrows the return type to MyAdapter; returns null until the first setList call.
     */
    @Override
    public MyAdapter getAdapter() {
        return adapter;
    }

    protected void init(Context context, AttributeSet attrs) {
        setLayoutManager(new LinearLayoutManager(context));
    }

    /**
     * 设置状态，默认ALL，全部
     */
    public void setCategoryStatus(String categoryStatus) {
        this.categoryStatus = categoryStatus;
    }

    @Override
    public void setList(List<LocalDiaryListBean> list) {
        if (adapter == null) {
            adapter = new MyAdapter(list);
            setAdapter(adapter);
        } else {
            adapter.setList(list);
            adapter.notifyDataSetChanged();
        }
    }

    public void setShowCheckbox(boolean showCheckbox) {
        this.showCheckbox = showCheckbox;
    }

    public void setDiaryListType(int type){
        this.diaryListType = type;
    }

    /**
     * Delegates to the adapter, which starts as null, so this needs a prior setList call.
     */
    public LocalDiaryListBean getItem(int position) {
        return adapter.getItem(position);
    }

    public static class ListViewHolder extends BaseRecyclerView.ViewHolder {
        public View rootView;
        public TextView mTvTitle;

        /**
         * 状态
         */
        public TextView mTvStatus;

        /**
         * 类型
         */
        public TextView mTvType;

        /**
         * 右侧图标
         */
        public ImageView mTvRightIcon;

        /**
         * title
         */
        public RelativeLayout mLlTitle;

        /**
         * Taken from the freshly inflated layout so binding can restore the original look after a
         * recycled row showed the green UNSUBMIT style.
         */
        private ColorStateList mStatusDefaultColors;
        private Drawable mStatusDefaultBackground;

        public ListViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            mTvTitle = (TextView) this.rootView.findViewById(R.id.tv_title);
            mTvStatus = (TextView) this.rootView.findViewById(R.id.tv_status);
            mTvType = (TextView) this.rootView.findViewById(R.id.tv_type);
            mTvRightIcon = (ImageView) this.rootView.findViewById(R.id.iv_right_icon);
            mLlTitle = (RelativeLayout) this.rootView.findViewById(R.id.ll_title);
            mStatusDefaultColors = mTvStatus.getTextColors();
            mStatusDefaultBackground = mTvStatus.getBackground();
        }
    }

    public class MyAdapter extends BaseRecyclerView<LocalDiaryListBean>.BaseAdapter<BaseRecyclerView.ViewHolder> {

        public MyAdapter(List<LocalDiaryListBean> data) {
           super(data);
        }

        @Override
        public void onBindHolder(BaseRecyclerView.ViewHolder holder, int position) {

            LocalDiaryListBean item = getItem(position);

            // The cast holds because onCreateHolder creates a ListViewHolder for every view type.
            ListViewHolder listViewHolder = (ListViewHolder) holder;

            listViewHolder.mTvTitle.setText(item.getName());

            listViewHolder.mTvStatus.setText(item.getStatusDesc());

            // Both branches set the text color and the background, so a recycled row never keeps
            // the styling of its previous status.
            if("UNSUBMIT".equals(item.getStatus())){
                listViewHolder.mTvStatus.setTextColor(getResources().getColor(R.color.text_tips_green));
                listViewHolder.mTvStatus.setBackgroundResource(R.drawable.shape_round_corner_green);
            } else {
                listViewHolder.mTvStatus.setTextColor(listViewHolder.mStatusDefaultColors);
                ViewCompat.setBackground(listViewHolder.mTvStatus, listViewHolder.mStatusDefaultBackground);
            }

            // Maps the type code to a bracketed label. For example, "JLDIARY" gives "(监理日记)". Both
            // safety-diary codes share one label, and an unknown or null type gives "()".
            String diaryType = item.getDiaryType();
            StringBuilder sb = new StringBuilder();
            sb.append("(");
            if("SGDIARY".equals(diaryType)){
                sb.append("施工日记");
            }else if("JLDIARY".equals(diaryType)){
                sb.append("监理日记");
            }else if("SGSAFEDIARY".equals(diaryType) || "JLSAFEDIARY".equals(diaryType)){
                sb.append("安全日记");
            }
            sb.append(")");
            listViewHolder.mTvType.setText(sb.toString());

            // Loaded through the application context and set again on every bind, so each row
            // shows the same arrow.
            Drawable rightIcon = ContextCompat.getDrawable(MyApplication.context, R.mipmap.arrow_right);
            listViewHolder.mTvRightIcon.setImageDrawable(rightIcon);

        }

        @Override
        public BaseRecyclerView.ViewHolder onCreateHolder(ViewGroup parent, int viewType) {
            View view = getView(R.layout.item_diary_local_list_layout, parent);
            return new ListViewHolder(view);
        }
    }

}
