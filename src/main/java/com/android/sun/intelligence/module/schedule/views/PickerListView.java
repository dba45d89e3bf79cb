/*
 * Lists Pickers entries in a ListView, one text row per entry showing its display content. The
 * first setData call creates and attaches the adapter; later calls replace the adapter's list and
 * refresh it. refreshAdapter uses the adapter, so setData must have run first.
 */
package com.android.sun.intelligence.module.schedule.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.sun.R;
import com.android.sun.intelligence.module.schedule.bean.Pickers;

import java.util.List;

public class PickerListView extends ListView {
    private AccessoryAdapter adapter;

    public PickerListView(Context context) {
        this(context, null);
    }

    public PickerListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PickerListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setData(List<Pickers> data) {
        if (adapter == null) {
            adapter = new AccessoryAdapter(data);
            setAdapter(adapter);
        } else {
            adapter.setListViewList(data);
            refreshAdapter();
        }
    }

    public void refreshAdapter() {
        adapter.notifyDataSetChanged();
    }


    public class AccessoryAdapter extends BaseAdapter {
        private List<Pickers> accessory;
        /**
         * Built from the list view's context when the adapter is created.
         */
        private LayoutInflater inflater = LayoutInflater.from(getContext());

        public AccessoryAdapter(List<Pickers> accessory) {
            this.accessory = accessory;
        }

        public void setListViewList(List<Pickers> accessorys) {
            accessory = accessorys;
        }

        @Override
        public int getCount() {
            // A null list counts as empty, so no rows are shown.
            return accessory == null ? 0 : accessory.size();
        }

        @Override
        public Pickers getItem(int position) {
            return accessory == null ? null : accessory.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are simply positions.
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            return super.getItemViewType(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Inflates a row and caches its TextView in the tag only for new rows; recycled rows
            // reuse the cached holder.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.listview_picker_item_layout, parent, false);
                holder.name = (TextView) convertView.findViewById(R.id.name);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            Pickers pickers = getItem(position);

            // An empty or null display string clears the text, so a recycled row does not keep the
            // previous entry's text.
            if (!TextUtils.isEmpty(pickers.getShowConetnt())) {
                holder.name.setText(pickers.getShowConetnt());
            } else {
                holder.name.setText("");
            }
            return convertView;
        }

        public class ViewHolder {
            TextView name;
        }
    }

}
