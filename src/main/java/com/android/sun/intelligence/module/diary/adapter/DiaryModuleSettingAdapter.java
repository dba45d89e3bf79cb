/*
 * Feeds a ListView with one row per diary setting bean, each showing the module name and an on/off
 * switch icon. getView inflates a row or reuses a recycled one through a ViewHolder kept in the
 * view's tag. It binds the name and paints the switch from the bean's isSet value. Tapping the
 * icon first checks connectivity and shows a short toast if offline. Otherwise it flips isSet
 * between "1" and "0" on the bean in the list and repaints the icon, and getDataList hands out
 * that same list, so the toggled values can be read from it.
 */
package com.android.sun.intelligence.module.diary.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.sun.R;
import com.android.sun.intelligence.module.diary.bean.DiarySettingsPreferenceBean;
import com.android.sun.intelligence.utils.HttpUtils;
import com.android.sun.intelligence.utils.ToastManager;

import java.util.ArrayList;

/**
 * 写日记回显设置页面适配器
 */

public class DiaryModuleSettingAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private ArrayList<DiarySettingsPreferenceBean> dataList;
    private Context context;

    public DiaryModuleSettingAdapter(ArrayList<DiarySettingsPreferenceBean> dataList, Context context) {
        this.inflater = LayoutInflater.from(context);
        this.dataList = dataList;
        this.context = context;
    }

    /**
     * Only swaps the list reference and does not call notifyDataSetChanged, so the ListView
     * redraws only when the caller triggers a refresh.
     */
    public void setListViewData(ArrayList<DiarySettingsPreferenceBean> dataList) {
        this.dataList = dataList;
    }

    /**
     * Returns the very list the click handler edits, so each bean's isSet reflects every toggle
     * made so far.
     */
    public ArrayList<DiarySettingsPreferenceBean> getDataList() {
        return dataList;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows instead of throwing.
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public DiarySettingsPreferenceBean getItem(int position) {
        // With a null list getCount is 0, so the ListView never asks getView for a row and the
        // null is not bound.
        return dataList == null ? null : dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Rows are recycled, so the holder cached in the tag saves a findViewById pass on each
        // rebind.
        ViewHolder holder;
        if (convertView == null) {
            // 加载布局
            convertView = inflater.inflate(R.layout.item_diary_settings_layout, parent, false);
            // 取子控件
            holder = new ViewHolder(convertView);
            // 设置 tag
            convertView.setTag(holder);
        } else {
            // 取 tag
            holder = (ViewHolder) convertView.getTag();
        }
        // Binding runs on every call, new or recycled, so all row content is overwritten and no
        // values from a previous position remain.
        DiarySettingsPreferenceBean diarySettingsPreferenceBean = getItem(position);
        // 绑定数据
        holder.mIdTitle.setText(diarySettingsPreferenceBean.getModuleName());
        //开关控制事件
        holder.mIvSwitchIcon.setOnClickListener(new View.OnClickListener() {
            // A new listener is set on each bind, so a recycled row's icon always toggles the bean
            // at the position it now shows.
            @Override
            public void onClick(View v) {
                //判断是否联网
                boolean isConnect = HttpUtils.isConnect(v.getContext());
                // When offline the tap returns before touching the bean, so both the stored state
                // and the icon stay as they were.
                if (!isConnect) {
                    ToastManager.showShort(v.getContext(), "离线状态不能设置日记模块");
                    return;
                }
                // 0：未设置，1：已设置
                if ("1".equals(dataList.get(position).getIsSet())) {
                    dataList.get(position).setIsSet("0");
                } else {
                    // Any value other than "1", null included, counts as unset, so a tap turns it
                    // on: "1" becomes "0", while "0" or null becomes "1".
                    dataList.get(position).setIsSet("1");
                }
                //开关状态改变事件
                switchIconOnChanged(holder, dataList.get(position));
            }
        });

        //设置 开关的状态
        switchIconOnChanged(holder, diarySettingsPreferenceBean);
        // Hands back the same view, new or recycled, so the ListView can recycle it again later.
        return convertView;
    }

    /**
     * 开关状态改变事件
     */
    private void switchIconOnChanged(ViewHolder holder, DiarySettingsPreferenceBean diarySettingsPreferenceBean) {

        // 0：未设置，1：已设置
        if ("1".equals(diarySettingsPreferenceBean.getIsSet())) {
            //设置图标开关图片
            Drawable drawable = ContextCompat.getDrawable(this.context, R.mipmap.switch_on);
            holder.mIvSwitchIcon.setImageDrawable(drawable);
        } else {
            //设置图标开关图片
            Drawable drawable = ContextCompat.getDrawable(this.context, R.mipmap.switch_off);
            // The literal "1" is on the left of equals, so a null isSet lands here and shows the
            // off image instead of throwing.
            holder.mIvSwitchIcon.setImageDrawable(drawable);
        }
    }


    /**
     * 优化listview
     */
    public static class ViewHolder {

        // 模块名称
        public TextView mIdTitle;
        // 开关图标
        public ImageView mIvSwitchIcon;
        // 写日记模块布局
        public RelativeLayout mLlWriteDiary;
        public View rootView;

        /**
         * Runs once per inflated row, and the found views are then reused on every rebind of that
         * row.
         */
        public ViewHolder(View convertView) {
            this.rootView = convertView;
            // 模块名称
            mIdTitle = (TextView) convertView.findViewById(R.id.id_title);
            // 开关图标
            mIvSwitchIcon = (ImageView) convertView.findViewById(R.id.iv_switch_icon);
            // 写日记模块布局
            mLlWriteDiary = (RelativeLayout) convertView.findViewById(R.id.ll_write_diary);
        }
    }

}
