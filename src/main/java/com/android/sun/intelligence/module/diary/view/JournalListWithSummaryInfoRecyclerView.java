/*
 * Shows journal entries in a vertical list with two kinds of row, chosen by each bean's viewType.
 * A value of 1 gives a category heading, and any other value gives a journal row with a shortened
 * title and the organisation's short name. setList creates the adapter once, afterwards swaps its
 * data and redraws everything, and then also passes the list to the base class. getAdapter returns
 * this local adapter, which is null until setList runs.
 */
package com.android.sun.intelligence.module.diary.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.sun.R;
import com.android.sun.intelligence.module.diary.bean.DiarySubDirListBean;
import com.android.sun.intelligence.view.BaseRefreshRecyclerView;

import java.util.List;

public class JournalListWithSummaryInfoRecyclerView extends BaseRefreshRecyclerView<DiarySubDirListBean> {

    private Context mContext;
    private ListAdapter adapter;

    public JournalListWithSummaryInfoRecyclerView(Context context) {
        super(context);
        mContext = context;
    }

    public JournalListWithSummaryInfoRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public JournalListWithSummaryInfoRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    protected void init(Context context, AttributeSet attrs) {
        super.init(context, attrs);
        LinearLayoutManager mgr = new LinearLayoutManager(context);
        setLayoutManager(mgr);
    }

    @Override
    public void setList(List<DiarySubDirListBean> list) {
        // The adapter is created on the first call, and later calls reuse it with the new list and
        // a full redraw.
        if (adapter == null) {
            adapter = new ListAdapter(list);
            setAdapter(adapter);
        } else {
            adapter.setList(list);
            adapter.notifyDataSetChanged();
        }
        super.setList(list);
    }

    /**
     * setList must have run first, because this reads the adapter directly without checking it.
     */
    public DiarySubDirListBean getItem(int pos) {
        return adapter.getItem(pos);
    }

    public class ListAdapter extends BaseAdapter<ViewHolder> {

        public ListAdapter(List<DiarySubDirListBean> mList) {
            super(mList);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // viewType 1 inflates the category layout, and every other value inflates the journal
            // row layout, which matches getItemViewType below.
            if (viewType == 1) {
                return new CategoryViewHolder(getView(R.layout.item_category_text_layout, parent), JournalListWithSummaryInfoRecyclerView.this);
            } else {
                return new ListViewHolder(getView(R.layout.item_journal_list_with_summary_info_layout, parent), JournalListWithSummaryInfoRecyclerView.this);
            }
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            DiarySubDirListBean item = getItem(position);
            // The bean's viewType decides which holder type to cast to, so it must agree with the
            // value used when the holder was created.
            if (getItem(position).getViewType() == 1) {
                CategoryViewHolder viewHolder = (CategoryViewHolder) holder;
                viewHolder.mTvTitle.setText(item.getName());
            } else {
                ListViewHolder viewHolder = (ListViewHolder) holder;
                String itemTitle = item.getName();
                // 去掉标题中"年"及之前的部分
                String title = itemTitle.substring(item.getName().indexOf("年") + 1);
                viewHolder.mTvTitle.setText(title);
                viewHolder.mTvSummary.setText(item.getOrgSimpleName());
            }
        }

        @Override
        public int getItemViewType(int position) {
            // Taken straight from the bean, so each bean's viewType field alone picks the layout.
            return getItem(position).getViewType();
        }
    }


    /**
     * Looks up four child views of a journal row, though the adapter only fills in the title and
     * the summary.
     */
    public static class ListViewHolder extends BaseRefreshRecyclerView.ViewHolder {

        public RelativeLayout mLlTitle;
        public TextView mTvTitle;
        public TextView mTvSummary;
        public TextView mTvRightIcon;
        public View rootView;

        public ListViewHolder(View itemView, BaseRefreshRecyclerView parent) {
            super(itemView, parent);
            rootView = itemView;
            mTvTitle = (TextView) rootView.findViewById(R.id.tv_title);
            mTvSummary = (TextView) rootView.findViewById(R.id.tv_summary);
            mTvRightIcon = (TextView) rootView.findViewById(R.id.tv_right_icon);
            mLlTitle = (RelativeLayout) rootView.findViewById(R.id.ll_title);
        }
    }

    /**
     * Holds only the title text of a category heading row.
     */
    public static class CategoryViewHolder extends BaseRefreshRecyclerView.ViewHolder {

        public TextView mTvTitle;
        public View rootView;

        public CategoryViewHolder(View itemView, BaseRefreshRecyclerView parent) {
            super(itemView, parent);
            rootView = itemView;
            mTvTitle = (TextView) rootView.findViewById(R.id.tv_title);
        }
    }

}
