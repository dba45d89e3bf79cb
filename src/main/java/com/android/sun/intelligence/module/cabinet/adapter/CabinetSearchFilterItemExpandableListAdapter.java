/*
 * Drives a two-level expandable filter list: each group comes from the supplied list, and its
 * children come from that group's son list via getChildList. A collapsed group reports at most
 * MAX_NUM children, and getGroupView shows a fold icon only when the full child count is above
 * that cap. Tapping the icon flips the group bean's own expand flag and calls
 * notifyDataSetChanged, so getChildrenCount runs again with the new flag. Child rows are
 * highlighted when their org id equals selectOrgId, unless isSelAll is set.
 */
package com.android.sun.intelligence.module.cabinet.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.sun.R;
import com.android.sun.intelligence.base.customview.SelectLabelTextView;
import com.android.sun.intelligence.module.cabinet.bean.FilterChildItemBean;
import com.android.sun.intelligence.module.cabinet.bean.FilterGroupItemBean;
import com.android.sun.intelligence.utils.ListUtils;

import java.util.List;

/**
 * 专业搜索
 * 展示的列表内容
 */
public class CabinetSearchFilterItemExpandableListAdapter extends BaseExpandableListAdapter {

    /**
     * Group data. getList hands back this same reference, so changes the caller makes to it show
     * up on the next refresh.
     */
    private List<FilterGroupItemBean> list;

    private LayoutInflater inflater;

    /**
     * When true, every child row is drawn unselected whatever selectOrgId holds. Neither setter
     * here calls notifyDataSetChanged, so the caller must refresh the list.
     */
    private boolean isSelAll = false;

    public void setSelectOrgId(String selectOrgId) {
        this.selectOrgId = selectOrgId;
    }

    private String selectOrgId;

    /**
     * The most children a collapsed group shows, and also the threshold above which the fold icon
     * appears.
     */
    private final int MAX_NUM = 2;

    public void setSelAll(boolean selAll) {
        isSelAll = selAll;
    }

    public List<FilterGroupItemBean> getList() {
        return list;
    }

    public CabinetSearchFilterItemExpandableListAdapter(Context context, List<FilterGroupItemBean> list) {
        inflater = LayoutInflater.from(context);
        this.list = list;
    }

    @Override
    public int getGroupCount() {
        return ListUtils.getCount(list);
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Example: a group with 5 children returns 2 while collapsed and 5 once expanded. A group
        // with 2 children always returns 2 and gets no fold icon.
        FilterGroupItemBean bean = getGroup(groupPosition);
        int total = ListUtils.getCount(getChildList(getGroup(groupPosition)));
        if (!bean.isExpand() && total > MAX_NUM) {
            return MAX_NUM;
        }
        return total;
    }

    @Override
    public FilterGroupItemBean getGroup(int groupPosition) {
        int maxCount = getGroupCount();
        // An out-of-range position returns null instead of throwing from list.get.
        if (maxCount == 0 || groupPosition >= maxCount) return null;
        return list.get(groupPosition);
    }

    @Override
    public FilterChildItemBean getChild(int groupPosition, int childPosition) {
        // The index is checked against the full child list, not the capped count, so getChild can
        // reach children hidden by the fold.
        List<FilterChildItemBean> chiles = getChildList(getGroup(groupPosition));
        if (ListUtils.getCount(chiles) > childPosition && childPosition >= 0)
            return chiles.get(childPosition);
        return null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are simply positions, which is what hasStableIds reports as stable.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView,
                             ViewGroup parent) {
        GroupViewHolder holder = null;
        if (convertView == null) {
            holder = new GroupViewHolder();
            convertView = inflater.inflate(R.layout.item_cabinet_filter_group_item_layout, parent, false);
            holder.groupName = (TextView) convertView.findViewById(R.id.id_filter_group);
            holder.foldTV = (ImageView) convertView.findViewById(R.id.item_cabinet_filter_group_item_foldIcon);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }
        final FilterGroupItemBean itemBean = getGroup(groupPosition);
        // Uses the full child count, not the capped value from getChildrenCount, so the icon stays
        // visible while the group is expanded.
        int childSize = ListUtils.getCount(getChildList(itemBean));
        if (childSize > MAX_NUM) {
            int resId = 0;
            if (itemBean.isExpand()) {
                resId = R.mipmap.list_up;
            } else {
                resId = R.mipmap.list_down;
            }
            holder.foldTV.setImageResource(resId);
            if (holder.foldTV.getVisibility() != View.VISIBLE) holder.foldTV.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the icon's space, so group rows keep the same
            // layout.
            holder.foldTV.setVisibility(View.INVISIBLE);
        }
        holder.groupName.setText(itemBean.getFilterGroupName());
        // The listener is set again on every bind because row views are recycled. Each listener
        // captures the bean for the current position.
        holder.foldTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemBean.isExpand()) {
                    itemBean.setExpand(false);
                } else {
                    itemBean.setExpand(true);
                }
                // Redrawing makes the list call getChildrenCount and getGroupView again, which
                // applies the new cap and swaps the up/down icon.
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView,
                             ViewGroup parent) {
        ChildViewHolder holder = null;
        if (convertView == null) {
            holder = new ChildViewHolder();
            convertView = inflater.inflate(R.layout.item_cabinet_filter_child_item_layout, parent, false);
            holder.filterName = (SelectLabelTextView) convertView.findViewById(R.id.id_filter_name);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }
        // If getChild returns null, the exception is caught and printed, and the recycled row
        // keeps the text it showed before.
        try {
            FilterChildItemBean itemBean = getChild(groupPosition, childPosition);
            holder.filterName.setText(itemBean.getFilterName());
            if (isSelAll) {
                holder.filterName.setSelected(false);
            } else {
                // A null or empty selectOrgId selects no row.
                if (!TextUtils.isEmpty(selectOrgId) && selectOrgId.equals(itemBean.getOrgId())) {
                    holder.filterName.setSelected(true);
                } else {
                    holder.filterName.setSelected(false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Count, lookup and view methods all read children through this one method.
     */
    protected List<FilterChildItemBean> getChildList(FilterGroupItemBean bean) {
        return bean.getSonList();
    }

    public interface OnItemClickListener {
        void onItemClick(int groupPosition, int childPosition);
    }

    private OnItemClickListener itemClickListener;

    public void setOnItemClickListener(OnItemClickListener l) {
        this.itemClickListener = l;
    }


    private class GroupViewHolder {
        TextView groupName;
        ImageView foldTV;
    }

    private class ChildViewHolder {
        SelectLabelTextView filterName;
    }
}
