/*
 * Shows one list row per duty day. Each row has the day's date string as its title and, below it,
 * one block per organisation listing each duty entry's time, leader, members, car and remark.
 * getView reuses only the row shell through a ViewHolder. The nested organisation and entry views
 * are inflated afresh on every bind: the row's content layout is emptied, then each organisation
 * gets a partner layout filled with one detail layout per duty entry. Duty members' real names are
 * joined with "," into a single text.
 */
package com.android.sun.intelligence.module.calendar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.sun.R;
import com.android.sun.intelligence.module.calendar.bean.OnDutyBean;
import com.android.sun.intelligence.utils.ListUtils;

import java.util.ArrayList;

public class OnDutyDetailListAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private ArrayList<OnDutyBean> dataList;
    private Context context;

    public OnDutyDetailListAdapter(ArrayList<OnDutyBean> dataList, Context context) {
        inflater = LayoutInflater.from(context);
        this.dataList = dataList;
        this.context = context;
    }

    public void setListViewData(ArrayList<OnDutyBean> dataList) {
        this.dataList = dataList;
    }

    @Override
    public int getCount() {
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public OnDutyBean getItem(int i) {
        return dataList == null ? null : dataList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            view = inflater.inflate(R.layout.item_on_duty_list_layout, viewGroup, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        OnDutyBean onDutyBean = getItem(i);

        holder.mTvTitle.setText(onDutyBean.getDatestr());

        // A recycled row still holds the organisation blocks of the day it showed before. Without
        // this clear, the new day's blocks would be appended after the old ones.
        holder.contentLayout.removeAllViews();
        for (int j = 0; j < onDutyBean.getDutyOrgList().size(); j++) {
            OnDutyBean.DutyOrgListBean orgListBean = onDutyBean.getDutyOrgList().get(j);

            // The list is passed as parent only so the inflated view gets fitting layout
            // parameters. attachToRoot is false because the block is added to the row's content
            // layout at the end of this iteration.
            LinearLayout partnerLayout = (LinearLayout) inflater.inflate(R.layout.custom_on_duty_item_layout, viewGroup, false);
            TextView orgName = partnerLayout.findViewById(R.id.id_org_name_title);
            orgName.setText(orgListBean.getCompanyName());
            LinearLayout contentDetail = partnerLayout.findViewById(R.id.id_content_detail_layout);
            // Clears any children declared by the inflated layout itself, so the block holds only
            // the detail views added below.
            contentDetail.removeAllViews();
            for (int k = 0; k < orgListBean.getDutyInfoList().size(); k++) {

                OnDutyBean.DutyOrgListBean.DutyInfoListBean dutyInfoListBean = orgListBean.getDutyInfoList().get(k);

                LinearLayout detailLayout = (LinearLayout) inflater.inflate(R.layout.custom_on_duty_item_detail_layout, viewGroup, false);
                TextView dateView = detailLayout.findViewById(R.id.id_on_duty_time);
                dateView.setText(dutyInfoListBean.getDateStr());
                TextView leaderView = detailLayout.findViewById(R.id.id_on_duty_leader);
                leaderView.setText(dutyInfoListBean.getLeader());
                TextView memberView = detailLayout.findViewById(R.id.id_on_duty_member);

                // Member names keep the order of the duty user list. With no users, the text is
                // set to an empty string and the join is skipped.
                ArrayList<String> userStrs = new ArrayList<>();
                for (int p = 0; p < dutyInfoListBean.getDutyUsers().size(); p++) {
                    OnDutyBean.DutyOrgListBean.DutyInfoListBean.DutyUsersBean usersBean = dutyInfoListBean.getDutyUsers().get(p);
                    userStrs.add(usersBean.getUsersRealName());
                }

                memberView.setText(ListUtils.isEmpty(userStrs) ? "" : ListUtils.toStringBySeparator(userStrs, ","));
                TextView carView = detailLayout.findViewById(R.id.id_on_duty_car);
                carView.setText(dutyInfoListBean.getCar());

                TextView remarkView = detailLayout.findViewById(R.id.id_remark_info);
                remarkView.setText(dutyInfoListBean.getRemark());

                // Details are added in list order, so an organisation with three duty entries
                // shows three stacked detail blocks under its company name.
                contentDetail.addView(detailLayout);
            }
            holder.contentLayout.addView(partnerLayout);
        }

        return view;
    }

    /**
     * Holds a row's date title and the container that receives the organisation blocks.
     */
    public static class ViewHolder {
        public View rootView;
        public TextView mTvTitle;
        public LinearLayout contentLayout;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.mTvTitle = (TextView) rootView.findViewById(R.id.id_time_title);
            this.contentLayout = (LinearLayout) rootView.findViewById(R.id.id_content_layout);
        }
    }

}
