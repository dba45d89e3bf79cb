/*
 * Shows check tasks in a NoScrollListView as rows of BaseTextShowView, each with the task's score
 * name as the label and the check user's name as the result text. setList builds a new adapter on
 * every call. The right arrow is loaded only if setCanManager(true) was called before that,
 * because the adapter reads isCanManager in its constructor. Rows are created in code from the
 * attribute set kept by init rather than inflated from a layout.
 */
package com.android.sun.intelligence.module.check.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.android.sun.R;
import com.android.sun.intelligence.module.check.bean.CheckDetailsBean;
import com.android.sun.intelligence.module.mine.view.BaseTextShowView;
import com.android.sun.intelligence.module.todo.view.NoScrollListView;
import com.android.sun.intelligence.utils.ListUtils;

import java.util.List;

public class DetailsCheckContentRecyclerView extends NoScrollListView {
    public DetailsCheckContentRecyclerView(Context context) {
        super(context);
        init(context, null);
    }

    public DetailsCheckContentRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public DetailsCheckContentRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    /**
     * Keeps the attributes given to the constructor, so each row view built in getView is created
     * with the same attribute set.
     */
    private AttributeSet attributeSet;

    protected void init(Context context, @Nullable AttributeSet attrs) {
        attributeSet = attrs;
    }

    private boolean isCanManager;

    public boolean isCanManager() {
        return isCanManager;
    }

    public void setCanManager(boolean canManager) {
        isCanManager = canManager;
    }

    private DetailAdapter detailAdapter;

    public void setList(List<CheckDetailsBean.CheckTaskJsonBean> list) {
        // Each call replaces the adapter, and the manager flag at this moment decides whether
        // every row of this list gets the arrow.
        detailAdapter = new DetailAdapter(list);
        setAdapter(detailAdapter);
    }

    /**
     * This and getItem need setList to have run first, because detailAdapter is null before that.
     */
    public List<CheckDetailsBean.CheckTaskJsonBean> getList() {
        return detailAdapter.getList();
    }

    public CheckDetailsBean.CheckTaskJsonBean getItem(int position) {
        return detailAdapter.getItem(position);
    }

    private class DetailAdapter extends BaseAdapter {

        private List<CheckDetailsBean.CheckTaskJsonBean> list;
        private Drawable arrowDrawable;

        DetailAdapter(List<CheckDetailsBean.CheckTaskJsonBean> list) {
            this.list = list;
            // Without manager rights arrowDrawable stays null, and binding then clears the result
            // text's compound drawables.
            if (isCanManager) {
                arrowDrawable = ContextCompat.getDrawable(getContext(), R.mipmap.arrow_right);
                arrowDrawable.setBounds(0, 0, arrowDrawable.getIntrinsicWidth(), arrowDrawable.getIntrinsicHeight());
            }
        }

        public List<CheckDetailsBean.CheckTaskJsonBean> getList() {
            return list;
        }

        public void setList(List<CheckDetailsBean.CheckTaskJsonBean> list) {
            this.list = list;
        }

        public void onBindHolder(BaseTextShowView holder, int position) {
            CheckDetailsBean.CheckTaskJsonBean bean = getItem(position);
            if (bean == null) return;
            holder.setResultText(bean.getCheckUserName());
            // Runs on every bind, with the arrow or null, so recycled rows stay consistent; the
            // left, top and bottom drawables are cleared as well.
            holder.getResultTextView().setCompoundDrawables(null, null, arrowDrawable, null);
            holder.setShowName(bean.getSecurityScoreName());
        }

        @Override
        public int getCount() {
            return ListUtils.getCount(list);
        }

        @Override
        public CheckDetailsBean.CheckTaskJsonBean getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Returns 0 for every row, so item ids do not tell rows apart.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            BaseTextShowView textShowView;
            if (convertView == null) {
                // The grey label colour is set only when a row is created; recycled rows keep it
                // because they also come from this method.
                textShowView = new BaseTextShowView(getContext(), attributeSet);
                textShowView.setShowNameTextColor(Color.parseColor("#8e8e8e"));
            } else {
                textShowView = (BaseTextShowView) convertView;
            }
            onBindHolder(textShowView, position);
            return textShowView;
        }
    }
}
