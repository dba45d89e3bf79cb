/*
 * Shows the staff a user has picked as a single horizontal row of circular icons, each showing the
 * last characters of the real name and, when a URL is present, a header image. Two lists move
 * together: selectStaffList holds the beans in display order and feeds StaffAdapter, while
 * accountList holds one key per added bean (user name by default, or the field named by a type
 * argument) and is checked to reject duplicates. Every add or remove changes both lists and then
 * notifies the adapter at the affected position. Callers should add and remove a bean with the
 * same key type, since accountList keys are compared as plain strings.
 */
package com.android.sun.intelligence.module.addressbook.views;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.sun.R;
import com.android.sun.intelligence.bitmap.BitmapCreator;
import com.android.sun.intelligence.module.addressbook.bean.StaffBean;
import com.android.sun.intelligence.utils.ListUtils;
import com.android.sun.intelligence.view.BaseRecyclerView;

import java.util.ArrayList;

/**
 * 用于展示已选择的人员
 */
public class SelectStaffHListView extends BaseRecyclerView {
    //添加成员列表
    private ArrayList<StaffBean> selectStaffList = new ArrayList<>();
    /**
     * Keys of the selected beans, in the same order as selectStaffList; which bean field a key
     * came from depends on the add call that stored it.
     */
    private ArrayList<String> accountList = new ArrayList<>();
    private StaffAdapter staffAdapter;
    /**
     * Width of one measured icon, filled once by the first bind; zero means not yet measured.
     */
    private int childWidth = 0;

    public SelectStaffHListView(Context context) {
        this(context, null);
    }

    public SelectStaffHListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SelectStaffHListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // A horizontal linear layout puts the selected icons in one scrollable row.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        setLayoutManager(layoutManager);
        staffAdapter = new StaffAdapter();
        setAdapter(staffAdapter);
    }

    /**
     * 添加选中员工
     */
    public void addStaff(StaffBean staffBean) {
        try {
            // Duplicates are judged only by user name, so adding a second bean with the same user
            // name is ignored; a null bean throws here and is caught below.
            if (accountList.contains(staffBean.getUserName())) {
                return;
            }
            accountList.add(staffBean.getUserName());
            selectStaffList.add(staffBean);
            // With three beans now in the list, the new item is announced at index 2 and the
            // scroll target is 3, one past the last item.
            int length = ListUtils.getCount(selectStaffList);
            staffAdapter.notifyItemInserted(length - 1);
            smoothScrollToPosition(length);
            // The view is hidden only while nothing is selected, so the first add makes it
            // visible.
            setVisibility(ListUtils.isEmpty(selectStaffList) ? View.GONE : View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void addStaff(StaffBean staffBean, String type) {
        try {
            String flag = null;
            // A type other than the three listed leaves flag null; null is then stored as a key,
            // and later calls that also resolve to null find it and return early.
            switch (type){
                case "userName":
                    flag = staffBean.getUserName();
                    break;
                case "userId":
                    flag = staffBean.getUserId();
                    break;
                case "busId":
                    flag = staffBean.getBusId();
                    break;
            }
            if (accountList.contains(flag)) {
                return;
            }
            accountList.add(flag);
            selectStaffList.add(staffBean);
            int length = ListUtils.getCount(selectStaffList);
            staffAdapter.notifyItemInserted(length - 1);
            smoothScrollToPosition(length);
            setVisibility(ListUtils.isEmpty(selectStaffList) ? View.GONE : View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the list the adapter reads, so changes made through it reach neither accountList nor
     * the adapter's notifications.
     */
    public ArrayList<StaffBean> getSelectList() {
        return selectStaffList;
    }

    /**
     * 删除已选中员工
     */
    public void removeStaff(String account) {
        // Nothing to remove from an empty selection or for an empty account, so the view is left
        // as it is.
        if (ListUtils.isEmpty(selectStaffList) || ListUtils.isEmpty(accountList) ||
                TextUtils.isEmpty(account)) {
            return;
        }
        if (accountList.contains(account)) {
            accountList.remove(account);
        }
        int length = ListUtils.getCount(selectStaffList);
        int deletePosition = -1;
        // Scans every bean; if several share the user name, the last matching index wins and only
        // that bean is removed.
        for (int index = 0; index < length; index++) {
            StaffBean selectedBean = selectStaffList.get(index);
            if (selectedBean != null && account.equals(selectedBean.getUserName())) {
                accountList.remove(selectedBean.getUserName());
                deletePosition = index;
            }
        }
        // When no bean matched, the method returns without notifying or touching visibility,
        // though the key may already have been dropped above.
        if (deletePosition != -1) {
            selectStaffList.remove(deletePosition);
        } else {
            return;
        }
        if (staffAdapter != null) {
            staffAdapter.notifyItemRemoved(deletePosition);
        }
        setVisibility(ListUtils.isEmpty(selectStaffList) ? View.GONE : View.VISIBLE);
    }

    /**
     * 删除已选中员工
     */
    public void removeStaff(String value, String type) {
        if (ListUtils.isEmpty(selectStaffList) || ListUtils.isEmpty(accountList) ||
                TextUtils.isEmpty(value)) {
            return;
        }
        if (accountList.contains(value)) {
            accountList.remove(value);
        }
        int length = ListUtils.getCount(selectStaffList);
        int deletePosition = -1;
        for (int index = 0; index < length; index++) {
            StaffBean selectedBean = selectStaffList.get(index);
            // The key is taken from each bean by the same type rule used in the add method, so
            // value must come from that field.
            String flag = null;
            switch (type){
                case "userName":
                    flag = selectedBean.getUserName();
                    break;
                case "userId":
                    flag = selectedBean.getUserId();
                    break;
                case "busId":
                    flag = selectedBean.getBusId();
                    break;
            }
            if (selectedBean != null && value.equals(flag)) {
                accountList.remove(flag);
                deletePosition = index;
            }
        }
        if (deletePosition != -1) {
            selectStaffList.remove(deletePosition);
        } else {
            return;
        }
        if (staffAdapter != null) {
            staffAdapter.notifyItemRemoved(deletePosition);
        }
        setVisibility(ListUtils.isEmpty(selectStaffList) ? View.GONE : View.VISIBLE);
    }

    /**
     * Empties both lists and redraws everything, but leaves visibility unchanged.
     */
    public void clear() {
        accountList.clear();
        selectStaffList.clear();
        staffAdapter.notifyDataSetChanged();
    }

    /**
     * Binds each entry of selectStaffList to an icon view, reading the outer list directly so item
     * count always follows it.
     */
    private class StaffAdapter extends RecyclerView.Adapter<StaffAdapter.ViewHolder> {
        private LayoutInflater mInflater;

        StaffAdapter() {
            mInflater = LayoutInflater.from(getContext());
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated without attaching, as RecyclerView adds the item view itself.
            View itemView = mInflater.inflate(R.layout.item_select_staff_layout,
                    parent, false);
            ViewHolder holder = new ViewHolder(itemView);
            holder.staffIconIV = (CircleImageView) itemView.findViewById(R.id.item_select_staff_icon);
            return holder;
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            // getItem returns null for an index outside the list, and such a row is left unbound.
            final StaffBean staffBean = getItem(position);
            if (staffBean == null) {
                return;
            }
            holder.staffIconIV.setOnClickListener(new OnClickListener(staffBean));
            String name = staffBean.getRealName();
            if (!TextUtils.isEmpty(name)) {
                // Keeps the last two characters of the real name, so "ABCD" shows "CD"; a
                // one-character name shows itself, and both cases use the same gray fill.
                if (name.length() >= 2) {
                    holder.staffIconIV.setText(name.substring(name.length() - 2, name.length()));
                    holder.staffIconIV.setFillColorResource(R.color.gray_ffe4e4e4);
                } else {
                    holder.staffIconIV.setText(name.substring(name.length() - 1, name.length()));
                    holder.staffIconIV.setFillColorResource(R.color.gray_ffe4e4e4);
                }
            }
            // When a header URL exists the image is loaded into the icon, cropped to fit.
            if (!TextUtils.isEmpty(staffBean.getHeaderUrl())) {
                BitmapCreator.with(getContext())
                        .load(staffBean.getHeaderUrl())
                        .fit()
                        .centerCrop()
                        .into(holder.staffIconIV);
            }
            // The first bound icon is measured against this view's width and height as upper
            // limits, and the result is cached so later binds skip measuring.
            if (childWidth == 0) {
                holder.staffIconIV.measure(
                        View.MeasureSpec.makeMeasureSpec(getWidth(), View.MeasureSpec.AT_MOST),
                        View.MeasureSpec.makeMeasureSpec(getHeight(), View.MeasureSpec.AT_MOST));
                childWidth = holder.staffIconIV.getMeasuredWidth();
            }
        }

        @Override
        public int getItemCount() {
            return ListUtils.getCount(selectStaffList);
        }

        /**
         * get item
         */
        public StaffBean getItem(int position) {
            // Guards both ends so a stale position yields null instead of an index exception.
            if (position >= getItemCount() || position < 0) {
                return null;
            }
            return selectStaffList.get(position);
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            CircleImageView staffIconIV;

            public ViewHolder(View itemView) {
                super(itemView);
            }
        }

        /**
         * Holds the bean, not the position, so the index is looked up at click time and stays
         * right after other items were removed.
         */
        private class OnClickListener implements View.OnClickListener {
            private StaffBean staffBean;

            public OnClickListener(StaffBean staffBean) {
                this.staffBean = staffBean;
            }

            @Override
            public void onClick(View view) {
                // Reports the bean's current index in selectStaffList, with null as the view
                // argument.
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(getRecyclerView(), null, selectStaffList.indexOf(staffBean));
                }
                // Rechecks visibility after the listener runs, since the listener may have removed
                // the last selected bean.
                setVisibility(ListUtils.isEmpty(selectStaffList) ? View.GONE : View.VISIBLE);
            }
        };
    }

    /**
     * Finds the bean by equals, removes it and its user-name key, and notifies the adapter; unlike
     * removeStaff it does not change visibility.
     */
    public void removeItem(StaffBean staffBean) {
        int index = selectStaffList.indexOf(staffBean);
        if (index < 0 || index > selectStaffList.size() - 1) {
            return;
        }
        selectStaffList.remove(index);
        accountList.remove(staffBean.getUserName());
        staffAdapter.notifyItemRemoved(index);
    }

    public void removeItem(StaffBean staffBean, String type) {
        int index = selectStaffList.indexOf(staffBean);
        if (index < 0 || index > selectStaffList.size() - 1) {
            return;
        }
        selectStaffList.remove(index);
        // The key is rebuilt from the bean with the type rule used when adding, so the matching
        // accountList entry is removed; an unmatched type gives null.
        String flag = null;
        switch (type){
            case "userName":
                flag = staffBean.getUserName();
                break;
            case "userId":
                flag = staffBean.getUserId();
                break;
            case "busId":
                flag = staffBean.getBusId();
                break;
        }
        accountList.remove(flag);
        staffAdapter.notifyItemRemoved(index);
    }


}
