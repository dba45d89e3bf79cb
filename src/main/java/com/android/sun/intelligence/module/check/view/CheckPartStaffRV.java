/*
 * Shows staff names in a vertical list, using the same row layout as the organisation list. During
 * binding the avatar is hidden, and no select mark or group title is set. It keeps the same pair
 * of selection lists, ids and beans, which addSelectBean and removeSelectBean change together.
 * setSelectOrgIdList here only replaces the ids and redraws, and setList builds the adapter on its
 * first call and later swaps its list.
 */
package com.android.sun.intelligence.module.check.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.sun.R;
import com.android.sun.intelligence.module.addressbook.views.CircleImageView;
import com.android.sun.intelligence.module.check.bean.OrgBean;
import com.android.sun.intelligence.utils.ListUtils;
import com.android.sun.intelligence.view.BaseRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * description:人员列表
 */

public class CheckPartStaffRV extends BaseRecyclerView<OrgBean> {

    private OrgAdapter orgAdapter;
    private ArrayList<String> selectOrgIdList;
    private ArrayList<OrgBean> selectOrgList = new ArrayList<>();


    public CheckPartStaffRV(Context context) {
        this(context, null);
    }

    public CheckPartStaffRV(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CheckPartStaffRV(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
    }

    public ArrayList<String> getSelectOrgIdList() {
        return selectOrgIdList;
    }

    /**
     * Unlike CheckObjectRV, this does not prune selectOrgList, so beans whose ids were dropped
     * stay in it.
     */
    public void setSelectOrgIdList(ArrayList<String> selectOrgIdList) {
        this.selectOrgIdList = selectOrgIdList;
        // Skipped until setList has created the adapter.
        if (orgAdapter != null) {
            orgAdapter.notifyDataSetChanged();
        }
    }

    public void addSelectBean(OrgBean orgBean) {
        // When the id list is null it is created and the bean is added without the duplicate
        // check; otherwise a bean already present by equals is ignored.
        if (selectOrgIdList == null) {
            selectOrgIdList = new ArrayList<>();
        } else if (selectOrgList.contains(orgBean)) {
            return;
        }
        selectOrgIdList.add(orgBean.getId());
        selectOrgList.add(orgBean);
    }

    /**
     * This removes the bean from selectOrgList and its id from selectOrgIdList.
     */
    public void removeSelectBean(OrgBean orgBean) {
        if (ListUtils.isEmpty(selectOrgList) || orgBean == null || !selectOrgList.contains(orgBean)) {
            return;
        }
        // Bean and id are removed together, so the two lists stay paired.
        selectOrgList.remove(orgBean);
        if (selectOrgIdList != null) {
            selectOrgIdList.remove(orgBean.getId());
        }
    }

    public OrgBean getItem(int position) {
        // Delegates to the adapter, so setList must have run first.
        return orgAdapter.getItem(position);
    }

    public ArrayList<OrgBean> getSelectOrgList() {
        return selectOrgList;
    }

    @Override
    public void setList(List<OrgBean> list) {
        // The first call creates and attaches the adapter; later calls swap its list and rebind
        // every row.
        if (orgAdapter == null) {
            orgAdapter = new OrgAdapter(list);
            setAdapter(orgAdapter);
        } else {
            orgAdapter.setList(list);
            orgAdapter.notifyDataSetChanged();
        }
    }

    private class OrgViewHolder extends ViewHolder {
        TextView mSortTitle;
        CircleImageView mHeaderIcon;
        TextView mName;
        ImageView selectFlag;

        OrgViewHolder(View view) {
            super(view);
            mSortTitle = (TextView) view.findViewById(R.id.check_list_title_sort);
            mHeaderIcon = (CircleImageView) view.findViewById(R.id.check_object_headIcon);
            mName = (TextView) view.findViewById(R.id.check_object_name);
            selectFlag = (ImageView) view.findViewById(R.id.check_object_select_flag);
        }
    }

    private class OrgAdapter extends BaseAdapter<OrgViewHolder> {
        String positionId = null;
        private int itemHei = (int) getResources().getDimension(R.dimen.sun_43);
        private int horizontalPadding = getResources().getDimensionPixelOffset(R.dimen.horizontal_dimen),
                textSize = getResources().getDimensionPixelSize(R.dimen.sun_15);
        private int mPosition;

        OrgAdapter(List<OrgBean> list) {
            super(list);
        }

        @Override
        public void onBindHolder(final OrgViewHolder holder, final int position) {
            final OrgBean bean = getItem(position);
            if (bean == null) {
                return;
            }
            // Hidden on every bind, so the avatar never shows in this list, recycled rows
            // included.
            holder.mHeaderIcon.setVisibility(View.GONE);

            // Set on every bind, so a recycled row never keeps an earlier name.
            holder.mName.setText(bean.getShowName());
        }

        private boolean isSelected(OrgBean bean, int position) {
            if (ListUtils.isEmpty(selectOrgIdList)) {
                return false;
            }
            return selectOrgIdList.contains(bean.getId());
        }


        @Override
        public OrgViewHolder onCreateHolder(ViewGroup parent, int viewType) {
            return new OrgViewHolder(getView(R.layout.check_object_rv_layout, parent));
        }
    }
}
