/*
 * Vertical list of rectification orders. Each row shows the check name with its number, a status
 * coloured by CheckUtils, a marker for local changes and four lines of details. setList creates
 * the adapter on first use and afterwards swaps its list and redraws everything. getItem reads
 * through that adapter, so it needs setList to have run once.
 */
package com.android.sun.intelligence.module.check.view;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.sun.R;
import com.android.sun.intelligence.module.check.bean.CheckDetailsBean;
import com.android.sun.intelligence.module.check.utils.CheckUtils;
import com.android.sun.intelligence.utils.StringUtils;
import com.android.sun.intelligence.view.BaseRefreshRecyclerView;

import java.util.List;

/**
 * 整改单的recyclerView
 */

public class ArrangementRecyclerView extends BaseRefreshRecyclerView<CheckDetailsBean> {

    private ArrangementAdapter arrangementAdapter;

    public ArrangementRecyclerView(Context context) {
        this(context, null);
    }

    public ArrangementRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ArrangementRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Every row gets a bottom gap of divider_height and no other offsets, which acts as a
        // divider.
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));

        addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.set(0, 0, 0, getResources().getDimensionPixelOffset(R.dimen.divider_height));
            }
        });
    }

    @Override
    public void setList(List<CheckDetailsBean> list) {

        // The adapter is created on the first call; later calls reuse it with the new list and a
        // full refresh.
        if (arrangementAdapter == null) {
            arrangementAdapter = new ArrangementAdapter(list);
            setAdapter(arrangementAdapter);
        } else {
            arrangementAdapter.setList(list);
            arrangementAdapter.notifyDataSetChanged();
        }

        super.setList(list);
    }


    /**
     * Delegates to the adapter, which exists only after the first setList call.
     */
    public CheckDetailsBean getItem(int position) {
        return arrangementAdapter.getItem(position);
    }

    private class ArrangementAdapter extends BaseRefreshRecyclerView<CheckDetailsBean>.BaseAdapter<ArrangementViewHolder> {

        ArrangementAdapter(List<CheckDetailsBean> list) {
            super(list);
        }


        @Override
        public ArrangementViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ArrangementViewHolder(ArrangementRecyclerView.this.getView(R.layout.item_arrangement_layout, parent));
        }

        /**
         * Joins newline-separated organisation names with commas, e.g. "A\nB\nC" gives "A,B,C".
         * Text with no newline is appended unchanged, and a null value is appended by
         * StringBuilder as the text "null".
         */
        private String getArrangementInfo(CheckDetailsBean item) {
            String checkOrgNames = item.getCheckOrgNames();
            final StringBuilder deptNameBuilder = new StringBuilder();
            if (!TextUtils.isEmpty(checkOrgNames) && checkOrgNames.contains("\n")) {
                final String[] split = checkOrgNames.split("\n");
                for (int i = 0; i < split.length; i++) {
                    deptNameBuilder.append(split[i]);
                    if (i != split.length - 1) {
                        deptNameBuilder.append(",");
                    }
                }
            } else {
                deptNameBuilder.append(checkOrgNames);
            }


            // Builds four lines: check type, initiator filled into the format_initiator string
            // resource, check objects, and check period.
            return "检查类型：" + item.getCheckTypeName() + "\n"
                    +
                    StringUtils.format(getContext().getString(R.string.format_initiator), item.getCreateOrgName()) + "\n"
                    +
                    "检查对象：" + deptNameBuilder + "\n"
                    +
                    "检查周期：" + item.getDateStr();
        }

        @Override
        public void onBindViewHolder(ArrangementViewHolder holder, int position) {
            // A null item skips binding, leaving whatever the recycled holder showed before.
            CheckDetailsBean item = getItem(position);
            if (item == null) {
                return;
            }


            //是否显示本地修改的tv
            if (item.isLocalChange()) {
                holder.localChangeTV.setVisibility(VISIBLE);
            } else {
                holder.localChangeTV.setVisibility(GONE);
            }


            // Name and number are joined with no separator, e.g. "Check" and "12" give "Check12".
            holder.nameTV.setText(String.format("%s%s", item.getCheckName(), item.getCheckNum()));
            holder.stateTV.setText(item.getStatusStr());
            holder.stateTV.setTextColor(CheckUtils.getInstance().getArrangeStatusColor(item.getStatus()));

            //其他条件
            holder.infoTV.setText(getArrangementInfo(item));

        }

    }

    private class ArrangementViewHolder extends BaseRefreshRecyclerView.ViewHolder {
        TextView nameTV;
        TextView stateTV;
        TextView infoTV;
        TextView localChangeTV;

        /**
         * The outer view is passed to the base holder together with the item view.
         */
        ArrangementViewHolder(View itemView) {
            super(itemView, ArrangementRecyclerView.this);
            nameTV = itemView.findViewById(R.id.item_arrangement_nameTV);
            stateTV = itemView.findViewById(R.id.item_arrangement_stateTV);
            infoTV = itemView.findViewById(R.id.item_arrangement_infoTV);
            localChangeTV = itemView.findViewById(R.id.arrange_tv_local_change);
        }
    }
}
