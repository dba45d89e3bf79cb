/*
 * Lists group chats on a contact card, each row showing an avatar and a name, with a footer line
 * giving a total count. setList builds a CommonAdapter on its first call, adding the count footer
 * unless search mode is already on, and later calls only swap the list and refresh; the list is
 * then also handed to the base class. The adapter places header views first, then the chat rows,
 * then footers, with view types taken from the header and footer maps to keep them apart from
 * ordinary rows. setSearch, setTotalNum and notifyDataSetChanged refresh all rows, and the footer
 * text is rebuilt from totalNum on each bind.
 */
package com.android.sun.intelligence.module.addressbook.views;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.util.SparseArrayCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.sun.R;
import com.android.sun.intelligence.module.addressbook.bean.GroupChatBean;
import com.android.sun.intelligence.module.addressbook.utils.AddressBookUtil;
import com.android.sun.intelligence.utils.ListUtils;
import com.android.sun.intelligence.view.BaseRefreshRecyclerView;

import java.util.List;

/**
 * 名片中的群聊显示类
 */

public class GroupChatRecyclerView extends BaseRefreshRecyclerView<GroupChatBean> {
    private CommonAdapter commonAdapter;
    private boolean isSelectable = false; //判断是否可以选中
    /**
     * Read only when the adapter is first created, so changing it later does not add or remove the
     * footer.
     */
    private boolean isSearch = false;
    /**
     * Shown in the footer through the format_group_chat_Num string, re-read on every footer bind.
     */
    private int totalNum;
    private OnCheckBoxChangedListener listener;

    public GroupChatRecyclerView(Context context) {
        super(context);
        init(context);
    }

    public GroupChatRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setLayoutManager(new LinearLayoutManager(context));
    }

    public boolean isSelectable() {
        return isSelectable;
    }

    public void setSelectable(boolean selectable) {
        isSelectable = selectable;
    }

    public void setSearch(boolean isSearch) {
        this.isSearch = isSearch;
        if (commonAdapter != null)
            commonAdapter.notifyDataSetChanged();
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
        if (commonAdapter != null)
            commonAdapter.notifyDataSetChanged();
    }

    public void notifyDataSetChanged() {
        if (commonAdapter != null)
            commonAdapter.notifyDataSetChanged();
    }

    public boolean isSearch() {
        return isSearch;
    }

    @Override
    public void setList(List<GroupChatBean> list) {
        if (commonAdapter == null) {
            commonAdapter = new CommonAdapter(list);
            if (!isSearch) {
                // Inflated without a parent, so layout params are set explicitly to fill the width
                // and wrap the height.
                View footerView = LayoutInflater.from(getContext()).inflate(R.layout.member_count__person_layout, null);
                footerView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                commonAdapter.addFootView(footerView);
            }
            setAdapter(commonAdapter);
        } else {
            commonAdapter.setList(list);
            commonAdapter.notifyDataSetChanged();
        }
        super.setList(list);
    }

    public List<GroupChatBean> getList() {
        return commonAdapter == null ? null : commonAdapter.getList();
    }


    private class CommonAdapter extends BaseAdapter<BaseRefreshRecyclerView.ViewHolder> {
        /**
         * Keys are base plus the current map size, so the first header gets 100000 and the second
         * 100001, and the first footer gets 200000; these double as view types.
         */
        private final static int BASE_ITEM_TYPE_HEADER = 100000;//防止与原条目冲突
        private final static int BASE_ITEM_TYPE_FOOTER = 200000;
        private LayoutInflater inflater;
        private SparseArrayCompat<View> mHeaderViews = new SparseArrayCompat<>();
        private SparseArrayCompat<View> mFootViews = new SparseArrayCompat<>();
        private int mPosition;
        private String positionId;


        public CommonAdapter(List<GroupChatBean> list) {
            super(list);
        }

        private boolean isHeaderViewPos(int position) {
            return position < getHeadersCount();
        }

        /**
         * With no headers, 3 chats and one footer, positions 0 to 2 are chats and position 3 is
         * the footer.
         */
        private boolean isFooterViewPos(int position) {
            return position >= getHeadersCount() + getRealItemCount();
        }

        public void addHeaderView(View view) {
            mHeaderViews.put(mHeaderViews.size() + BASE_ITEM_TYPE_HEADER, view);
        }

        public void addFootView(View view) {
            mFootViews.put(mFootViews.size() + BASE_ITEM_TYPE_FOOTER, view);
        }

        public int getHeadersCount() {
            return mHeaderViews.size();
        }

        public int getFootersCount() {
            return mFootViews.size();
        }

        @Override
        public BaseRefreshRecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The view type is looked up first in the header map, then in the footer map; headers
            // and footers both use FootHolder, and any other type inflates a chat row.
            if (mHeaderViews.get(viewType) != null) {
                return new FootHolder(mHeaderViews.get(viewType), GroupChatRecyclerView.this);
            } else if (mFootViews.get(viewType) != null) {
                return new FootHolder(mFootViews.get(viewType), GroupChatRecyclerView.this);
            }else {
                View view = getView(R.layout.origanization_group_chat_list_layout, parent);
                return new CommonHolder(view, GroupChatRecyclerView.this);
            }
        }

        @Override
        public void onBindViewHolder(BaseRefreshRecyclerView.ViewHolder holder, int position) {
            if (isHeaderViewPos(position))
                return;
            if (isFooterViewPos(position)) {
                FootHolder footHolder = (FootHolder) holder;
                // The count comes from totalNum on every bind, so setTotalNum followed by a
                // refresh updates the footer text.
                footHolder.footNumTv.setText(getContext().getString(R.string.format_group_chat_Num, totalNum));
                footHolder.footNumTv.setGravity(Gravity.CENTER);
                return;
            }
            final CommonHolder holder1 = (CommonHolder) holder;
            final GroupChatBean groupChatBean = getItem(position);
            // A null item returns early, leaving whatever the recycled row showed before.
            if (groupChatBean == null) return;
            // 设置头像
            AddressBookUtil.getInstance(getContext()).setStaffHeaderImage(holder1.mHeadIconIV, groupChatBean.getName(), groupChatBean.getHeadUrl());

            // 设置名称
            if (!TextUtils.isEmpty(groupChatBean.getName())) {
                holder1.nameTV.setText(groupChatBean.getName());
            } else {
                holder1.nameTV.setText("");
            }
        }

        @Override
        public int getItemViewType(int position) {
            if (isHeaderViewPos(position)) {
                // A header's position equals its index in the map, so keyAt gives its view type
                // directly.
                return mHeaderViews.keyAt(position);
            } else if (isFooterViewPos(position)) {
                // The footer index is the position minus headers and chats; in the example above
                // position 3 gives index 0 and type 200000.
                return mFootViews.keyAt(position - getHeadersCount() - getRealItemCount());
            }
            // Chat rows fall back to the base adapter's view type.
            return super.getItemViewType(position);
        }

        private int getRealItemCount() {
            return ListUtils.getCount(getList());
        }

        @Override
        public int getItemCount() {
            // Total rows are headers plus footers plus chats, e.g. 0 + 1 + 3 = 4.
            return getHeadersCount() + getFootersCount() + getRealItemCount();
        }
    }

    public class CommonHolder extends BaseRefreshRecyclerView.ViewHolder {
        private CircleImageView mHeadIconIV;
        private TextView nameTV;

        CommonHolder(View itemView, BaseRefreshRecyclerView recyclerView) {
            super(itemView, recyclerView);
            mHeadIconIV = (CircleImageView) itemView.findViewById(R.id.origanizaiton_group_chat_headIcon);
            nameTV = (TextView) itemView.findViewById(R.id.origanizaiton_group_chat_name);
        }
    }

    public class FootHolder extends BaseRefreshRecyclerView.ViewHolder {
        private TextView footNumTv;

        FootHolder(View itemView, BaseRefreshRecyclerView recyclerView) {
            super(itemView, recyclerView);
            footNumTv = (TextView) itemView.findViewById(R.id.member_count);
        }

    }

    /**
     * Stored in the listener field for OnCheckBoxChangedListener callbacks.
     */
    public void setOnCheckBoxChangedListener(OnCheckBoxChangedListener listener) {
        this.listener = listener;
    }

    public interface OnCheckBoxChangedListener {
        void onChildItemClick(View view, int pos);

    }
}
