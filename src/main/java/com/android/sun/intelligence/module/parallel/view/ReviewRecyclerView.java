/*
 * Lists the items of a review, each row with a colored result label and the item name. setList
 * creates the adapter lazily and later reuses it with a full redraw, and getList returns null
 * until the first list arrives. Binding maps the numeric status directly to a color and a label
 * and strips newlines from names. The first and last rows get a white background, and middle rows
 * get back the background captured when their holder was built.
 */
package com.android.sun.intelligence.module.parallel.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.sun.R;
import com.android.sun.intelligence.base.customview.SelectLabelTextView;
import com.android.sun.intelligence.module.parallel.bean.ReviewItemBean;
import com.android.sun.intelligence.view.BaseRecyclerView;

import java.util.List;

public class ReviewRecyclerView extends BaseRecyclerView<ReviewItemBean> {
    private ReviewAdapter reviewAdapter;

    public ReviewRecyclerView(Context context) {
        super(context);
        init(context);
    }

    public ReviewRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ReviewRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        setLayoutManager(new LinearLayoutManager(context));
    }

    @Override
    public void setList(List<ReviewItemBean> list) {
        if (reviewAdapter == null) {
            reviewAdapter = new ReviewAdapter(list);
            setAdapter(reviewAdapter);
        } else {
            reviewAdapter.setList(list);
            reviewAdapter.notifyDataSetChanged();
        }
    }

    public List<ReviewItemBean> getList() {
        return reviewAdapter == null ? null : reviewAdapter.getList();
    }

    private class ReviewAdapter extends BaseAdapter<ReviewHolder> {

        public ReviewAdapter(List<ReviewItemBean> list) {
            super(list);
        }

        @Override
        public ReviewHolder onCreateHolder(ViewGroup parent, int viewType) {
            return new ReviewHolder(getView(R.layout.item_check_content_child_layout, parent));
        }

        @Override
        public void onBindHolder(ReviewHolder holder, int position) {
            ReviewItemBean reviewItemBean = getItem(position);

            //设置状态与颜色
            String result;
            // Starts at 0, so a status outside -1 to 2 leaves the label with color 0, which is
            // fully transparent as an Android ARGB int, and null text.
            int color = 0;
            int status = reviewItemBean.getStatus();
            // Status codes map as follows: -1 is unchecked, 0 is failed, 1 is passed and 2 is
            // closed, matching the label text set in each branch.
            if (status == -1) {
                color = Color.parseColor("#89BCF8");
                result = "未检查";
            } else if (status == 0) {
                color = Color.parseColor("#FF5353");
                result = "不合格";
            } else if (status == 1) {
                color = Color.parseColor("#5BB867");
                result = "合格";
            } else if (status == 2) {
                color = Color.parseColor("#8E8E8E");
                result = "关闭";
            }else {
                result = null;
            }
            holder.stateTV.setFillColor(color);
            holder.stateTV.setBackgroundColor(color);
            holder.stateTV.setText(result);

            //选项名称是否含有换行符
            String text = reviewItemBean.getName();
            // Each newline in the name is removed, not replaced with a space, so "A\nB" shows as
            // "AB". The regex "\\n" matches the newline character.
            if (!TextUtils.isEmpty(text) && text.contains("\n")) {
                holder.nameTV.setText(text.replaceAll("\\n", ""));
            } else {
                holder.nameTV.setText(text);
            }
            //首尾项设置白色背景
            if (position == 0 || position == getItemCount() - 1) {
                holder.itemView.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
            } else {
                // Rows are recycled, so middle rows must be reset to the saved default. Otherwise
                // they would keep the white background set when they showed an end row.
                holder.itemView.setBackgroundDrawable(holder.defaultBackground);
            }
        }
    }

    private class ReviewHolder extends ViewHolder {
       SelectLabelTextView  stateTV;//审核状态
       TextView nameTV;//审核选项名称
       Drawable defaultBackground;

        public ReviewHolder(View itemView) {
            super(itemView);
            stateTV = (SelectLabelTextView) itemView.findViewById(R.id.item_check_content_child_stateRTV);
            nameTV = (TextView) itemView.findViewById(R.id.item_check_content_child_nameTV);
            // Captured once per holder, before any bind changes it, so it holds the layout's
            // original background.
            defaultBackground = itemView.getBackground();
        }
    }
}
