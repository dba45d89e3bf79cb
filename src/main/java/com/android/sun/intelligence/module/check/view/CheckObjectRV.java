/*
 * Shows organisations in a vertical list, each row with an avatar, a name, a selected mark and a
 * group title where the org type changes. Selection is held in two lists: selectOrgIdList holds
 * the ids that decide which rows show the mark, and selectOrgList holds the matching beans.
 * setSelectOrgIdList replaces the ids and prunes beans whose ids are gone, addSelectBean and
 * removeSelectBean change both lists together, and binding a selected row adds its bean to
 * selectOrgList. setList builds the adapter once and later swaps its list.
 */
package com.android.sun.intelligence.module.check.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.sun.R;
import com.android.sun.intelligence.module.addressbook.utils.AddressBookUtil;
import com.android.sun.intelligence.module.addressbook.views.CircleImageView;
import com.android.sun.intelligence.module.check.bean.OrgBean;
import com.android.sun.intelligence.utils.ListUtils;
import com.android.sun.intelligence.view.BaseRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class CheckObjectRV extends BaseRecyclerView<OrgBean> {

    private OrgAdapter orgAdapter;
    /**
     * Null until it is set or until the first addSelectBean; isSelected treats null and empty the
     * same way.
     */
    private ArrayList<String> selectOrgIdList;
    /**
     * Beans behind the selected ids, filled by addSelectBean and by binding rows whose id is
     * selected.
     */
    private ArrayList<OrgBean> selectOrgList = new ArrayList<>();


    public CheckObjectRV(Context context) {
        this(context, null);
    }

    public CheckObjectRV(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CheckObjectRV(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
    }

    public ArrayList<String> getSelectOrgIdList() {
        return selectOrgIdList;
    }

    /**
     * The caller's list is stored by reference, so later edits to it change which rows show as
     * selected at the next bind.
     */
    public void setSelectOrgIdList(ArrayList<String> selectOrgIdList) {
        this.selectOrgIdList = selectOrgIdList;
        // Iterates backwards so removing index i does not shift entries still to be visited.
        // Example: ids {a} with beans [a, b] leaves [a]. A null id list removes every bean.
        for (int i = selectOrgList.size() - 1; i >= 0; i--) {
            if (selectOrgIdList == null || !selectOrgIdList.contains(selectOrgList.get(i).getId())) {
                selectOrgList.remove(i);
            }
        }
        // Redraws so the marks follow the new ids; this is skipped until setList has built the
        // adapter.
        if (orgAdapter != null) {
            orgAdapter.notifyDataSetChanged();
        }
    }

    public void addSelectBean(OrgBean orgBean) {
        // When the id list is null it is created and the bean is added without the duplicate
        // check, which only runs when the list already existed.
        if (selectOrgIdList == null) {
            selectOrgIdList = new ArrayList<>();
        } else if (selectOrgList.contains(orgBean)) {
            return;
        }
        // No notify call follows, so the visible marks change only when rows are next bound.
        selectOrgIdList.add(orgBean.getId());
        selectOrgList.add(orgBean);
    }

    /**
     * This removes the bean from selectOrgList and its id from selectOrgIdList.
     */
    public void removeSelectBean(OrgBean orgBean) {
        // An empty list, a null bean, or a bean not found by equals leaves both lists untouched.
        if (ListUtils.isEmpty(selectOrgList) || orgBean == null || !selectOrgList.contains(orgBean)) {
            return;
        }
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
        private Drawable selectStateDrawable = ContextCompat.getDrawable(getContext(), R.mipmap.list_select);


        OrgAdapter(List<OrgBean> list) {
            super(list);
            // getDrawable can return null, so the bounds are set only when the drawable loaded.
            if (selectStateDrawable != null) {
                selectStateDrawable.setBounds(0, 0, selectStateDrawable.getIntrinsicWidth(), selectStateDrawable.getIntrinsicHeight());
            }
        }

        @Override
        public void onBindHolder(final OrgViewHolder holder, final int position) {
            final OrgBean bean = getItem(position);
            if (bean == null) {
                return;
            }
            // An empty name clears the text, so a recycled holder does not keep the name from its
            // last bind.
            if (!TextUtils.isEmpty(bean.getShowName())) {
                holder.mName.setText(bean.getShowName());
            } else {
                holder.mName.setText("");
            }

            // Selection is decided by id. Binding a selected row also records its bean, so beans
            // whose ids came only from setSelectOrgIdList join selectOrgList as their rows are
            // drawn.
            if (isSelected(bean, position)) {
                holder.selectFlag.setVisibility(View.VISIBLE);
                if (!selectOrgList.contains(bean)) {
                    selectOrgList.add(bean);
                }
            } else {
                holder.selectFlag.setVisibility(View.GONE);
            }
            // The avatar is set from the bean's name, logo and id.
            AddressBookUtil.getInstance(getContext()).setStaffHeaderImage(holder.mHeaderIcon, bean.getShowName(),
                    bean.getEntLogo(), bean.getId());
            // The first row always shows its org type as a title and starts the tracking in
            // positionId and mPosition.
            if (position == 0) {
                holder.mSortTitle.setVisibility(View.VISIBLE);
                holder.mSortTitle.setText(bean.getOrgTypeName());
                positionId = bean.getOrgTypeName();
                mPosition = position;
            } else {
                // positionId and mPosition remember the last title shown. A row with a new type at
                // a later position shows a title and becomes the new marker.
                if (bean.getOrgTypeName().equals(positionId)) {
                    holder.mSortTitle.setVisibility(View.GONE);
                } else {
                    if (mPosition < position) {
                        holder.mSortTitle.setVisibility(View.VISIBLE);
                        holder.mSortTitle.setText(bean.getOrgTypeName());
                        positionId = bean.getOrgTypeName();
                        mPosition = position;
                    } else {
                        holder.mSortTitle.setVisibility(View.GONE);
                    }
                }
            }
            // For every row after the first, this check runs last and decides the title. A title
            // shows exactly when the org type differs from the row above, so types [A, A, B] give
            // titles on rows 0 and 2. getOrgTypeName must be non-null on both beans.
            if (position > 0) {
                OrgBean lastBean = getItem(position - 1);
                if (!bean.getOrgTypeName().equals(lastBean.getOrgTypeName())) {
                    holder.mSortTitle.setVisibility(View.VISIBLE);
                    holder.mSortTitle.setText(bean.getOrgTypeName());
                } else {
                    holder.mSortTitle.setVisibility(View.GONE);
                }
            }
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
