/*
 * Backs the list of first-level menu entries, showing each TypeBean's type name with one row
 * highlighted. The list is fixed at construction and used as given. setSelectedPosition only
 * stores the index, so the caller must notify the adapter for the highlight to move.
 */
package com.android.sun.intelligence.module.calculatetools.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.sun.R;
import com.android.sun.intelligence.module.calculatetools.bean.TypeBean;

import java.util.List;

/**
 * 二级菜单父项
 *
 */

public class CalculateGroupAdapter extends BaseAdapter {
    List<TypeBean> mGroupNameList;
    Context mContext;
    /**
     * Index of the highlighted row, starting at the first entry.
     */
    int mPosition = 0;

    /**
     * 构造
     * @param context context
     * @param groupArr 数据
     */
    public CalculateGroupAdapter(Context context,List<TypeBean> groupArr){
        this.mContext = context;
        this.mGroupNameList = groupArr;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(convertView == null){
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.calculate_group_item_layout,null);
            holder.groupName = (TextView) convertView.findViewById(R.id.group_textView);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        holder.groupName.setText(mGroupNameList.get(position).getTypeName());
        // Both branches set the text and background colours, because a recycled row view may keep
        // the colours of the row it showed before. Unselected rows use a gray background distinct
        // from the selected row's lighter gray, unlike the child list's white.
        if(mPosition == position){
            holder.groupName.setTextColor(mContext.getResources().getColor(R.color.blue_ff2a7ee0));
            convertView.setBackgroundColor(mContext.getResources().getColor(R.color.gray_fff6f6f6));
        }else{
            holder.groupName.setTextColor(mContext.getResources().getColor(android.R.color.black));
            convertView.setBackgroundColor(mContext.getResources().getColor(R.color.gray_fff0f0f0));
        }
        return convertView;
    }

    @Override
    public int getCount() {
        // Reads the constructor's list directly, so that list must be non-null.
        return mGroupNameList.size();
    }

    @Override
    public TypeBean getItem(int position) {
        // The typed return lets callers get the TypeBean without a cast.
        return mGroupNameList.get(position);
    }

    /**
     * 设置选中
     * @param position 位置
     */
    public void setSelectedPosition(int position) {
        this.mPosition = position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * 复用控件
     */
    static class ViewHolder{
        TextView groupName;
    }
}
