package com.android.sun.intelligence.module.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.sun.R;
import com.android.sun.intelligence.module.main.bean.TodoChildItemBean;
import com.android.sun.intelligence.module.main.bean.TodoItemBean;
import com.android.sun.intelligence.utils.ListUtils;

import java.util.List;

/**
 * Expandable adapter for todo items grouped by category.
 *
 */

public class TodoItemExpandableListAdapter extends BaseExpandableListAdapter {
    private LayoutInflater inflater;
    /**
     * Shared with the caller by reference, and getList hands back this same list.
     */
    private List<TodoItemBean> list;

    public TodoItemExpandableListAdapter(Context context, List<TodoItemBean> list) {
        inflater = LayoutInflater.from(context);
        this.list = list;
    }

    public List<TodoItemBean> getList() {
        return list;
    }

    @Override
    public TodoItemBean getGroup(int groupPosition) {
        // Returns null when the list is empty or the position is at or past the end, e.g. position
        // 3 of a three-group list.
        int count = getGroupCount();
        if (count == 0 || groupPosition >= count)
            return null;
        return list.get(groupPosition);
    }


    @Override
    public int getGroupCount() {
        return ListUtils.getCount(list);
    }

    @Override
    public TodoChildItemBean getChild(int groupPosition, int childPosition) {
        try {
            // Valid child positions run from 0 to count minus one. With two children, positions 2
            // and -1 both give null.
            List<TodoChildItemBean> childList = getChildList(getGroup(groupPosition));
            if (ListUtils.getCount(childList) <= childPosition || 0 > childPosition) {
                return null;
            }
            return childList.get(childPosition);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            return null;
        }
    }


    @Override
    public int getChildrenCount(int groupPosition) {
        try {
            // A failing child-list lookup counts as zero children.
            return ListUtils.getCount(getChildList(getGroup(groupPosition)));
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            return 0;
        }
    }


    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are only positions, which is why hasStableIds reports false: the same id can name a
        // different item after the data changes.
        return childPosition;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    /**
     * @param groupPosition the position of the group for which the child is a part
     * @param childPosition position of the child
     * @return true if selectable
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }


    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
                             ViewGroup parent) {
        GroupViewHolder holder;
        // The title view is inflated and cached only for a fresh row. Recycled rows reuse the
        // holder stored in their tag.
        if (convertView == null) {
            holder = new GroupViewHolder();
            convertView = inflater.inflate(R.layout.item_category_text_layout, parent, false);
            holder.title = (TextView) convertView.findViewById(R.id.tv_title);
            convertView.setTag(holder);

        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }
        holder.title.setText(getGroup(groupPosition).getCategoryTitle());
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {
        ChildViewHolder holder;

        if (convertView == null) {
            holder = new ChildViewHolder();
            convertView = inflater.inflate(R.layout.item_todo_item_layout, parent, false);

            holder.sender = (TextView) convertView.findViewById(R.id.id_title);
            holder.summary = (TextView) convertView.findViewById(R.id.id_title_summary);
            holder.time = (TextView) convertView.findViewById(R.id.id_time);
            holder.ivHeaderIcon = (ImageView) convertView.findViewById(R.id.iv_header_icon);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }
        try {
            holder.sender.setText(getChild(groupPosition, childPosition).getSender());
            // Type and text are joined with a closing bracket, e.g. type "X" and summary "Y" give
            // "X]Y".
            String summary = getChild(groupPosition, childPosition).getTodoType() + "]"
                    + getChild(groupPosition, childPosition).getSummary();
            holder.summary.setText(summary);
            holder.time.setText(getChild(groupPosition, childPosition).getTime());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;

    }

    class ChildViewHolder {
        TextView sender;
        TextView summary;
        TextView time;
        ImageView ivHeaderIcon;

    }

    class GroupViewHolder {
        TextView title;
    }


    /**
     * Get children list.
     *
     * @return List.
     */
    protected List<TodoChildItemBean> getChildList(TodoItemBean group) throws IllegalAccessException {
        // Overridable source of a group's children. The adapter calls it for every child count and
        // child lookup.
        return group.getSonList();
    }


}
