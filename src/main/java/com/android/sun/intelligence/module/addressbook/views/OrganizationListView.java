/*
 * Shows address-book entries, staff and groups, as list rows. For an all-staff list of at least
 * eight items it can sort by the first pinyin letter with letter headers, and in multi-select mode
 * it shows checkboxes whose state comes from preselected lists and database lookups. setList sets
 * the divider index and may reorder the caller's list in place through initSort and filledData. It
 * then stores dataList and refreshes or replaces the OrganizationAdapter, whose getItemView reads
 * this view's flags and lists at bind time. So selectType, the selection lists and the
 * single-select flag should be set before setList or followed by a refresh. A Realm opened in the
 * constructor is closed when the view is detached.
 */
package com.android.sun.intelligence.module.addressbook.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SectionIndexer;

import com.android.sun.R;
import com.android.sun.intelligence.bitmap.BitmapCreator;
import com.android.sun.intelligence.module.addressbook.bean.AddressBookBaseBean;
import com.android.sun.intelligence.module.addressbook.bean.ContactDetailBean;
import com.android.sun.intelligence.module.addressbook.bean.GroupItem;
import com.android.sun.intelligence.module.addressbook.bean.SelectStaffBean;
import com.android.sun.intelligence.module.addressbook.bean.StaffBean;
import com.android.sun.intelligence.module.addressbook.bean.StructureTypeBean;
import com.android.sun.intelligence.module.addressbook.utils.AddressBookUtil;
import com.android.sun.intelligence.module.addressbook.views.sortList.CharacterParser;
import com.android.sun.intelligence.module.addressbook.views.sortList.PinyinComparator;
import com.android.sun.intelligence.module.addressbook.views.sortList.SortModel;
import com.android.sun.intelligence.orm.DBHelper;
import com.android.sun.intelligence.utils.ListUtils;
import com.android.sun.intelligence.utils.SPAgreement;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * 业务描述：企业名录，个人名录
 */
public class OrganizationListView extends AddressBookBaseListView {
    /**
     * When true, rows never take the multi-select checkbox path even if the inherited
     * isSelectStaff is set; staff and group rows then show the arrow layout instead.
     */
    private boolean isSingleSelect;
    /**
     * Picks which StaffBean id ("userName", "userId" or "busId") is compared against the selection
     * lists and stored as the checkbox tag; with any other value those switches leave the id null.
     */
    private String selectType = "userName";
    /**
     * Created by setList; getDataList, getList and getBaseBean dereference it directly, so calling
     * them before the first setList throws a NullPointerException.
     */
    public OrganizationAdapter mOrganizationAdapter;
    private boolean isSendMessage = false;
    /**
     * One SortModel per item, in the same order as the sorted dataList, so a list position indexes
     * both; only rebuilt when initSort runs and otherwise left from the last sort.
     */
    private List<SortModel> letterList = null;
    /**
     * Recomputed by setList for each non-empty list when not searching; an empty list or a search
     * keeps the previous value, which getIsNeedSort masks while searching.
     */
    private boolean isNeedSort = true;
    /**
     * Same list object the adapter shows; getItemView reads the item before the current one from
     * it to decide org type headers.
     */
    private List<AddressBookBaseBean> dataList;
    private CharacterParser characterParser;
    /**
     * Nine header colors; setStaffHeaderImage picks one with nextInt(9), which stays in range only
     * while the array keeps nine entries.
     */
    private static final int[] COLOR_ARR = new int[]{R.color.cloud_check_qualification_header_color_3838b3,
            R.color.cloud_check_qualification_header_color_9f5ea2,
            R.color.cloud_check_qualification_header_color_5ebea5,
            R.color.cloud_check_qualification_header_color_58b2d4,
            R.color.cloud_check_qualification_header_color_e6a43c,
            R.color.cloud_check_qualification_header_color_9f81b9,
            R.color.cloud_check_qualification_header_color_5877b5,
            R.color.cloud_check_qualification_header_color_d87e3d,
            R.color.cloud_check_qualification_header_color_5fb85a};
    private PinyinComparator pinyinComparator;//根据拼音来排列ListView里面的数据类
    private List<AddressBookBaseBean> externalSelectList;
    /**
     * Opened in the constructor and closed in onDetachedFromWindow; handed to the inherited
     * three-argument getAllSelectBean from isGroupSelected.
     */
    private Realm realm;
    /**
     * Entries chosen before this screen; each is cast to StaffBean when its id is read, so it must
     * hold only staff. Staff found here are drawn as disabled-selected.
     */
    private List<AddressBookBaseBean> hasSelectList;
    private boolean canCheckSelf;

    public OrganizationListView(Context context) {
        this(context, null);
    }

    public OrganizationListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The module Realm is taken once per view instance, not per bind.
        realm = DBHelper.getInstance(context).getModuleRealm();
    }

    public void clearData() {
        // With null, setDividerIndex and the sort both return early, and the existing adapter (if
        // any) is handed the null list and refreshed.
        setList(null);
    }

    public boolean isSendMessage() {
        return isSendMessage;
    }

    public void setSendMessage(boolean sendMessage) {
        this.isSendMessage = sendMessage;
    }

    /**
     * isClean true forces a new adapter even when one exists, which also resets the adapter's
     * org-type header tracking fields. Otherwise the existing adapter is given the list and
     * refreshed in place.
     */
    public void setList(List<AddressBookBaseBean> dataList, boolean isClean) {
        setDividerIndex(dataList);
        // Sorting runs only when not searching, when every item is staff and when there are at
        // least 8 items. Example: 7 staff gives no letter headers, and 8 staff gives sorted
        // headers. Each non-empty list, when not searching, decides isNeedSort afresh.
        if (!ListUtils.isEmpty(dataList) && !isSearchStaff) {
            isNeedSort = true;
            for (int i = 0; i < dataList.size(); i++) {
                if (!dataList.get(i).isStaff()) {
                    isNeedSort = false;
                }
            }
            if (isNeedSort) {
                if (dataList.size() >= 8) {
                    isNeedSort = true;
                    // initSort reorders dataList in place before it is stored, so the caller's own
                    // list object comes back sorted.
                    initSort(dataList);
                } else {
                    isNeedSort = false;
                }
            }
        }
        // Stored after sorting so the previous-item lookup in getItemView sees the same order as
        // the rows.
        this.dataList = dataList;
        if (mOrganizationAdapter != null && !isClean) {
            mOrganizationAdapter.setList(dataList);
            mOrganizationAdapter.notifyDataSetChanged();
        } else {
            mOrganizationAdapter = new OrganizationAdapter(dataList);
            setAdapter(mOrganizationAdapter);
        }
        // Called after the adapter holds the new list so the empty view matches the current count.
        showEmptyView();
    }

    public boolean getIsNeedSort() {
        // A search always reports no sorting, whatever value isNeedSort kept.
        return isSearchStaff ? false : isNeedSort;
    }

    /**
     * Requires every item to be a StaffBean, which setList ensures before calling. Names go
     * through filledData to get one SortModel each, those are sorted with PinyinComparator, and
     * then each sorted model is matched back to the original item whose name and userName both
     * equal the model's.
     */
    private void initSort(List<AddressBookBaseBean> list) {
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();
        List<String> nameList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            nameList.add(list.get(i).getName());
        }
        letterList = filledData(nameList.toArray(new String[]{}), list);
        Collections.sort(letterList, pinyinComparator);
        List<AddressBookBaseBean> sortResultList = new ArrayList<>();
        for (SortModel sortModel : letterList) {
            for (AddressBookBaseBean addressBookBaseBean : list) {
                // Matching needs both fields because two staff may share a display name; the
                // userName picks the right one. Example: two people named "Li Lei" with userNames
                // a and b keep their own beans.
                if (sortModel.getName().equals(addressBookBaseBean.getName())) {
                    if (sortModel.getUserName().equals(((StaffBean) addressBookBaseBean).getUserName())) {
                        sortResultList.add(addressBookBaseBean);
                    }
                }
            }
        }
        // Clearing and refilling the same list, rather than returning a new one, keeps the
        // caller's reference and dataList in step with letterList.
        list.clear();
        list.addAll(sortResultList);
    }

    //获取排序model
    public SortModel getSontModel(int position) {
        // Returns null when sorting is off or was never built; otherwise position must be inside
        // letterList or get throws.
        return isNeedSort ? (letterList != null ? letterList.get(position) : null) : null;
    }

    public void setIsSingleSelect(boolean isSingleSelect) {
        this.isSingleSelect = isSingleSelect;
    }

    public void setSelectType(String selectType) {
        this.selectType = selectType;
    }

    public void setCanCheckSelf(boolean canCheckSelf) {
        this.canCheckSelf = canCheckSelf;
    }

    @Override
    public void setList(List<AddressBookBaseBean> dataList) {
        // Keeps the current adapter and only swaps its list.
        setList(dataList, false);
    }

    /**
     * listView获取数据的时候用这个方法
     */
    public List<AddressBookBaseBean> getDataList() {
        // Unchecked cast of the adapter's list; reflects whatever setList last supplied, including
        // an in-place sort.
        return (List<AddressBookBaseBean>) mOrganizationAdapter.getList();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Releases the Realm taken in the constructor; the field is not reopened here.
        DBHelper.closeRealm(realm);
    }

    public void setSelectList(List<AddressBookBaseBean> mSelectList) {
        this.hasSelectList = mSelectList;
    }

    //设置外部传进来的数据
    public void setExternalSelectList(List<AddressBookBaseBean> externalSelectList) {
        this.externalSelectList = externalSelectList;
    }

    /**
     * Counts the staff items that come before the first non-staff item and puts the divider there
     * only if the list mixes both with staff first. Example: [staff, staff, group, staff] gives
     * staffCount 2 and a divider at 2; an all-staff list, or one starting with a group, clears the
     * divider.
     */
    private void setDividerIndex(List<AddressBookBaseBean> list) {
        if (ListUtils.isEmpty(list)) {
            return;
        }
        boolean needDivider = false;
        int staffCount = 0;
        for (AddressBookBaseBean baseBean : list) {
            if (!(baseBean).isStaff()) {
                needDivider = true;
                break;
            }
            staffCount++;
        }
        if (needDivider && staffCount != 0) {
            setDividerIndex(staffCount, null);
        } else {
            clearDividerIndex();
        }
    }

    @Override
    public int getCount() {
        // Zero before any setList, because the adapter does not exist yet.
        return mOrganizationAdapter == null ? 0 : mOrganizationAdapter.getCount();
    }

    /**
     * The role name is shown only for the MY_CONTACTS, MY_ITEM_PROJECT and MY_PROJRECT group
     * types; an empty role name or any other group type hides the text.
     */
    private void setStaffOffice(ViewHolder viewHolder, StaffBean tempBean) {
        String officeId = tempBean.getRoleName();
        if (TextUtils.isEmpty(officeId)) {
            viewHolder.mPositionTV.setVisibility(View.GONE);
        } else if (tempBean.getGroupType() == AddressBookUtil.MY_CONTACTS || tempBean.getGroupType() == AddressBookUtil.MY_ITEM_PROJECT || tempBean.getGroupType() == AddressBookUtil.MY_PROJRECT) {
            viewHolder.mPositionTV.setVisibility(View.VISIBLE);
            viewHolder.mPositionTV.setText(officeId);
        } else {
            viewHolder.mPositionTV.setVisibility(View.GONE);
        }
    }

    /**
     * Puts the last two characters of the name on the head icon, or the only one for a
     * one-character name. Example: "Li Lei" shows "ei". A fresh random fill color is chosen on
     * each call, so a row's color can change when it is rebound; a non-empty header URL then loads
     * an image into the same view.
     */
    private void setStaffHeaderImage(ViewHolder viewHolder, StaffBean tempBean) {
        String name = tempBean.getName();
        if (!TextUtils.isEmpty(name)) {
            if (name.length() >= 2) {
                viewHolder.mHeadIconIV.setText(tempBean.getName().substring(name.length() - 2, name.length()));
                viewHolder.mHeadIconIV.setFillColorResource(COLOR_ARR[new Random().nextInt(9)]);
            } else {
                viewHolder.mHeadIconIV.setText(tempBean.getName().substring(name.length() - 1, name.length()));
                viewHolder.mHeadIconIV.setFillColorResource(COLOR_ARR[new Random().nextInt(9)]);
            }
        }
        if (!TextUtils.isEmpty(tempBean.getHeaderUrl())) {
            BitmapCreator.with(getContext())
                    .load(tempBean.getHeaderUrl())
                    .into(viewHolder.mHeadIconIV);
        }
    }

    /**
     * Fills two id lists chosen by isSelectType: tempUserList gets one id per hasSelectList entry
     * (casting each to StaffBean), and hasUserList gets the ids of userList with duplicates
     * dropped. Callers pass their own lists, so argument order decides which local list ends up
     * holding which ids.
     */
    private void getHasUserList(List<StaffBean> userList, List<String> hasUserList, List<String> tempUserList, String isSelectType) {
        if (!ListUtils.isEmpty(hasSelectList)) {
            for (AddressBookBaseBean baseBean : hasSelectList) {
                String tempStr = null;
                switch (isSelectType) {
                    case "userName":
                        tempStr = ((StaffBean) baseBean).getUserName();
                        break;
                    case "userId":
                        tempStr = ((StaffBean) baseBean).getUserId();
                        break;
                    case "busId":
                        tempStr = ((StaffBean) baseBean).getBusId();
                        break;
                    default:
                        break;
                }
                tempUserList.add(tempStr);
            }
        }
        for (StaffBean staffBean : userList) {
            String typeId = null;
            switch (isSelectType) {
                case "userName":
                    typeId = staffBean.getUserName();
                    break;
                case "userId":
                    typeId = staffBean.getUserId();
                    break;
                case "typeId":
                    typeId = staffBean.getBusId();
                    break;
                default:
                    break;
            }
            // Keeps hasUserList free of duplicates, so a staff member reached through two
            // subgroups is counted once.
            if (hasUserList.contains(typeId)) {
                continue;
            }
            hasUserList.add(typeId);
        }
    }

    private void setStaffSex(ViewHolder holder, StaffBean staffBean) {
        if (staffBean != null) {
            // Only the string "0" gives the male icon; null or any other value gives the female
            // one.
            if (staffBean.getSex() != null && staffBean.getSex().equals("0")) {
                Drawable drawable = getResources().getDrawable(R.mipmap.male);
                // setCompoundDrawables draws nothing unless bounds are set, so the intrinsic
                // minimum size is applied first.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                holder.mNameTV.setCompoundDrawables(null, null, drawable, null);
            } else {
                Drawable drawable = getResources().getDrawable(R.mipmap.female);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                holder.mNameTV.setCompoundDrawables(null, null, drawable, null);
            }
        }
    }

    @Override
    public AddressBookBaseBean getBaseBean(int position) {
        // Cast of the adapter item; null passes through the cast unchanged.
        return (AddressBookBaseBean) mOrganizationAdapter.getItem(position);
    }

    @Override
    public List<AddressBookBaseBean> getList() {
        return (List<AddressBookBaseBean>) mOrganizationAdapter.getList();
    }

    /**
     * Builds hasList from the ids of the inherited mSelectStaffList (by selectType) plus userList.
     * The group counts as selected if tempUserList is non-empty and wholly contained in hasList,
     * or if the group itself is flagged selected. Example: children u1 and u2 with u1 preselected
     * and u2 already picked gives true.
     */
    protected boolean isGroupSelected(GroupItem groupItem, List<String> userList, List<String> tempUserList) {
        List<StaffBean> list = new ArrayList<>();
        getAllSelectBean(groupItem, list, realm);
        List<String> hasList = new ArrayList<>();
        if (!ListUtils.isEmpty(mSelectStaffList)) {
            for (SelectStaffBean bean : mSelectStaffList) {
                StaffBean staffBean = bean.getStaffBean();
                String typeId = null;
                switch (selectType) {
                    case "userName":
                        typeId = staffBean.getUserName();
                        break;
                    case "userId":
                        typeId = staffBean.getUserId();
                        break;
                    case "busId":
                        typeId = staffBean.getBusId();
                        break;
                    default:
                        break;
                }
                hasList.add(typeId);
            }
        }
        hasList.addAll(userList);
        if (!ListUtils.isEmpty(tempUserList) && hasList.containsAll(tempUserList)) {
            return true;
        }
        if (groupItem.isSelected()) {
            return true;
        }
        return false;
    }

    public int getSectionForPosition(int position) {
        // Returns the char code of the first sort letter, e.g. 'A' gives 65 and '#' gives 35;
        // letterList must be non-null and cover position.
        return letterList.get(position).getSortLetters().charAt(0);
    }

    public int getPositionForSection(int sectionIndex) {
        // Linear scan that returns the first position whose letter matches, or -1. Example:
        // letters A, A, B with section 66 returns 2. letterList must be at least getCount long.
        for (int i = 0; i < getCount(); i++) {
            if (letterList.get(i).getSortLetters().toUpperCase().charAt(0) == sectionIndex) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 为ListView填充数据
     */
    private List<SortModel> filledData(String[] date, List<AddressBookBaseBean> list) {
        List<SortModel> mSortList = new ArrayList<SortModel>();
        for (int i = 0; i < date.length; i++) {
            SortModel sortModel = new SortModel();
            sortModel.setName(date[i]);
            sortModel.setUserName(((StaffBean) list.get(i)).getUserName());
            //汉字转换成拼音
            String pinyin = characterParser.getSelling(date[i]);
            if (pinyin == null) {
                pinyin = date[i];
            }
            String sortString;
            if (pinyin.length() > 1) {
                sortString = pinyin.substring(0, 1).toUpperCase();
            } else {
                sortString = pinyin.toUpperCase();
            }
            // 正则表达式，判断首字母是否是英文字母
            if (sortString.matches("[A-Z]")) {
                sortModel.setSortLetters(sortString.toUpperCase());
            } else {
                sortModel.setSortLetters("#");
            }
            mSortList.add(sortModel);
        }
        return mSortList;
    }

    /**
     * Its section methods read the outer letterList, so they only work while sorting is active.
     * firstPosition and lastOrgTypeName live as long as the adapter and are shared by every bind.
     */
    private class OrganizationAdapter extends DividerListView.DividerBaseAdapter implements SectionIndexer {
        private int firstPosition;
        String lastOrgTypeName = null;
        private LayoutInflater mLayoutInflater;

        public OrganizationAdapter(List<AddressBookBaseBean> list) {
            super(list);
            mLayoutInflater = LayoutInflater.from(getContext());
        }

        @Override
        public Object getItem(int position) {
            Object object = super.getItem(position);
            // Keeps a null from the base adapter as null instead of casting it.
            return object == null ? null : (AddressBookBaseBean) object;
        }

        /**
         * Reuses the ViewHolder stored in the row's tag. It picks the bean and letter header, then
         * binds either the staff layout or the group layout; every visibility is set on each bind
         * because rows are recycled.
         */
        @Override
        public View getItemView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            AddressBookBaseBean tempBean = null;
            View view;
            if (convertView == null) {
                view = mLayoutInflater.inflate(R.layout.origanization_list_layout, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.mHeadIconIV = view.findViewById(R.id.origanizaiton_headIcon);
                viewHolder.mArrowFlagIV = view.findViewById(R.id.origanizaiton_arrowFlag);
                viewHolder.mCheckBoxIV = view.findViewById(R.id.origanization_checkBox);
                viewHolder.mNameTV = view.findViewById(R.id.origanizaiton_name);
                viewHolder.mPositionTV = view.findViewById(R.id.origanizaiton_position);
                viewHolder.mArrowFlagTV = view.findViewById(R.id.origanizaiton_arrowFlag_tv);
                viewHolder.mSortTitle = view.findViewById(R.id.address_company_list_title_sort);
                viewHolder.mStructureMember = view.findViewById(R.id.origanizaiton_structure_member);
                viewHolder.mPersonLinear = view.findViewById(R.id.organization_fragment_listView_person);
                view.setTag(viewHolder);
            } else {
                view = convertView;
                viewHolder = (ViewHolder) view.getTag();
            }
            if (isNeedSort && !isSearchStaff) {
                // A position past letterList leaves tempBean null, so the recycled row is returned
                // with its old content.
                if (position <= letterList.size() - 1) {
                    SortModel model = letterList.get(position);
                    tempBean = (AddressBookBaseBean) getItem(position);
                    viewHolder.mSortTitle.setVisibility(View.VISIBLE);
                    // 当前位移等于同分类首字母的Char的位移
                    if (position == getPositionForSection(getSectionForPosition(position))) {
                        viewHolder.mSortTitle.setVisibility(View.VISIBLE);
                        viewHolder.mSortTitle.setText(model.getSortLetters());
                    } else {
                        viewHolder.mSortTitle.setVisibility(View.GONE);
                    }
                }
            } else {
                tempBean = (AddressBookBaseBean) getItem(position);
                viewHolder.mSortTitle.setVisibility(View.GONE);
            }
            if (tempBean == null) {
                // No bean means nothing more to bind; the row keeps whatever the earlier steps
                // set.
                return view;
            }
            viewHolder.mHeadIconIV.setVisibility(View.VISIBLE);
            viewHolder.mStructureMember.setVisibility(View.GONE);
            viewHolder.mNameTV.setText(tempBean.getName());
            if (tempBean.isStaff()) {
                StaffBean staffBean = (StaffBean) tempBean;
                // The checkbox tag holds the id chosen by selectType; an empty selectType falls
                // back to userName.
                if (!TextUtils.isEmpty(selectType)) {
                    switch (selectType) {
                        case "userName":
                            viewHolder.mCheckBoxIV.setTag(staffBean.getUserName());
                            break;
                        case "userId":
                            viewHolder.mCheckBoxIV.setTag(staffBean.getUserId());
                            break;
                        case "busId":
                            viewHolder.mCheckBoxIV.setTag(staffBean.getBusId());
                            break;
                        default:
                            break;
                    }
                } else {
                    viewHolder.mCheckBoxIV.setTag(staffBean.getUserName());
                }
                viewHolder.mArrowFlagIV.setImageResource(R.mipmap.mark);
                setStaffOffice(viewHolder, staffBean);
                // Multi-select replaces the arrow with a checkbox. Each bind rebuilds the
                // preselected id list from hasSelectList in the same id space as selectType.
                if (isSelectStaff && !isSingleSelect) {
                    viewHolder.mArrowFlagIV.setVisibility(View.GONE);
                    viewHolder.mCheckBoxIV.setVisibility(View.VISIBLE);
                    List<String> userList = new ArrayList<>();
                    if (!ListUtils.isEmpty(hasSelectList)) {
                        for (AddressBookBaseBean baseBean : hasSelectList) {
                            String typeId = null;
                            switch (selectType) {
                                case "userName":
                                    typeId = ((StaffBean) baseBean).getUserName();
                                    break;
                                case "userId":
                                    typeId = ((StaffBean) baseBean).getUserId();
                                    break;
                                case "busId":
                                    typeId = ((StaffBean) baseBean).getBusId();
                                    break;
                                default:
                                    break;
                            }
                            userList.add(typeId);
                        }
                    }
                    Boolean isMe = false;
                    if (!TextUtils.isEmpty(staffBean.getUserName())) {
                        isMe = staffBean.getUserName().equals(SPAgreement.getInstance(getContext()).getUserName());
                    }
                    String staffId = null;
                    switch (selectType) {
                        case "userName":
                            staffId = staffBean.getUserName();
                            break;
                        case "userId":
                            staffId = staffBean.getUserId();
                            break;
                        case "busId":
                            staffId = staffBean.getBusId();
                            break;
                        default:
                            break;
                    }
                    // Staff already in hasSelectList are marked selected and shown as
                    // disabled-selected, and their checkbox click listener is cleared.
                    if (userList.contains(staffId)) {
                        viewHolder.mCheckBoxIV.setOnClickListener(null);
                        tempBean.setSelected(true);
                        viewHolder.mCheckBoxIV.setImageResource(R.mipmap.public_list_selected_disabled);
                    } else {
                        // Selectable staff get a fresh listener on every bind, and the checkbox
                        // state comes from the inherited isStaffSelected.
                        viewHolder.mCheckBoxIV.setImageResource(R.drawable.checkbox_selectors01);
                        setOnClickListener(viewHolder, staffBean);
                        viewHolder.mCheckBoxIV.setSelected(isStaffSelected(staffBean, selectType, viewHolder.mArrowFlagIV));
                    }
                } else {
                    // Outside multi-select, the arrow icon stays visible only for isImportant "1"
                    // outside the MY_IMPORTANT group; empty or other values hide it.
                    viewHolder.mArrowFlagIV.setVisibility(View.VISIBLE);
                    viewHolder.mCheckBoxIV.setVisibility(View.GONE);
                    String isImportant = staffBean.getIsImportant();
                    if (TextUtils.isEmpty(isImportant)) {
                        viewHolder.mArrowFlagIV.setVisibility(View.GONE);
                    } else {
                        if (isImportant.equals("1")) {
                            //重点联系人且是内部联系人，显示重点联系人样式，是外部联系人显示外部联系人样式；
                            if (staffBean.getGroupType() == AddressBookUtil.MY_IMPORTANT) {
                                viewHolder.mPositionTV.setVisibility(View.GONE);
                                viewHolder.mArrowFlagIV.setVisibility(View.GONE);
                                viewHolder.mArrowFlagTV.setVisibility(View.VISIBLE);
                                if (staffBean.getIsCompanyUser().equals("0")) {
                                    viewHolder.mArrowFlagTV.setText("\u5916\u90e8\u8054\u7cfb\u4eba");
                                } else {
                                    if (!TextUtils.isEmpty(staffBean.getRoleName())) {
                                        viewHolder.mArrowFlagTV.setText(staffBean.getRoleName());
                                    }
                                }
                            } else {
                                viewHolder.mArrowFlagIV.setVisibility(View.VISIBLE);
                            }
                        } else {
                            viewHolder.mArrowFlagIV.setVisibility(View.GONE);
                        }
                    }
                }
                // The head icon is drawn by AddressBookUtil from name, header URL and userName,
                // not by setStaffHeaderImage.
                AddressBookUtil.getInstance(getContext()).setStaffHeaderImage(viewHolder.mHeadIconIV, staffBean.getName(), staffBean.getHeaderUrl(), staffBean.getUserName());
                if (isSearchStaff) {
                    // Search rows show a divider, drop the row background and add the sex icon
                    // next to the name.
                    view.findViewById(R.id.search_divider).setVisibility(View.VISIBLE);
                    viewHolder.mPersonLinear.setBackgroundResource(0);
                    setStaffSex(viewHolder, staffBean);
                }
                // Staff without a userName can't be matched by id, so their checkbox and head icon
                // are hidden, overriding the earlier steps.
                if (TextUtils.isEmpty(staffBean.getUserName())) {
                    viewHolder.mCheckBoxIV.setVisibility(View.GONE);
                    viewHolder.mHeadIconIV.setVisibility(View.GONE);
                }
            } else {
                if (isSelectStaff && !isSingleSelect) {
                    // Group names are limited to 12 ems when the checkbox is shown and 15
                    // otherwise.
                    viewHolder.mNameTV.setMaxEms(12);
                } else {
                    viewHolder.mNameTV.setMaxEms(15);
                }
                GroupItem groupItem = (GroupItem) tempBean;
                if (isSelectStaff && !isSingleSelect) {
                    viewHolder.mCheckBoxIV.setTag(groupItem.getId());
                    viewHolder.mCheckBoxIV.setVisibility(View.VISIBLE);
                    List<StaffBean> childList = new ArrayList<>();
                    // Collects every staff member under the group, walking subgroups through the
                    // database.
                    getAllSelectBean(groupItem, childList);
                    List<String> tempUserList = new ArrayList<>();
                    List<String> userList = new ArrayList<>();
                    // Given this argument order, userList gets the preselected ids from
                    // hasSelectList and tempUserList gets the group's unique child ids. If every
                    // child id is preselected, the group is drawn disabled-selected. Example:
                    // children u1, u2 with u1, u2, u3 preselected gives disabled, and with only u1
                    // gives selectable.
                    getHasUserList(childList, tempUserList, userList, selectType);
                    if (!ListUtils.isEmpty(userList) && userList.containsAll(tempUserList)) {
                        // A recycled row's listener is cleared; the tap goes to the row, as on a new row.
                        viewHolder.mCheckBoxIV.setOnClickListener(null);
                        viewHolder.mCheckBoxIV.setClickable(false);
                        viewHolder.mCheckBoxIV.setImageResource(R.mipmap.public_list_selected_disabled);
                    } else {
                        viewHolder.mCheckBoxIV.setImageResource(R.drawable.checkbox_selectors01);
                        setOnClickListener(viewHolder, groupItem);
                        // The group's own selected flag is synced to the checkbox state so later
                        // clicks toggle from what is shown.
                        viewHolder.mCheckBoxIV.setSelected(isGroupSelected(groupItem, userList, tempUserList));
                        if (viewHolder.mCheckBoxIV.isSelected()) {
                            groupItem.setSelected(true);
                        } else {
                            groupItem.setSelected(false);
                        }
                    }
                } else {
                    viewHolder.mCheckBoxIV.setVisibility(View.GONE);
                }
                // The group icon depends on group type, structure type, name and id, all passed to
                // AddressBookUtil.
                AddressBookUtil.getInstance(getContext())
                        .setNextGroupIcon(viewHolder.mHeadIconIV, tempBean.getGroupType(), groupItem.getType(), tempBean.getName(), tempBean.getId());
                // Member counts are shown for the three group types; an empty count keeps the view
                // visible with its earlier text.
                if (groupItem.getGroupType() == AddressBookUtil.MY_CONTACTS || groupItem.getGroupType() == AddressBookUtil.MY_ITEM_PROJECT || groupItem.getGroupType() == AddressBookUtil.MY_PROJRECT) {
                    viewHolder.mStructureMember.setVisibility(View.VISIBLE);
                    //显示下级人员数量
                    if (!TextUtils.isEmpty(groupItem.getContactNumber())) {
                        viewHolder.mStructureMember.setText(groupItem.getContactNumber());
                    }
                }
                if (groupItem.getGroupType() == AddressBookUtil.MY_ITEM_PROJECT || groupItem.getGroupType() == AddressBookUtil.MY_PROJRECT) {
                    // lastOrgTypeName and firstPosition hold the last org type that got a header. They
                    // are shared by every bind, so the result depends on the order in which rows
                    // are bound.
                    if (position == 0) {
                        viewHolder.mSortTitle.setVisibility(View.VISIBLE);
                        viewHolder.mSortTitle.setText(groupItem.getOrgTypeName());
                        this.lastOrgTypeName = groupItem.getOrgTypeName();
                        this.firstPosition = position;
                    } else {
                        if (groupItem.getOrgTypeName().equals(this.lastOrgTypeName)) {
                            viewHolder.mSortTitle.setVisibility(View.GONE);
                        } else {
                            if (this.firstPosition < position) {
                                viewHolder.mSortTitle.setVisibility(View.VISIBLE);
                                viewHolder.mSortTitle.setText(groupItem.getOrgTypeName());
                                this.lastOrgTypeName = groupItem.getOrgTypeName();
                                this.firstPosition = position;
                            } else {
                                viewHolder.mSortTitle.setVisibility(View.GONE);
                            }
                        }
                    }
                    if (position > 0) {
                        // A previous GroupItem must have a non-null orgTypeName. A header shows
                        // whenever the previous item is not a GroupItem or the org type changes
                        // from the row before, whatever the tracking fields say.
                        AddressBookBaseBean previous = dataList.get(position - 1);
                        if (!(previous instanceof GroupItem)
                                || !groupItem.getOrgTypeName().equals(((GroupItem) previous).getOrgTypeName())) {
                            viewHolder.mSortTitle.setVisibility(View.VISIBLE);
                            viewHolder.mSortTitle.setText(groupItem.getOrgTypeName());
                        }
                    }
                }
                // Group rows hide the role text and always show the next arrow, replacing the
                // staff mark icon.
                viewHolder.mPositionTV.setVisibility(View.GONE);
                viewHolder.mArrowFlagIV.setImageResource(R.mipmap.list_next);
                viewHolder.mArrowFlagIV.setVisibility(View.VISIBLE);
            }
            return view;
        }

        /**
         * Walks the group tree depth first: staff rows whose strId equals the group id become
         * StaffBeans, and structure entries whose parentId equals it become GroupItems that are
         * searched in turn. A selected parent marks every descendant it builds as selected. Each
         * call opens its own Realm and closes it after both results are read.
         */
        private void getAllSelectBean(GroupItem groupItem, List<StaffBean> childList) {
            Realm realm = DBHelper.getInstance(getContext()).getModuleRealm();
            RealmResults<ContactDetailBean> detailBeens = realm.where(ContactDetailBean.class).equalTo("strId", groupItem.getId()).findAll();
            RealmResults<StructureTypeBean> typeBeens = realm.where(StructureTypeBean.class).equalTo("parentId", groupItem.getId()).findAll();
            if (!ListUtils.isEmpty(detailBeens)) {
                for (ContactDetailBean detailBean : detailBeens) {
                    StaffBean staffBean = new StaffBean(detailBean.getStrId(), detailBean.getRealName(), detailBean.getUserName(),
                            true, detailBean.getIsCompanyUser(), detailBean.getIsVip(), detailBean.getHeadUrl(), detailBean.getBusId(),
                            detailBean.getSex(), detailBean.getPinyin(), detailBean.getRoleName(), detailBean.getSourceFrom(),
                            detailBean.getUserId(), groupItem.getGroupType());
                    if (groupItem.isSelected()) {
                        staffBean.setSelected(true);
                    }
                    childList.add(staffBean);
                }
            }
            if (!ListUtils.isEmpty(typeBeens)) {
                for (StructureTypeBean TypeBean : typeBeens) {
                    GroupItem groupItem1 = new GroupItem(TypeBean.getId(), TypeBean.getName(), TypeBean.getParentId(), TypeBean.getType(), false, TypeBean.getOrgType(),
                            TypeBean.getOrgTypeName(), TypeBean.getMembers(), groupItem.getGroupType());
                    if (groupItem.isSelected()) {
                        groupItem1.setSelected(true);
                    }
                    getAllSelectBean(groupItem1, childList);
                }
            }
            DBHelper.closeRealm(realm);
        }

        private void setOnClickListener(ViewHolder viewHolder, final AddressBookBaseBean bean) {
            // Listener is replaced on every bind, so it always refers to the bean currently shown
            // in the row.
            viewHolder.mCheckBoxIV.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (bean == null) {
                        return;
                    }
                    ImageView imageView = (ImageView) v;
                    // Toggles the bean and the view together, then hands off to the inherited
                    // staff or group checkbox handler, and finally to the external listener if one
                    // is set.
                    if (bean.isSelected()) {
                        imageView.setSelected(false);
                        bean.setSelected(false);
                    } else {
                        bean.setSelected(true);
                        imageView.setSelected(true);
                    }
                    if (bean.isStaff()) {
                        onCheckBoxClick(imageView, (StaffBean) bean);
                    } else {
                        onCheckBoxGroupClick(imageView, (GroupItem) bean);
                    }
                    if (mClickListener != null) {
                        mClickListener.onCheckBoxClick(OrganizationListView.this, v, bean);
                    }
                }
            });
        }

        @Override
        public Object[] getSections() {
            // No section array; scrolling by section relies on getPositionForSection instead.
            return null;
        }

        @Override
        public int getSectionForPosition(int pos) {
            // Same as the outer version: the char code of the first sort letter at pos.
            return letterList.get(pos).getSortLetters().charAt(0);
        }

        @Override
        public int getPositionForSection(int sec) {
            // Same scan as the outer version, bounded by this adapter's count; -1 when no row has
            // the letter.
            for (int i = 0; i < getCount(); i++) {
                if (letterList.get(i).getSortLetters().toUpperCase().charAt(0) == sec) {
                    return i;
                }
            }
            return -1;
        }

        @Override
        public long getItemId(int position) {
            // Row ids are positions, so they change whenever the list is reordered.
            return position;
        }

    }
}
