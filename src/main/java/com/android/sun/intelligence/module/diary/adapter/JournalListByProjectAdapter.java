/*
 * Shows one row per organisation, with a category title and two count areas, and reports taps on
 * either area through a listener. getView reuses rows through a ViewHolder kept in the view's tag.
 * It then uses orgType to pick which bean fields fill the counts. A value of "1" uses the JL
 * totals with the title "监理日志", and any other value, null included, uses the SG totals with
 * "施工日志". Each count area gets a new click listener that passes the row's orgId to the listener,
 * if one is set. setOrgType and setListViewData only store values, so a redraw must be triggered
 * separately.
 */
package com.android.sun.intelligence.module.diary.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.sun.R;
import com.android.sun.intelligence.module.supervision.bean.DiaryCountByOrgBean;

import java.util.ArrayList;
import java.util.List;

public class JournalListByProjectAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<DiaryCountByOrgBean> dataList;
    /**
     * orgType is read at bind time, so it must be set before rows are drawn or refreshed for the
     * right counts to show.
     */
    private String orgType;//1：监理单位，0：施工单位

    /**
     * The context is used only to obtain the LayoutInflater and is not kept.
     */
    public JournalListByProjectAdapter(List<DiaryCountByOrgBean> dataList, Context context) {
        this.inflater = LayoutInflater.from(context);
        this.dataList = dataList;
    }

    /**
     * Replaces the reference without notifying the ListView, and takes an ArrayList while the
     * constructor accepts any List.
     */
    public void setListViewData(ArrayList<DiaryCountByOrgBean> dataList) {
        this.dataList = dataList;
    }

    public void setOrgType(String orgType) {
        this.orgType = orgType;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, which also keeps getView from binding a null bean.
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public DiaryCountByOrgBean getItem(int position) {
        return dataList == null ? null : dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // 加载布局
            convertView = inflater.inflate(R.layout.diary_journal_item_by_project_layout, parent, false);
            // 取子控件
            holder = new ViewHolder(convertView);
            // 设置 tag
            convertView.setTag(holder);
        } else {
            // 取 tag
            holder = (ViewHolder) convertView.getTag();
        }
        // Final so the click listeners can capture it, and they report the orgId of the bean bound
        // in this call.
        final DiaryCountByOrgBean bean = getItem(position);
        holder.mTvCategoryTitle.setText(bean.getShowName());
        //1:监理单位 0:施工单位
        if ("1".equals(orgType)){

            // Only the value "1" selects the supervision counts, and the literal on the left keeps
            // a null orgType on the else branch.
            holder.mTvSgTitle.setText("监理日志");
            holder.mTvSgNum.setText(bean.getJLDAILY_ALL());
            holder.mTvSafeNum.setText(bean.getJLSAFEDAILY_ALL());

        }else {

            // Every other orgType, null included, shows the construction counts.
            holder.mTvSgTitle.setText("施工日志");
            holder.mTvSgNum.setText(bean.getSGDAILY_ALL());
            holder.mTvSafeNum.setText(bean.getSGSAFEDAILY_ALL());

        }

        // Listeners are reassigned on every bind, so a recycled row never reports the orgId of the
        // bean it showed before.
        holder.mLlSgLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field is read at click time, so a listener set after the rows are drawn
                // still receives taps, and with none set the taps are ignored.
                if(listener!=null){
                    listener.onSgItemPreferenceClick(bean.getOrgId());
                }
            }
        });

        holder.mLlSafeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null){
                    listener.onSafeItemPreferenceClick(bean.getOrgId());
                }
            }
        });
        // Returning the same view, new or recycled, lets the ListView recycle it again.
        return convertView;
    }

    /**
     * Stays null until setListener is called.
     */
    private OnItemPreferenceClickListener listener;

    public void setListener(OnItemPreferenceClickListener listener) {
        this.listener = listener;
    }

    /**
     * Both callbacks receive the orgId of the tapped row, one for the first count area and one for
     * the second.
     */
    public interface OnItemPreferenceClickListener {

        void onSgItemPreferenceClick(String orgId);

        void onSafeItemPreferenceClick(String orgId);
    }


    /**
     * 优化listview
     */
    public static class ViewHolder {


        //分类名称
        public TextView mTvCategoryTitle;
        //施工日志 监理日志
        public TextView mTvSgTitle;
        //施工日志 监理日志 (数量)
        public TextView mTvSgNum;
        //施工日志 监理日志
        public RelativeLayout mLlSgLayout;
        //施工安全 巡视总数
        public TextView mTvSafeNum;
        //施工安全 巡视
        public RelativeLayout mLlSafeLayout;
        public View rootView;

        /**
         * Runs once per inflated row, and the found views are then reused on every rebind.
         */
        public ViewHolder(View convertView) {
            this.rootView = convertView;
            // 分类名称
            mTvCategoryTitle = (TextView) convertView.findViewById(R.id.tv_category_title);
            // 施工日志 监理日志
            mTvSgTitle = (TextView) convertView.findViewById(R.id.tv_sg_journal_title);
            //施工日志 监理日志 (数量)
            mTvSgNum = (TextView) convertView.findViewById(R.id.tv_sg_num);
            //施工日志 监理日志
            mLlSgLayout = (RelativeLayout) convertView.findViewById(R.id.ll_sg_layout);
            // 施工安全 巡视 (数量)
            mTvSafeNum = (TextView) convertView.findViewById(R.id.tv_safe_num);
            //施工安全 巡视
            mLlSafeLayout = (RelativeLayout) convertView.findViewById(R.id.ll_safe_layout);
        }
    }


}
