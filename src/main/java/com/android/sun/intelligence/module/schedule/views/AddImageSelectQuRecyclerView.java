/*
 * A GridView of area-part names in which an item shows as selected, with white text, either when
 * its name matches the given select item or, when none is given, when the bean's own flag is set.
 * It measures to its full content height, so every row shows inside a scrolling parent. setList
 * creates the adapter on the first call and afterwards swaps the adapter's list and refreshes it.
 */
package com.android.sun.intelligence.module.schedule.views;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.android.sun.R;
import com.android.sun.intelligence.module.schedule.bean.AreaPartBean;
import com.android.sun.intelligence.utils.ListUtils;

import java.util.List;

public class AddImageSelectQuRecyclerView extends GridView {
    /**
     * Caps how many items the adapter reports. Nothing in this class lowers it, so all items show.
     */
    private int maxShowNum = Integer.MAX_VALUE;
    private HelpAdapter helpAdapter;
    private AreaPartBean selectItem;

    public AddImageSelectQuRecyclerView(Context context) {
        super(context);
    }

    public AddImageSelectQuRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AddImageSelectQuRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An AT_MOST spec with a very large height lets the grid measure every row instead of
        // scrolling within a bounded height.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }

    /**
     * The list is held by reference, not copied, so later changes to it show on the next refresh.
     */
    public void setList(List<AreaPartBean> contactList) {
        if (helpAdapter == null) {
            helpAdapter = new HelpAdapter(contactList);
            setAdapter(helpAdapter);
        } else {
            helpAdapter.setContactList(contactList);
            helpAdapter.notifyDataSetChanged();
        }
    }

    public List<AreaPartBean> getList() {
        // Returns null until setList has been called once.
        return helpAdapter == null ? null : helpAdapter.contactList;
    }

    /**
     * Takes effect only when rows are bound again, so call notifyDataSetChanged afterwards to
     * restyle rows already on screen.
     */
    public void setSelectItem(AreaPartBean selectItem) {
        this.selectItem = selectItem;
    }

    public void notifyDataSetChanged() {
        if(helpAdapter != null) {
            helpAdapter.notifyDataSetChanged();
        }
    }

    private class HelpAdapter extends BaseAdapter {
        private List<AreaPartBean> contactList;
        private LayoutInflater inflater;

        HelpAdapter(List<AreaPartBean> contactList) {
            this.contactList = contactList;
            this.inflater = LayoutInflater.from(getContext());
        }

        void setContactList(List<AreaPartBean> contactList) {
            this.contactList = contactList;
        }


        @Override
        public int getCount() {
            // The count is the list size capped by maxShowNum; a null list gives whatever
            // ListUtils.getCount returns for null.
            return Math.min(ListUtils.getCount(contactList), maxShowNum);
        }

        @Override
        public Object getItem(int position) {
            return contactList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ContactHolder holder;
            // Recycled row views keep their holder in the tag, so the view lookup runs only once
            // per inflated row.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_seleect_qu_area_part_list_layout, parent, false);
                holder = new ContactHolder();
                holder.nameTV = (TextView) convertView.findViewById(R.id.activity_select_type_name_tv);
                convertView.setTag(holder);
            } else {
                holder = (ContactHolder) convertView.getTag();
            }
            AreaPartBean item = contactList.get(position);
            String name = item.getName();
            if (!TextUtils.isEmpty(name)) {
                holder.nameTV.setText(name);
            } else {
                holder.nameTV.setText("");
            }
            // When a select item is set, each bound bean's selected flag is overwritten by
            // comparing names. With names A, B and C and select item B, only B ends up selected.
            // With no select item, each bean keeps the flag it already had.
            if (selectItem != null) {
                if (selectItem.getName().equals(item.getName())) {
                    item.setSelected(true);
                } else {
                    item.setSelected(false);
                }
            }
            // Both the TextView's selected state and its text colour follow the bean flag: white
            // when selected, blue when not.
            if (item.isSelected()) {
                holder.nameTV.setSelected(true);
                holder.nameTV.setTextColor(getResources().getColor(R.color.white));
            } else {
                holder.nameTV.setSelected(false);
                holder.nameTV.setTextColor(getResources().getColor(R.color.blue_428ee8));
            }

            return convertView;
        }
    }

    private class ContactHolder {
        private TextView nameTV;
    }
}
