/*
 * Backs the list of second-level menu entries, showing each TypeTwoBean's type name and
 * highlighting one selected row. The caller loads entries with setChildData and marks a row with
 * setSelectedPosition. Neither call refreshes the list itself, so the caller must notify the
 * adapter afterwards for the change to show.
 */
package com.android.sun.intelligence.module.calculatetools.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.sun.R;
import com.android.sun.intelligence.module.calculatetools.bean.TypeTwoBean;
import com.android.sun.intelligence.utils.ListUtils;

import java.util.List;

/**
 * 二级菜单子项
 *
 */

public class CalculateChildAdapter extends BaseAdapter{
    List<TypeTwoBean> mChildArr;
    Context mContext;
    /**
     * Index of the highlighted row. It defaults to 0, so the first entry is highlighted until
     * another is chosen.
     */
    int mPosition = 0;

    /**
     * 构造
     * @param context context
     */
    public CalculateChildAdapter(Context context){
        this.mContext = context;
    }

    /**
     * 设置数据
     * @param childArr 数据
     */
    public void setChildData(List<TypeTwoBean> childArr){
        // A null or empty list is ignored, so the entries set earlier stay shown instead of the
        // list being cleared.
        if(!ListUtils.isEmpty(childArr)) {
            this.mChildArr = childArr;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Rows are recycled: a new view is inflated, and its TextView cached in the tag, only when
        // no view is handed back for reuse.
        if(convertView == null){
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.calculate_child_item_layout,null);
            holder.childText = (TextView) convertView.findViewById(R.id.child_textView);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        holder.childText.setText(mChildArr.get(position).getOrgTypeName());
        // Every bind sets both colours, because a recycled view may still carry the highlight from
        // the row it last showed. The selected row gets blue text on light gray, and the others
        // get black text on white.
        if(mPosition == position) {
            holder.childText.setTextColor(mContext.getResources().getColor(R.color.blue_ff2a7ee0));
            convertView.setBackgroundColor(mContext.getResources().getColor(R.color.gray_fff6f6f6));
        }else{
            holder.childText.setTextColor(mContext.getResources().getColor(android.R.color.black));
            convertView.setBackgroundColor(mContext.getResources().getColor(R.color.color_white));
        }
        return convertView;
    }

    @Override
    public int getCount() {
        // Returns 0 until setChildData has received a non-empty list.
        if(mChildArr==null) {
            return 0;
        }
        return mChildArr.size();
    }

    @Override
    public Object getItem(int position) {
        return mChildArr.get(position);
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
        TextView childText;
    }
}
