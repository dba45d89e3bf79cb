/*
 * Lists OrgDetailListBean entries in a NoScrollListView, grouped under type titles. Each row shows
 * a name, an optional short name, and an icon that appears when isRole is true. setData creates
 * the adapter on its first call, and later swaps the adapter's list and refreshes. getView reuses
 * row views through a holder stored in the view's tag. It decides whether a row shows its type
 * title by comparing the row's type name with positionId, the adapter's record of the last title
 * shown. Row taps are passed to the listener set through setOnProjectItemClickListener, together
 * with the position and the bean.
 */
package com.android.sun.intelligence.module.mine.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.sun.R;
import com.android.sun.intelligence.module.mine.bean.OrgDetailListBean;
import com.android.sun.intelligence.module.todo.view.NoScrollListView;

import java.util.List;

/**
 * 项目列表view
 */
public class ProjectDetailListView extends NoScrollListView {
    /**
     * Receives each row tap with the tapped view, its position and its bean.
     */
    private OnProjectItemClickListener itemClickListener;
    private ProjectAdapter adapter;

    public ProjectDetailListView(Context context) {
        // Chains to the three-argument constructor with null attributes and a default style of 0.
        this(context, null);
    }

    public ProjectDetailListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProjectDetailListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 设置项目列表
     */
    public void setData(List<OrgDetailListBean> datas) {
        // The first call creates and attaches the adapter; later calls reuse it with the new list.
        if (adapter == null) {
            adapter = new ProjectAdapter(datas);
            setAdapter(adapter);
        } else {
            adapter.setListViewList(datas);
            refreshAdapter();
        }
    }

    /**
     * Uses the adapter that setData creates, so setData must have run first.
     */
    public void refreshAdapter() {
        adapter.notifyDataSetChanged();
    }

    public interface OnProjectItemClickListener {
        void onItemClick(View view, int position, OrgDetailListBean bean);
    }

    public void setOnProjectItemClickListener(OnProjectItemClickListener l) {
        this.itemClickListener = l;
    }

    public class ProjectAdapter extends BaseAdapter {
        /**
         * Type name of the last row that showed a group title; getView reads and updates it while
         * binding rows.
         */
        String positionId = null;
        private List<OrgDetailListBean> orgList;
        private LayoutInflater inflater;
        public ProjectAdapter(List<OrgDetailListBean> orgList) {
            this.inflater = LayoutInflater.from(getContext());
            getResources().getDimensionPixelSize(R.dimen.sun_60);
            this.orgList = orgList;

        }


        public void setListViewList(List<OrgDetailListBean> orgList) {
            this.orgList = orgList;
        }


        @Override
        public int getCount() {
            // A null list gives zero rows.
            return orgList == null ? 0 : orgList.size();
        }

        @Override
        public OrgDetailListBean getItem(int position) {
            return orgList == null ? null : orgList.get(position);
        }

        @Override
        public long getItemId(int position) {

            // Uses the row position as its id.
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            return super.getItemViewType(position);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Inflates and looks up views only for a new row view, and caches them in the tag so
            // reused views skip the findViewById calls.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = inflater.inflate(R.layout.item_protect_detail_layout, parent, false);
                viewHolder.entName = (TextView) convertView.findViewById(R.id.item_contact_contactName);
                viewHolder.shortName = (TextView) convertView.findViewById(R.id.item_contact_company);
                viewHolder.sortTitle = (TextView) convertView.findViewById(R.id.address_company_list_title_sort);
                viewHolder.typeIv = (ImageView) convertView.findViewById(R.id.protect_type_iv);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }


            final OrgDetailListBean bean = getItem(position);

            // Both branches write the name, so a recycled view never keeps the previous row's
            // name.
            if (!TextUtils.isEmpty(bean.getName())) {
                viewHolder.entName.setText(bean.getName());
            } else {
                viewHolder.entName.setText("");
            }
            // GONE removes the short-name view from the layout when it is empty, instead of
            // leaving a blank gap.
            if (!TextUtils.isEmpty(bean.getSimpleName())) {
                viewHolder.shortName.setVisibility(VISIBLE);
                viewHolder.shortName.setText(bean.getSimpleName());
            } else {
                viewHolder.shortName.setVisibility(View.GONE);
            }

            viewHolder.typeIv.setVisibility(bean.isRole() ? View.VISIBLE : View.GONE);


            // Set on every bind, so the click captures this row's position and bean rather than
            // those of the row the recycled view showed before.
            convertView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListener.onItemClick(v, position, bean);
                }
            });

            // 类型与上一条不同时显示分组标题
            if (position == 0) {
                viewHolder.sortTitle.setVisibility(View.VISIBLE);
                viewHolder.sortTitle.setText(bean.getTypeName());
                positionId = bean.getTypeName();
            } else if (!bean.getTypeName().equals(positionId)) {
                viewHolder.sortTitle.setVisibility(View.VISIBLE);
                viewHolder.sortTitle.setText(bean.getTypeName());
                positionId = bean.getTypeName();
            } else {
                // GONE removes the title from the layout, so rows in the same group sit directly
                // under one another.
                viewHolder.sortTitle.setVisibility(GONE);
            }

            return convertView;
        }


        /**
         * Holds the four child views of one row view, stored in that view's tag.
         */
        public class ViewHolder {
            private TextView entName, shortName;
            private ImageView typeIv;
            private TextView sortTitle;
        }


    }
}
