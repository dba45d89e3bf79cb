/*
 * Shows equipment entries as a vertical list of rows, each with a name and a date, separated by a
 * fixed gap at the bottom of every row. The caller passes a list to setList. On the first call it
 * builds the inner adapter and attaches it; on later calls it swaps the adapter's list and
 * refreshes. The adapter reads that list through its equipmentList field, which getList also
 * returns, and caps the row count at maxShowNum. Row views are inflated once per holder and
 * rebound as the list scrolls, so binding writes both text views every time.
 */
package com.android.sun.intelligence.module.mine.view;

import android.content.Context;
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
import com.android.sun.intelligence.module.mine.bean.EquipmentBean;
import com.android.sun.intelligence.utils.ListUtils;
import com.android.sun.intelligence.view.BaseRecyclerView;

import java.util.List;

/**
 * 展示设备列表.
 */
public class MineEquipmentRecyclerView extends BaseRecyclerView<EquipmentBean> {

    /**
     * Null until the first setList call, which is why getList and notifyDataSetChanged check it
     * before use.
     */
    private ContactAdapter contactAdapter;

    private boolean isSelectable = false;
    /**
     * Upper bound on the number of rows shown; the default of Integer.MAX_VALUE lets the whole
     * list show.
     */
    private int maxShowNum = Integer.MAX_VALUE;

    public MineEquipmentRecyclerView(Context context) {
        super(context);
        init(context);
    }

    public MineEquipmentRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MineEquipmentRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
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
                // Adds a bottom inset of divider_height pixels under every row, so the gap acts as
                // a separator; the top, left and right insets stay 0.
                outRect.set(0, 0, 0, context.getResources().getDimensionPixelOffset(R.dimen.divider_height));
            }
        });

        /* 2、设置条目点击事件 */
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView parent, View view, int position) {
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
    public void setList(List<EquipmentBean> list) {
        // The first call creates and attaches the adapter, and setAdapter triggers the initial
        // layout, so no notify call is needed on this path.
        if (contactAdapter == null) {
            contactAdapter = new ContactAdapter(list);
            setAdapter(contactAdapter);
        } else {
            // The adapter keeps the caller's list reference, not a copy, so later edits to that
            // list appear after notifyDataSetChanged.
            contactAdapter.setContactList(list);
            contactAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 刷新数据.
     */
    public void notifyDataSetChanged() {
        if (contactAdapter != null) {
            contactAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 获取列表数据.
     */
    public List<EquipmentBean> getList() {
        // Returns null until setList has been called once.
        return contactAdapter == null ? null : contactAdapter.equipmentList;
    }

    private class ContactAdapter extends RecyclerView.Adapter<ContactHolder> {

        private List<EquipmentBean> equipmentList;
        private LayoutInflater inflater;

        ContactAdapter(List<EquipmentBean> list) {
            this.equipmentList = list;
            this.inflater = LayoutInflater.from(getContext());
        }

        void setContactList(List<EquipmentBean> list) {
            this.equipmentList = list;
        }

        @Override
        public ContactHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ContactHolder(inflater.inflate(R.layout
                    .item_list_equipment_layout, parent, false));
        }

        @Override
        public void onBindViewHolder(final ContactHolder holder, int position) {
            EquipmentBean contact = equipmentList.get(position);
            if (contact == null) {
                return;
            }
            // 设置设备名称
            if (!TextUtils.isEmpty(contact.getName())) {
                holder.nameTV.setText(contact.getName());
            }else {
                holder.nameTV.setText(null);
            }

            // 设置日期
            if (!TextUtils.isEmpty(contact.getDate())) {
                holder.timeTv.setText(contact.getDate());
            }else {
                holder.timeTv.setText(null);
            }
        }

        @Override
        public int getItemCount() {
            // Takes the count from ListUtils.getCount and caps it at maxShowNum; for example, 10
            // entries with maxShowNum 3 give 3 rows.
            return Math.min(ListUtils.getCount(equipmentList), maxShowNum);
        }
    }

    private class ContactHolder extends ViewHolder {

        private TextView nameTV;
        private TextView timeTv;
        ContactHolder(View itemView) {
            super(itemView);
            // The name is written to the view with id item_contact_contactName, and the date to
            // the view with id item_contact_company.
            nameTV = (TextView) itemView.findViewById(R.id.item_contact_contactName);
            timeTv = (TextView) itemView.findViewById(R.id.item_contact_company);
        }
    }
}
