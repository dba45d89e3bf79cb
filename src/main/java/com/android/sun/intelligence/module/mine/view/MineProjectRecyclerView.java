/*
 * Shows UserOrgInfoBean entries as a vertical list whose rows carry an organisation name, a role
 * and an address, and opens a detail screen when a row is tapped. setList creates and attaches the
 * inner adapter on its first call, and on later calls swaps the adapter's list and refreshes.
 * Three parts share the adapter's projectList field: row binding, the tap handler and getList.
 * maxShowNum caps how many rows appear. A tap looks up the entry at the tapped position and starts
 * MineProjectDetailActivity with that entry's org id.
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
import com.android.sun.intelligence.module.main.bean.UserOrgInfoBean;
import com.android.sun.intelligence.module.mine.activity.MineProjectDetailActivity;
import com.android.sun.intelligence.utils.ListUtils;
import com.android.sun.intelligence.view.BaseRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 展示项目列表.
 */
public class MineProjectRecyclerView extends BaseRecyclerView<UserOrgInfoBean> {

    /**
     * Null until the first setList call; the tap handler and getList both read the list held
     * inside it.
     */
    private ContactAdapter contactAdapter;
    private boolean isSelectable = false;
    /**
     * Upper bound on the number of rows shown; the Integer.MAX_VALUE default shows the whole list.
     */
    private int maxShowNum = Integer.MAX_VALUE;
    private ArrayList<String> selectList = new ArrayList<>();

    public MineProjectRecyclerView(Context context) {
        super(context);
        init(context);
    }

    public MineProjectRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MineProjectRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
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
                // Gives every row a bottom inset of divider_height pixels as a separator gap, with
                // 0 on the other sides.
                outRect.set(0, 0, 0, context.getResources().getDimensionPixelOffset(R.dimen.divider_height));
            }
        });

        /* 2、设置条目点击事件 */
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position) {
                /* 跳转到详情页面 */
                UserOrgInfoBean contact = contactAdapter.projectList.get(position);
                if (contact == null) {
                    return;
                }
                Intent intent = new Intent(context, MineProjectDetailActivity.class);
                // The detail screen receives only the org id, stored under the key EXTRA_ORG_ID,
                // and not the whole bean.
                intent.putExtra("EXTRA_ORG_ID", contact.getOrgId());
                context.startActivity(intent);
            }
        });
    }

    /**
     * 是否可选中标识.
     */
    public boolean isSelectable() {
        return isSelectable;
    }

    public void setSelectable(boolean selectable) {
        isSelectable = selectable;
    }

    public int getMaxShowNum() {
        return maxShowNum;
    }

    public void setMaxShowNum(int maxShowNum) {
        this.maxShowNum = maxShowNum;
    }

    /**
     * 设置列表数据.
     */
    @Override
    public void setList(List<UserOrgInfoBean> list) {
        // The first call creates the adapter, and setAdapter triggers the first layout, so this
        // path needs no explicit notify.
        if (contactAdapter == null) {
            contactAdapter = new ContactAdapter(list);
            setAdapter(contactAdapter);
        } else {
            // Stores the caller's list reference rather than a copy, then redraws every row.
            contactAdapter.setContactList(list);
            contactAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 获取列表数据.
     */
    public List<UserOrgInfoBean> getList() {
        // Returns null until setList has been called once.
        return contactAdapter == null ? null : contactAdapter.projectList;
    }

    private class ContactAdapter extends RecyclerView.Adapter<ContactHolder> {

        private List<UserOrgInfoBean> projectList;
        private LayoutInflater inflater;

        ContactAdapter(List<UserOrgInfoBean> list) {
            this.projectList = list;
            this.inflater = LayoutInflater.from(getContext());
        }

        void setContactList(List<UserOrgInfoBean> list) {
            this.projectList = list;
        }

        @Override
        public ContactHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ContactHolder(inflater.inflate(R.layout
                    .item_list_project_layout, parent, false));
        }

        @Override
        public void onBindViewHolder(final ContactHolder holder, int position) {
            UserOrgInfoBean contact = projectList.get(position);
            // All three fields are cleared before any check because holders are recycled. Each
            // field is then filled only when its value is non-empty, so an empty role or address
            // shows blank instead of the text of a previous row.
            holder.nameTV.setText(null);
            holder.positionTV.setText(null);
            holder.addressTV.setText(null);
            // Null entries leave the row blank.
            if (contact == null) {
                return;
            }
            // 设置项目名称
            if (!TextUtils.isEmpty(contact.getOrgName())) {
                holder.nameTV.setText(contact.getOrgName());
            }
            // 设置角色
            if (!TextUtils.isEmpty(contact.getOrgRoleName())) {
                holder.positionTV.setText(contact.getOrgRoleName());
            }

            // 设置项目地址
            if (!TextUtils.isEmpty(contact.getAddress())) {
                holder.addressTV.setText(contact.getAddress());
            }


        }

        @Override
        public int getItemCount() {
            // The count from ListUtils.getCount is capped by maxShowNum; for example, 8 entries
            // with maxShowNum 5 give 5 rows.
            return Math.min(ListUtils.getCount(projectList), maxShowNum);
        }
    }

    private class ContactHolder extends ViewHolder {

        private TextView nameTV, positionTV, addressTV;

        ContactHolder(View itemView) {
            super(itemView);
            // The three ids must exist in item_list_project_layout, because each lookup is cast
            // and used in binding.
            nameTV = (TextView) itemView.findViewById(R.id.id_project_name);
            positionTV = (TextView) itemView.findViewById(R.id.id_project_position);
            addressTV = (TextView) itemView.findViewById(R.id.id_project_address);
        }
    }
}
