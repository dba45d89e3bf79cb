/*
 * A NoScrollListView that shows one row per CheckTaskJsonBean, each a BaseTextShowView with the
 * task's score name as its result text, the checking user's name, and a right arrow. setList
 * creates the ContentAdapter on its first call and attaches it; later calls replace the adapter's
 * list and call notifyDataSetChanged. getList reads through that adapter, so it may only be called
 * after setList has run once; before that contentAdapter is null and the call throws
 * NullPointerException.
 */
package com.android.sun.intelligence.module.check.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.android.sun.R;
import com.android.sun.intelligence.module.check.bean.CheckDetailsBean;
import com.android.sun.intelligence.module.mine.view.BaseTextShowView;
import com.android.sun.intelligence.module.todo.view.NoScrollListView;
import com.android.sun.intelligence.utils.ListUtils;

import java.util.List;

/**
 * 检查结果 Content RecyclerView
 */
public class StaffCheckContentRecyclerView extends NoScrollListView {

    private ContentAdapter contentAdapter;

    public StaffCheckContentRecyclerView(Context context) {
        super(context);
        init(context);
    }

    public StaffCheckContentRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public StaffCheckContentRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
    }

    private class ContentAdapter extends BaseAdapter {

        /**
         * One drawable instance is given to every row view this adapter creates.
         */
        private Drawable drawableRight;
        private int drawablePadding;
        private List<CheckDetailsBean.CheckTaskJsonBean> list;

        ContentAdapter(List<CheckDetailsBean.CheckTaskJsonBean> list) {
            this.list = list;
            // The arrow and padding are loaded once per adapter; the bounds are fixed to the
            // image's intrinsic width and height before any row receives it, and a null drawable
            // is handed on unchanged.
            drawableRight = ContextCompat.getDrawable(getContext(), R.mipmap.arrow_right);
            drawablePadding = getResources().getDimensionPixelOffset(R.dimen.sun_8);
            if (drawableRight != null)
                drawableRight.setBounds(0, 0, drawableRight.getIntrinsicWidth(), drawableRight.getIntrinsicHeight());
        }

        public List<CheckDetailsBean.CheckTaskJsonBean> getList() {
            return list;
        }

        public void setList(List<CheckDetailsBean.CheckTaskJsonBean> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            return ListUtils.getCount(list);
        }

        @Override
        public CheckDetailsBean.CheckTaskJsonBean getItem(int position) {
            // Indexes the list directly, so callers must keep position below getCount.
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position serves as the id, so ids are not tied to a particular task across
            // setList calls.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            BaseTextShowView showView;
            // A new row is built only when there is no view to recycle; the arrow, padding and
            // layout params are set at creation alone because they are the same for every row,
            // while recycled rows get only their texts updated.
            if (convertView == null) {
                showView = new BaseTextShowView(getContext());
                // Full list width, with height taken from the row's content.
                showView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                showView.setDrawableRight(drawableRight);
                showView.setDrawablePadding(drawablePadding);

            } else showView = (BaseTextShowView) convertView;

            CheckDetailsBean.CheckTaskJsonBean jsonBean = getItem(position);
            // A null entry returns the view untouched, so a recycled row can still show the texts
            // of an earlier task.
            if (jsonBean == null) return showView;
            showView.setResultText(jsonBean.getSecurityScoreName());
            showView.setShowName(jsonBean.getCheckUserName());
            return showView;
        }
    }

    public void setList(List<CheckDetailsBean.CheckTaskJsonBean> list) {
        // Lazy creation: the first call attaches the adapter; later calls swap the list and
        // refresh every row.
        if (contentAdapter == null) {
            contentAdapter = new ContentAdapter(list);
            setAdapter(contentAdapter);
        } else {
            contentAdapter.setList(list);
            contentAdapter.notifyDataSetChanged();
        }
    }

    public List<CheckDetailsBean.CheckTaskJsonBean> getList() {
        return contentAdapter.getList();
    }

}
