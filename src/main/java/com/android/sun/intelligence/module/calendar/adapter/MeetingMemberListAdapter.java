/*
 * Shows one list row per meeting group. Each row has the group's company name as the title and a
 * single line made from the real names of the group's users. getView reuses recycled row views
 * through a ViewHolder kept in the view's tag, so the findViewById lookups run only when a row is
 * first inflated. The adapter keeps the list reference the caller passes in, not a copy.
 */
package com.android.sun.intelligence.module.calendar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.sun.R;
import com.android.sun.intelligence.module.calendar.bean.MeetingGroupListBean;
import com.android.sun.intelligence.module.calendar.bean.MeetingMemberBean;
import com.android.sun.intelligence.utils.ListUtils;

import java.util.ArrayList;

public class MeetingMemberListAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private ArrayList<MeetingGroupListBean> dataList;
    private Context context;

    public MeetingMemberListAdapter(ArrayList<MeetingGroupListBean> dataList, Context context) {
        inflater = LayoutInflater.from(context);
        this.dataList = dataList;
        this.context = context;
    }

    /**
     * Only swaps the list reference. The list view keeps showing the old rows until
     * notifyDataSetChanged is called on this adapter.
     */
    public void setListViewData(ArrayList<MeetingGroupListBean> dataList) {
        this.dataList = dataList;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the list view has no position to ask getItem or
        // getView for.
        return dataList == null ? 0 : dataList.size();
    }

    @Override
    public MeetingGroupListBean getItem(int i) {
        return dataList == null ? null : dataList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // A null view means there is no recycled row to reuse, so a new row is inflated and its
        // holder is stored as the tag. Otherwise the holder saved on the recycled row is read
        // back.
        if (view == null) {
            view = inflater.inflate(R.layout.item_calendar_meeting_member_layout, viewGroup, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        MeetingGroupListBean bean = getItem(i);
        holder.mTvTitle.setText(bean.getConmanyName());
        ArrayList<MeetingMemberBean> users = bean.getUserList();
        // Names are collected in the order of the user list and passed to
        // ListUtils.toStringBySeparator with ",". For example, users "A" then "B" give the list
        // ["A", "B"], and a group with no users gives an empty list.
        ArrayList<String> members = new ArrayList<>();
        for (MeetingMemberBean userBean : users) {
            members.add(userBean.getRealName());
        }
        holder.mTvMeetingMember.setText(ListUtils.toStringBySeparator(members, ","));
        return view;
    }

    /**
     * Caches the title and member text views of one inflated row so rebinding skips the view
     * lookups.
     */
    public static class ViewHolder {
        public View rootView;
        public TextView mTvTitle;
        public TextView mTvMeetingMember;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.mTvTitle = (TextView) rootView.findViewById(R.id.tv_title);
            this.mTvMeetingMember = (TextView) rootView.findViewById(R.id.tv_meeting_member);
        }
    }

}
