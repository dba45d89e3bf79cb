/*
 * Base list view for the address book that shows group and staff rows and tracks which staff and
 * groups the user has checked. The shown rows are copied into one internal list and handed to
 * subclasses through the abstract setList, while getList and getBaseBean read rows back.
 * Selections live in two lists, one of SelectStaffBean and one of SelectGroupBean. These may be
 * injected and shared with the caller, or created lazily on the first checkbox click. Row clicks
 * are forwarded to an optional OnOrganizationClickListener, and getAllSelectBean walks the Realm
 * org tree to gather every staff member under a group.
 */
package com.android.sun.intelligence.module.addressbook.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.sun.intelligence.module.addressbook.bean.AddressBookBaseBean;
import com.android.sun.intelligence.module.addressbook.bean.ContactDetailBean;
import com.android.sun.intelligence.module.addressbook.bean.GroupItem;
import com.android.sun.intelligence.module.addressbook.bean.SelectGroupBean;
import com.android.sun.intelligence.module.addressbook.bean.SelectStaffBean;
import com.android.sun.intelligence.module.addressbook.bean.StaffBean;
import com.android.sun.intelligence.module.addressbook.bean.StructureTypeBean;
import com.android.sun.intelligence.module.addressbook.interfaces.OnOrganizationClickListener;
import com.android.sun.intelligence.utils.ListUtils;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

/**
 * 组织列表基类
 */
public abstract class AddressBookBaseListView extends DividerListView<GroupItem, AddressBookBaseBean> implements AdapterView.OnItemClickListener {
    //通讯录Bean的集合
    private List<AddressBookBaseBean> mAddressBookList = new ArrayList<>();
    //是否是选择员工
    protected boolean isSelectStaff = false;
    //    是否是搜索员工
    protected boolean isSearchStaff = false;
    //是否排序
    protected boolean isSort = true;
    //选择员工工作人员
    protected List<SelectStaffBean> mSelectStaffList = null;

    /**
     * Matched by group id; stays null until a group checkbox is clicked or a list is injected.
     */
    protected List<SelectGroupBean> mSelectGroupList = null;

    public AddressBookBaseListView(Context context) {
        this(context, null);
    }

    public AddressBookBaseListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The one- and two-argument constructors both chain here, so refresh, load-more and the click
     * registration apply however the view is inflated.
     */
    public AddressBookBaseListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        //设置刷新动能
        setCanRefresh(true);
        //设置上拉加载功能
        setCanLoadMore(true);
        // The view registers itself as listener so that onItemClick can forward clicks to
        // mClickListener.
        setOnItemClickListener(this);
    }

    public boolean isSearchStaff() {
        return isSearchStaff;
    }

    public void setSearchStaff(boolean searchStaff) {
        isSearchStaff = searchStaff;
    }

    /**
     * 设置列表显示的数据(集合)
     *
     * @param list
     */
    public void setGroupList(List<GroupItem> list) {
        // The caller's items are copied into the reused internal list, so later changes to the
        // caller's list do not reach the view.
        mAddressBookList.clear();
        mAddressBookList.addAll(list);
        setList(mAddressBookList);
    }

    public boolean isSort() {
        return isSort;
    }

    public void setSort(boolean sort) {
        isSort = sort;
    }

    /**
     * 清空选择的员工列表
     */
    public void clearSelectStaffList() {
        if (mSelectStaffList == null) {
            return;
        }
        mSelectStaffList.clear();
    }

    public void clearSelectGroupList() {
        if (mSelectGroupList == null) {
            return;
        }
        mSelectGroupList.clear();
    }

    /**
     * 设置列表显示集合
     *
     * @param list
     */
    public void setStaffList(List<? extends AddressBookBaseBean> list) {
        mAddressBookList.clear();
        mAddressBookList.addAll(list);
        // Divider positions are reset only for staff lists; setGroupList leaves them as they are.
        clearDividerIndex();
        //装配list
        setList(mAddressBookList);
    }

    /**
     * 获取选择的员工数量
     *
     * @return
     */
    public int getSelectStaffNum() {
        return mSelectStaffList == null ? 0 : mSelectStaffList.size();
    }

    /**
     * 获取选择的员工列表
     *
     * @return
     */
    public List<SelectStaffBean> getSelectStaffList() {
        // When nothing is selected yet this returns a new empty list that is not stored, so adding
        // to it does not change the selection.
        return mSelectStaffList == null ? new ArrayList<SelectStaffBean>() : mSelectStaffList;
    }

    /**
     * 获取选择的Group数据
     *
     * @return
     */
    public List<SelectGroupBean> getSelectGroupList() {
        return mSelectGroupList == null ? new ArrayList<SelectGroupBean>() : mSelectGroupList;
    }
    /**
     * 人员是否选择
     *
     * @param item
     * @return
     */
    protected boolean isStaffSelected(StaffBean item, String keycontrol, ImageView  view) {
        // Precondition: item must be non-null, and keycontrol must be "busId", "userId" or
        // "userName", because any other key leaves staffTemp null before equals is called.
        if (item.isSelected()) {
            return true;
        }
        if (item != null && !ListUtils.isEmpty(mSelectStaffList)) {
            for (SelectStaffBean temp : mSelectStaffList) {
                StaffBean staffBean = temp.getStaffBean();

                String staffTemp = null;
                String listTemp = null;
                switch (keycontrol) {
                    case "busId":
                        staffTemp = staffBean.getBusId();
                        listTemp = item.getBusId();
                        break;
                    case "userId":
                        staffTemp = staffBean.getUserId();
                        listTemp = item.getUserId();
                        break;
                    case "userName":
                        staffTemp = staffBean.getUserName();
                        listTemp = item.getUserName();
                        break;
                }

                // On a match the stored entry is re-pointed at this item and this row's checkbox
                // view, so later check-state updates reach the view that now shows this staff
                // member.
                if (staffTemp.equals(listTemp)) {
                    item.setSelected(true);
                    temp.setCheckStateIV(view);
                    temp.setStaffBean(item);
                    return  true;
                }
            }
        }
        return  false;
    }

    /**
     * 查询全部子节点员工信息
     *
     * @param item
     * @param list
     * @param realm
     */

    protected void getAllSelectBean(GroupItem item, List<StaffBean> list, Realm realm) {
        //获取选择节点包含的员工信息
        RealmResults<ContactDetailBean> contactList = realm.where(ContactDetailBean.class).equalTo("strId", item.getId()).findAll();
        //获取节点中子节点的员工信息
        RealmResults<StructureTypeBean> structureList = realm.where(StructureTypeBean.class).equalTo("parentId", item.getId()).findAll();

        // Direct members are added first, then each child group is descended into, giving a
        // depth-first list; the same person reached twice is added twice.
        if (!ListUtils.isEmpty(contactList)) {
            for (ContactDetailBean bean : contactList) {
                StaffBean staffBean = new StaffBean(bean.getStrId(), bean.getRealName(), bean.getUserName(),true, bean.getIsCompanyUser(), bean.getIsVip(), bean.getHeadUrl(), bean.getBusId(), bean.getSex(), bean.getPinyin(), bean.getRoleName(), bean.getSourceFrom(), bean.getUserId(), item.getGroupType());
                list.add(staffBean);
            }
        }

        if (!ListUtils.isEmpty(structureList)) {
            for (StructureTypeBean bean : structureList) {
                // The child GroupItem inherits the root item's group type, so every StaffBean
                // collected under one root carries that same group type.
                GroupItem groupBean = new GroupItem(bean.getId(), bean.getName(), bean.getParentId(), bean.getType(), false, bean.getOrgType(), bean.getOrgTypeName(), bean.getMembers(), item.getGroupType());
                getAllSelectBean(groupBean, list, realm);
            }
        }
    }

    /**
     * 设置select集合
     *
     * @param mSelectStaffList
     */
    public void setSelectStaffList(List<SelectStaffBean> mSelectStaffList) {
        // The reference is stored, not copied, so the caller and this view share later adds and
        // removes.
        this.mSelectStaffList = mSelectStaffList;
    }

    /**
     * 设置选择的Group集合
     *
     * @param mSelectGroupList
     */
    public void setmSelectGroupList(List<SelectGroupBean> mSelectGroupList) {
        this.mSelectGroupList = mSelectGroupList;
    }

    /**
     * 子类刷新Item
     */
    public void notifyDataSetChanged() {
        // Adapters that are not BaseAdapter are not refreshed.
        ListAdapter listAdapter = getAdapter();
        if (listAdapter instanceof BaseAdapter) {
            ((BaseAdapter) listAdapter).notifyDataSetChanged();
        }
    }

    /**
     * 获取Item
     *
     * @param position
     * @return
     */
    public abstract AddressBookBaseBean getBaseBean(int position);

    /**
     * 获取listView集合类
     *
     * @return
     */
    public abstract List<AddressBookBaseBean> getList();

    /**
     * 初始化接口
     *
     * @param list
     */
    public abstract void setList(List<AddressBookBaseBean> list);

    //定义接口Click
    protected OnOrganizationClickListener mClickListener;

    /**
     * Without a listener, row clicks are ignored.
     */
    public void setOnOrganizationClickListener(OnOrganizationClickListener clickListener) {
        mClickListener = clickListener;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        //如果Click点击接口不为空
        if (mClickListener != null) {
            mClickListener.onItemClick(adapterView, view, position, id);
        }
    }

    //定义一个AddressAdapter行抽取
    public class ViewHolder {
        //头像
        public CircleImageView mHeadIconIV;
        //右箭头
        public ImageView mArrowFlagIV;
        //复选框
        public ImageView mCheckBoxIV;
        //名字
        public TextView mNameTV;
        //职位
        public TextView mPositionTV;
        //最右边的描述
        public TextView mStructureMember;
        //首字母
        public TextView mSortTitle;
        //整体部分
        public RelativeLayout mPersonLinear;
        //新增加的好友数量
        public TextView mNewNumber;
        /**
         * Fields are public so that subclass adapters can fill them directly when binding rows.
         */
        public TextView mArrowFlagTV;
    }

    public boolean isSelectStaff() {
        return isSelectStaff;
    }

    public void setSelectStaff(boolean selectStaff) {
        isSelectStaff = selectStaff;
    }

    /**
     * 加入选择员工
     *
     * @param v
     */
    protected void onCheckBoxClick(ImageView  v, StaffBean staffBean) {
        // Created lazily so a click works even when no selection list was injected.
        if (mSelectStaffList == null) {
            mSelectStaffList = new ArrayList<>();
        }

        //选择员工
        if (staffBean.isSelected()) {
            // staffBean.isSelected() is read as the new state, so the caller must flip it before
            // calling; duplicate adds are blocked by userName.
            if (!containsStaff(staffBean)) {
                mSelectStaffList.add(new SelectStaffBean(staffBean, v));
            }
        } else {

            // If several entries share the userName, the loop keeps the last one, and only that
            // entry is removed.
            SelectStaffBean tempStaffBean = null;
            for (SelectStaffBean bean : mSelectStaffList) {
                if (bean.getStaffBean().getUserName().equals(staffBean.getUserName())) {
                    tempStaffBean = bean;
                }
            }
            if (tempStaffBean != null) {
                mSelectStaffList.remove(tempStaffBean);
            }
        }

    }

    /**
     * Identity is by userName only, not by userId or busId.
     */
    private boolean containsStaff(StaffBean staffBean) {
        for (SelectStaffBean bean : mSelectStaffList) {
            if (bean.getStaffBean().getUserName().equals(staffBean.getUserName())) {
                return true;
            }
        }
        return false;
    }

    private boolean containsGroup(GroupItem item) {
        for (SelectGroupBean key : mSelectGroupList) {
            if (key.getGroupItem().getId().equals(item.getId())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Follows the same rules as onCheckBoxClick, but matches groups by id and stores them without
     * a checkbox view.
     */
    protected void onCheckBoxGroupClick(ImageView  v, GroupItem item)
    {
        if(mSelectGroupList==null)
        {
            mSelectGroupList=new ArrayList<>();
        }
        if(item.isSelected())
        {
            if(!containsGroup(item))
            {
                mSelectGroupList.add(new SelectGroupBean(item, (ImageView )null));
            }
        }else
        {
            SelectGroupBean selectGroupBean=null;
            for(SelectGroupBean key:mSelectGroupList)
            {
                // If several entries share the id, the last one found is the one removed.
                if(key.getGroupItem().getId().equals(item.getId()))
                {
                    selectGroupBean=key;
                }
            }
            if(selectGroupBean!=null)
            {
                mSelectGroupList.remove(selectGroupBean);
            }
        }
    }
}
