/*
 * Shows help questions as a vertical list of rows and opens a detail screen for the tapped
 * question. setList creates and attaches the inner adapter on its first call, and on later calls
 * swaps the list and refreshes. The adapter's contactList is shared by row binding, the tap
 * handler and getList, and maxShowNum caps how many rows appear. Each row shows the question name
 * and an inner divider view, which is hidden on the last row of the list.
 */
package com.android.sun.intelligence.module.mine.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.sun.R;
import com.android.sun.intelligence.module.mine.activity.HelpProblemDetailActivity;
import com.android.sun.intelligence.module.mine.bean.HelpBean;
import com.android.sun.intelligence.utils.ListUtils;
import com.android.sun.intelligence.view.BaseRecyclerView;

import java.util.List;

public class OnlineHelpRecyclerView extends BaseRecyclerView<HelpBean> {

    /**
     * Null until the first setList call; the tap handler and getList read the list it holds.
     */
    private HelpAdapter helpAdapter;
    /**
     * Upper bound on the number of rows shown; the Integer.MAX_VALUE default shows every entry.
     */
    private int maxShowNum = Integer.MAX_VALUE;

    public OnlineHelpRecyclerView(Context context) {
        super(context);
        init(context);
    }

    public OnlineHelpRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public OnlineHelpRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        /* 1、设置分割线 */
        addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                                       RecyclerView.State state) {
                // Adds a bottom inset of divider_height pixels under each row; the other insets
                // are 0.
                outRect.set(0, 0, 0, context.getResources().getDimensionPixelOffset(R.dimen.divider_height));
            }
        });

        /* 2、设置条目点击事件 */
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position) {
                // Returns early on an empty list, before indexing into it.
                if (ListUtils.isEmpty(helpAdapter.contactList)) {
                    return;
                }
                HelpBean helpBean = helpAdapter.contactList.get(position);
                if (helpBean == null) {
                    return;
                }
                Intent intent = new Intent(context, HelpProblemDetailActivity.class);
                // The detail screen receives the whole bean under the key EXTRA_PROBLEM_BEAN.
                intent.putExtra("EXTRA_PROBLEM_BEAN", helpBean);
                context.startActivity(intent);
            }
        });
    }

    /**
     * 设置列表数据.
     */
    @Override
    public void setList(List<HelpBean> list) {
        // The first call creates the adapter, and setAdapter triggers the initial layout without a
        // notify call.
        if (helpAdapter == null) {
            helpAdapter = new HelpAdapter(list);
            setAdapter(helpAdapter);
        } else {
            // Keeps the caller's list reference, not a copy, and then redraws every row.
            helpAdapter.setContactList(list);
            helpAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 获取列表数据.
     */
    public List<HelpBean> getList() {
        // Returns null until setList has been called once.
        return helpAdapter == null ? null : helpAdapter.contactList;
    }

    private class HelpAdapter extends RecyclerView.Adapter<ContactHolder> {

        private List<HelpBean> contactList;
        private LayoutInflater inflater;

        HelpAdapter(List<HelpBean> list) {
            this.contactList = list;
            this.inflater = LayoutInflater.from(getContext());
        }

        void setContactList(List<HelpBean> list) {
            this.contactList = list;
        }

        @Override
        public ContactHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ContactHolder(inflater.inflate(R.layout
                    .item_help_list_layout, parent, false));
        }

        @Override
        public void onBindViewHolder(final ContactHolder holder, int position) {
            HelpBean helpBean = contactList.get(position);
            if (helpBean == null) {
                return;
            }
            // 设置问题名称
            String problemName = helpBean.getProblemName();
            if (!TextUtils.isEmpty(problemName)) {
                holder.nameTV.setText(problemName);
            } else {
                // Clears the name on recycled holders, so a row with no name shows blank rather
                // than the previous row's text.
                holder.nameTV.setText("");
            }

            // 是否显示分割线
            if (position == contactList.size() - 1) holder.divider.setVisibility(View.GONE);
            else holder.divider.setVisibility(View.VISIBLE);
        }

        @Override
        public int getItemCount() {
            // The count from ListUtils.getCount, capped by maxShowNum; for example, 12 entries
            // with maxShowNum 4 give 4 rows.
            return Math.min(ListUtils.getCount(contactList), maxShowNum);
        }
    }

    private class ContactHolder extends ViewHolder {

        private TextView nameTV;
        private View divider;
        ContactHolder(View itemView) {
            super(itemView);
            nameTV = (TextView) itemView.findViewById(R.id.id_name);
            divider = itemView.findViewById(R.id.id_divider);
        }
    }
}
