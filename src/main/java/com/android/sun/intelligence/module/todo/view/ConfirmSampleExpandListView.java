/*
 * Expandable list of sample groups, where each group row shows a 1-based index, name, brand and
 * specification with an arrow for its expanded state, and each child row shows a vendor name above
 * a nested image grid. setData builds the adapter on the first call and afterwards swaps the list
 * into the existing adapter and refreshes it. Child counts and child items both come from each
 * group bean's son list, read through getChildList. onMeasure lets the list take the full height
 * of its rows instead of scrolling on its own.
 */
package com.android.sun.intelligence.module.todo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.sun.R;
import com.android.sun.intelligence.module.todo.bean.ConfirmChildItemBean;
import com.android.sun.intelligence.module.todo.bean.ConfirmItemBean;
import com.android.sun.intelligence.utils.ListUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义列表
 */
public class ConfirmSampleExpandListView extends ExpandableListView {

    /**
     * Null until the first setData call; refreshAdapter relies on it having been created.
     */
    private ConfirmItemExpandableListAdapter adapter;

    public ConfirmSampleExpandListView(Context context) {
        super(context);
    }

    public ConfirmSampleExpandListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ConfirmSampleExpandListView(Context context, AttributeSet attrs,
                                                 int defStyle) {
        super(context, attrs, defStyle);
    }

    public ConfirmSampleExpandListView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST with a very large size makes the list measure all of its rows at full height.
        // The size is shifted right by two bits because a MeasureSpec keeps its mode in the top
        // two bits of the int, leaving 30 bits for the size.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, // 设置大小，不能最大
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setData(Context context, ArrayList<ConfirmItemBean> list) {
        if(adapter == null) {
            adapter = new ConfirmItemExpandableListAdapter(context, list) ;
            this.setAdapter(adapter);
        } else {
            // Replaces the list reference rather than copying it, so later changes the caller
            // makes to that list show up on the next refresh.
            adapter.setListViewList(list);
            refreshAdapter();
        }
    }

    /**
     * Must only be called after setData has created the adapter.
     */
    public void refreshAdapter(){
        adapter.notifyDataSetChanged();
    }

    public class ConfirmItemExpandableListAdapter extends BaseExpandableListAdapter {

        private LayoutInflater inflater;
        private List<ConfirmItemBean> list;

        public ConfirmItemExpandableListAdapter(Context context, List<ConfirmItemBean> list) {
            inflater = LayoutInflater.from(context);
            this.list = list ;
        }

        public List<ConfirmItemBean> getList() {
            return list;
        }

        public void setListViewList(ArrayList<ConfirmItemBean> list) {
            this.list = list;
        }

        @Override
        public ConfirmItemBean getGroup(int groupPosition) {
            int num = getGroupCount();
            // Returns null for an empty list or for a position at or past the end, instead of
            // letting list.get throw.
            if (num == 0 || groupPosition >= num) {
                return null;
            }
            return list.get(groupPosition);
        }

        @Override
        public int getGroupCount() {
            return ListUtils.getCount(list);
        }

        @Override
        public ConfirmChildItemBean getChild(int groupPosition, int childPosition) {
            try {
                List<ConfirmChildItemBean> childList = getChildList(getGroup(groupPosition));
                // Returns the child only when childPosition lies in [0, child count); any other
                // index, or an IllegalAccessException from getChildList, gives null.
                if (ListUtils.getCount(childList) > childPosition
                        && childPosition >= 0) {
                    return childList.get(childPosition);
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // A failing child lookup counts as zero children, so the group shows nothing when
            // expanded.
            try {
                return ListUtils.getCount(getChildList(getGroup(groupPosition)));
            } catch (IllegalAccessException e) {
                e.printStackTrace();
                return 0;
            }
        }

        @Override
        public long getGroupId(int groupPosition) {
            // Ids are the positions themselves, and hasStableIds below reports them as stable.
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
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
                                 ViewGroup parent) {
            GroupViewHolder holder = null;
            // A new row is inflated and its widgets cached in a holder stored as the tag; a reused
            // row just takes the holder back.
            if (convertView == null) {
                holder = new GroupViewHolder();
                convertView = inflater.inflate(R.layout.confirm_sample_group_layout, parent, false);
                holder.titlePosition = (TextView) convertView.findViewById(R.id.confirm_sample_group_position);
                holder.titleName = (TextView) convertView.findViewById(R.id.confirm_sample_group_name);
                holder.titleBrand = (TextView) convertView.findViewById(R.id.confirm_sample_group_brand);
                holder.titleSpecail = (TextView) convertView.findViewById(R.id.confirm_sample_group_specifical);
                holder.listImage = (ImageView) convertView.findViewById(R.id.list_image);
                holder.divider = convertView.findViewById(R.id.group_divider);
                convertView.setTag(holder);
            } else {
                holder = (GroupViewHolder) convertView.getTag();
            }
            // Group position 0 is shown as "1—", position 4 as "5—".
            holder.titlePosition.setText(String.valueOf(groupPosition + 1) + "—");
            holder.titleName.setText(getGroup(groupPosition).getSampleName());
            holder.titleBrand.setText(getGroup(groupPosition).getSampleBrand());
            holder.titleSpecail.setText(getGroup(groupPosition).getSampleSpecifical());
            holder.listImage.setImageResource(isExpanded ? R.mipmap.list_down : R.mipmap.list_go);

            // The divider is hidden under the last group and under any expanded group, where its
            // child rows follow; collapsed groups above the end show it.
            if (groupPosition == list.size() - 1) {
                holder.divider.setVisibility(View.GONE);
            } else {
                holder.divider.setVisibility(isExpanded ? View.GONE : View.VISIBLE);
            }

            return convertView;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                                 ViewGroup parent) {
            ChildViewHolder holder = null;
            if (convertView == null) {
                holder = new ChildViewHolder();
                convertView = inflater.inflate(R.layout.confirm_sample_child_layout, parent, false);
                holder.placePosition = (TextView) convertView.findViewById(R.id.confirm_sample_group_position);
                holder.gridView = (ConfirmedSampleGridView)convertView.findViewById(R.id.gridview);
                convertView.setTag(holder);
            } else {
                holder = (ChildViewHolder) convertView.getTag();
            }
            // Any exception while filling the row, such as from a null child, is printed and
            // swallowed, leaving the recycled row with its earlier contents.
            try {
                holder.placePosition.setText(getChild(groupPosition, childPosition).getVendorName());
                // The nested grid keeps its own adapter, so a recycled child row swaps its image
                // list in place instead of creating a new adapter.
                holder.gridView.setData(getContext(), getChild(groupPosition, childPosition).getImageList());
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
         * Declares IllegalAccessException, which getChild and getChildrenCount catch; the son list
         * is read straight from the group bean.
         */
        protected List<ConfirmChildItemBean> getChildList(ConfirmItemBean item)
                throws IllegalAccessException {
            return item.getSonList();
        }

        class GroupViewHolder {
            TextView titlePosition;
            TextView titleName;
            TextView titleBrand;
            TextView titleSpecail;
            ImageView listImage;
            View divider;
        }

        class ChildViewHolder {
            TextView placePosition;
            ConfirmedSampleGridView gridView;
        }
    }

}
