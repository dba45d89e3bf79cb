/*
 * Shows one level of the address book's organization tree (subgroups and staff) in a list, and
 * also serves as the result list for the address-book search and the staff-picker screens.
 * onActivityCreated reads the host activity and the argument bundle to pick a mode, then either
 * starts a Realm search whose results come back through the main-thread handler, or loads the
 * group's children from the database and passes them through initData, setFootMemberCount and
 * setList to the list view. The side bar letters, the footer member count and the saved scroll
 * position are all rebuilt from the loaded list. In staff-picker mode, clicks and checkbox taps
 * are passed on to the listener that the host sets, while in other modes the fragment opens detail
 * or subgroup screens itself. The Realm instance opened in onActivityCreated is shared by all
 * queries and is closed in onDestroy.
 */
package com.android.sun.intelligence.module.addressbook.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.android.sun.R;
import com.android.sun.intelligence.base.fragment.BaseLazyFragment;
import com.android.sun.intelligence.module.addressbook.activity.AddressBookSearchActivity;
import com.android.sun.intelligence.module.addressbook.activity.OrganizationActivity;
import com.android.sun.intelligence.module.addressbook.activity.SelectStaffActivity;
import com.android.sun.intelligence.module.addressbook.bean.AddressBookBaseBean;
import com.android.sun.intelligence.module.addressbook.bean.ContactDetailBean;
import com.android.sun.intelligence.module.addressbook.bean.GroupItem;
import com.android.sun.intelligence.module.addressbook.bean.HistoryGroupBean;
import com.android.sun.intelligence.module.addressbook.bean.StaffBean;
import com.android.sun.intelligence.module.addressbook.interfaces.OnOrganizationClickListener;
import com.android.sun.intelligence.module.addressbook.utils.AddressBookUtil;
import com.android.sun.intelligence.module.addressbook.views.AddressBookBaseListView;
import com.android.sun.intelligence.module.addressbook.views.OrganizationListView;
import com.android.sun.intelligence.module.addressbook.views.sortList.CharacterParser;
import com.android.sun.intelligence.module.addressbook.views.sortList.SideBar;
import com.android.sun.intelligence.orm.DBHelper;
import com.android.sun.intelligence.utils.ListUtils;
import com.android.sun.intelligence.utils.SPAgreement;
import com.android.sun.intelligence.utils.ToastManager;
import com.android.sun.intelligence.view.HeaderSearchView;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 组织机构列表
 */
public class OrganizationFragment extends BaseLazyFragment implements OnOrganizationClickListener, View.OnClickListener {

    /**
     * Argument and intent keys; the public ones are also read or written by the host activities,
     * so renaming a value breaks their extras.
     */
    private static final String EXTRA_SEARCH_KEY = "EXTRA_SEARCH_KEY";
    private static final String EXTRA_SEARCH_FROM = "EXTRA_SEARCH_FROM";
    private static final String EXTRA_TITLE_NAME = "EXTRA_TITLE_NAME";
    public static final String EXTRA_FIRST_TITLE_NAME = "EXTRA_FIRST_TITLE_NAME";
    /**
     * 组织机构bean
     */
    public static final String EXTRA_GROUP_BEAN = "groupBean";
    private static final String EXTRA_BEAN_LIST = "EXTRA_BEAN_LIST";
    public static final String EXTRA_GROUP_LIST = "EXTRA_GROUP_LIST";
    public static final String EXTRA_GROUP_SELECT_LIST = "EXTRA_GROUP_SELECT_LIST";
    public static final String IS_SINGLE_SELECT = "IS_SINGLE_SELECT";
    public static final String IS_CAN_SELECT_SELF = "IS_CAN_SELECT_SELF";
    public static final String IS_PARENT_ID_SELECT_SELF = "IS_PARENT_ID_SELECT_SELF";
    /** 选人时默认选择数据所匹配的字段 */
    public static final String SELECT_TYPE = "SELECT_TYPE";
    /** listView所在的位置 */
    private static final String ORGANIZATION_LISTVIEW_SCROLL_POSITION = "ORGANIZATION_LISTVIEW_SCROLL_POSITION";
    /**
     * Orders side bar initials so that "@" sorts first and "#" sorts last.
     */
    private PinyinFirstComparator pinyinComparator;
    private CharacterParser characterParser;
    private TextView dialog;
    private View footCountView;
    /**
     * Public so host activities can reach the list view directly; it is null until
     * onActivityCreated runs.
     */
    public OrganizationListView mOrganizationListView;
    private OnOrganizationClickListener mClickListener;
    private GroupItem mGroupBean;
    /**
     * Staff beans built from the preselected ids in EXTRA_GROUP_LIST; onItemClick uses their user
     * names to avoid toggling a person who is already chosen.
     */
    private List<AddressBookBaseBean> hasList;
    private List<String> hasSelectNameList;
    /** 选择时传递的默认选人列表 */
    private ArrayList<String> externalSelectList;
    private Activity mAttachActivity;
    private AddressBookUtil mAddressBookUtil;
    private boolean isSingleSelect;
    private boolean isParentIdSelect;
    private boolean canCheckSelf;
    private String extraTitle;
    private String selectType;
    private View mFragmentLayoutView;
    private TextView mMemberCount;
    private Realm realm;
    private HeaderSearchView searchBtn;
    /**
     * Boxed Boolean that stays null until onActivityCreated picks search or browse mode; unboxing
     * it earlier would throw.
     */
    private Boolean isSearch;
    private Boolean isSelectStaffSearch = false;
    /**
     * Set by initSelectStaff from the host activity type and set again in initData, so the scroll
     * listener and argument parsing in onActivityCreated depend on initSelectStaff having run
     * first.
     */
    private boolean isSelectStaff = false; // 是否是选人
    private ArrayList<StaffBean> currentList;
    private SideBar sideBar;
    private SPAgreement spAgreement;
    private View searchHeaderView;

    /**
     * Title defaults to the group's name, or to "" when groupBean is null, before delegating to
     * the full factory.
     */
    public static OrganizationFragment getInstance(GroupItem groupBean, String searchContent, Boolean isSelectStaffSearch, final ArrayList<StaffBean> currentList) {
        String titleName = "";
        if (groupBean != null) {
            titleName = groupBean.getName();
        }
        return getInstance(groupBean, searchContent, titleName, isSelectStaffSearch, currentList);
    }

    /**
     * Puts every value into the argument bundle so it survives re-creation; onActivityCreated
     * reads the search key, flag and staff list only when the host is AddressBookSearchActivity.
     */
    public static OrganizationFragment getInstance(GroupItem groupBean, String searchContent, String titleName, Boolean isSelectStaffSearch,
                                                   final ArrayList<StaffBean> currentList) {
        OrganizationFragment fragment = new OrganizationFragment();
        Bundle args = new Bundle();
        args.putParcelable(EXTRA_GROUP_BEAN, groupBean);
        args.putString(EXTRA_SEARCH_KEY, searchContent);
        args.putString(EXTRA_TITLE_NAME, titleName);
        args.putBoolean(EXTRA_SEARCH_FROM, isSelectStaffSearch);
        args.putParcelableArrayList(EXTRA_BEAN_LIST, currentList);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mFragmentLayoutView = inflater.inflate(R.layout.organization_fragment_layout, container, false);
        return mFragmentLayoutView;
    }

    /**
     * The setup order matters: initSelectStaff must decide isSelectStaff before the scroll
     * listener is attached and before the select-only arguments are read, and the list view needs
     * its preselected lists before the first load or search.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mAttachActivity = getActivity();
        realm = DBHelper.getInstance(mAttachActivity).getModuleRealm();
        spAgreement = SPAgreement.getInstance(mAttachActivity);
        pinyinComparator = new PinyinFirstComparator();
        characterParser = CharacterParser.getInstance();
        mAddressBookUtil = AddressBookUtil.getInstance(mAttachActivity);
        searchBtn = mFragmentLayoutView.findViewById(R.id.header_search);
        footCountView = getFootCountView();

        mOrganizationListView = mFragmentLayoutView.findViewById(R.id.organization_fragment_listView);
        sideBar = mFragmentLayoutView.findViewById(R.id.sidrbar);
        dialog = mFragmentLayoutView.findViewById(R.id.dialog);
        initSelectStaff();
        mOrganizationListView.setCanLoadMore(false);
        mOrganizationListView.setCanRefresh(false);
        mOrganizationListView.setOnOrganizationClickListener(this);
        if (isSelectStaff) {
            // In staff-picker mode, each time scrolling stops the first visible row is stored in
            // shared preferences; setList reads it back to restore the position when the same
            // group is shown again.
            mOrganizationListView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    if (scrollState == SCROLL_STATE_IDLE) {
                        if (mOrganizationListView != null) {
                            int position = 0;
                            position = mOrganizationListView.getFirstVisiblePosition();
                            spAgreement.putString(ORGANIZATION_LISTVIEW_SCROLL_POSITION, String.valueOf(position));
                        }
                    }
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                }
            });
        }
        searchBtn.setOnClickListener(this);
        initSideBar();
        Bundle data = getArguments();
        if (data != null) {
            // A present argument bundle replaces the group that initSelectStaff read from the
            // intent, even when the bundle holds no group and this returns null.
            mGroupBean = data.getParcelable(EXTRA_GROUP_BEAN);
            isParentIdSelect = data.getBoolean(IS_PARENT_ID_SELECT_SELF);
            if (isSelectStaff) {
                hasSelectNameList = (ArrayList<String>) data.getSerializable(EXTRA_GROUP_LIST);
                externalSelectList = (ArrayList<String>) data.getSerializable(EXTRA_GROUP_SELECT_LIST);
                isSingleSelect = data.getBoolean(IS_SINGLE_SELECT);
                canCheckSelf = data.getBoolean(IS_CAN_SELECT_SELF);
                extraTitle = data.getString(EXTRA_FIRST_TITLE_NAME);
                selectType = data.getString(SELECT_TYPE);
            } else {
                isSingleSelect = data.getBoolean(IS_SINGLE_SELECT);
                canCheckSelf = data.getBoolean(IS_CAN_SELECT_SELF);
            }
        }
        // Preselected ids are turned into staff beans only when the list is non-empty; this also
        // means getHasList runs only in staff-picker mode, where selectType was read.
        if (!ListUtils.isEmpty(hasSelectNameList)) {
            hasList = getHasList(hasSelectNameList);
            mOrganizationListView.setSelectList(hasList);
        }
        if (!ListUtils.isEmpty(externalSelectList)) {
            mOrganizationListView.setExternalSelectList(getHasList(externalSelectList));
        }
        // Search mode is chosen by host type: inside AddressBookSearchActivity the fragment runs
        // the query from its arguments and hides its own search header; otherwise it loads the
        // group's children from the database straight away.
        if (data != null && mAttachActivity instanceof AddressBookSearchActivity) {
            isSearch = true;
            isSelectStaffSearch = data.getBoolean(EXTRA_SEARCH_FROM);
            currentList = data.getParcelableArrayList(EXTRA_BEAN_LIST);
            startSearch(data.getString(EXTRA_SEARCH_KEY));
        } else {
            isSearch = false;
            List<AddressBookBaseBean> baseBeanList = mAddressBookUtil.getDataFromDB(mGroupBean, realm);
            initData(baseBeanList, false);
            dismissProgressDialog();
        }
        if (isSearch) {
            searchBtn.setVisibility(View.GONE);
        }

    }

    /**
     * Safe to call before the view exists, since a null list view is simply skipped.
     */
    public void notifyDataSetChanged() {
        if (mOrganizationListView != null) {
            mOrganizationListView.notifyDataSetChanged();
        }
    }

    /**
     * The side bar shows the chosen letter in the dialog TextView and jumps the list to the first
     * row of that section; getPositionForSection returns -1 when no row starts with the letter,
     * and then the list does not move.
     */
    private void initSideBar() {
        sideBar.setTextView(dialog);
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @SuppressLint("NewApi")
            @Override
            public void onTouchingLetterChanged(String s) {
                //该字母首次出现的位置
                int position = mOrganizationListView.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    mOrganizationListView.setSelection(position);
                }
            }
        });
    }


    /**
     * Precondition: selectType must be non-null, because a switch on a null String throws
     * NullPointerException, and mGroupBean must be non-null for the group type. Each id is looked
     * up in the field named by selectType ("userId", "userName" or "busId"); ids that match no
     * contact, or any other selectType, are dropped, so the result can be shorter than the input.
     */
    @NonNull
    private List<AddressBookBaseBean> getHasList(List<String> list) {
        List<AddressBookBaseBean> hasList = new ArrayList<>();
        for (String id : list) {
            ContactDetailBean bean = null;
            switch (selectType) {
                case "userId":
                    bean = realm.where(ContactDetailBean.class).equalTo("userId", id).findFirst();
                    break;
                case "userName":
                    bean = realm.where(ContactDetailBean.class).equalTo("userName", id).findFirst();
                    break;
                case "busId":
                    bean = realm.where(ContactDetailBean.class).equalTo("busId", id).findFirst();
                    break;
            }
            if (bean != null) {
                // Every built bean is marked as selected (the fourth argument is true) and tagged
                // with the current group's type.
                StaffBean staffBean = new StaffBean(bean.getStrId(), bean.getRealName(), bean.getUserName(), true, bean.getIsCompanyUser(),
                        bean.getIsVip(), bean.getHeadUrl(), bean.getBusId(), bean.getSex(), bean.getPinyin(), bean.getRoleName(), bean.getSourceFrom(), bean.getUserId(), mGroupBean.getGroupType());
                hasList.add(staffBean);
            }
        }
        return hasList;
    }

    @Override
    public void onFirstUserVisible() {
        super.onFirstUserVisible();
    }

    /**
     * Reloads the group from the database each time the fragment becomes visible again, so changes
     * made on other screens appear without re-creating it.
     */
    @Override
    public void onUserVisible() {
        List<AddressBookBaseBean> baseBeanList = mAddressBookUtil.getDataFromDB(mGroupBean, realm);
        initData(baseBeanList, false);
        dismissProgressDialog();
    }


    /**
     * The title comes from the EXTRA_TITLE_NAME argument, falling back to the group name; nothing
     * is set when there is no group. In the staff picker, the emphasised EXTRA_FIRST_TITLE_NAME
     * field wins over both.
     */
    private void setTitleName() {
        String extraTitle = getArguments() == null ? "" : getArguments().getString(EXTRA_TITLE_NAME);
        if (mGroupBean == null) {
            return;
        }
        String title;
        if (!TextUtils.isEmpty(extraTitle)) {
            title = extraTitle;
        } else {
            title = mGroupBean.getName();
        }
        if (mAttachActivity instanceof SelectStaffActivity) {
            //如果是选人界面
            if (!TextUtils.isEmpty(this.extraTitle)) {
                //着重标题
                ((SelectStaffActivity) mAttachActivity).setTitle(this.extraTitle);
            } else {
                ((SelectStaffActivity) mAttachActivity).setTitle(title);
            }
        } else {
            mAttachActivity.setTitle(title);
        }
    }


    /**
     * Re-derives picker mode from the host activity on every call and pushes the host's current
     * staff and group selections into the list view before showing data. Search results pass
     * isSelectStaffSearch true, which keeps the title unchanged.
     */
    public void initData(List<AddressBookBaseBean> list, boolean isSelectStaffSearch) {
        if (mAttachActivity instanceof SelectStaffActivity) {
            mOrganizationListView.setSelectStaffList(((SelectStaffActivity) mAttachActivity).getSelectStaffList());
            mOrganizationListView.setmSelectGroupList(((SelectStaffActivity) mAttachActivity).getSelectGroupList());
            isSelectStaff = true;
        } else {
            isSelectStaff = false;
        }
        mOrganizationListView.setSelectStaff(isSelectStaff);
        mOrganizationListView.setIsSingleSelect(isSingleSelect);
        mOrganizationListView.setSelectType(selectType);
        mOrganizationListView.setCanCheckSelf(canCheckSelf);
        if (!isSelectStaffSearch) {
            setTitleName();
        }
        //数据库无数据
        if (ListUtils.isEmpty(list)) {
            // With no data the search header is hidden and the list is emptied; the footer count
            // and side bar are left as they were.
            searchBtn.setVisibility(View.GONE);
            mOrganizationListView.setCanLoadMore(false);
            setList(list, false);
            return;
        } else {
            //有数据 显示列表
            if (mOrganizationListView.getVisibility() != View.VISIBLE) {
                mOrganizationListView.setVisibility(View.VISIBLE);
            }
        }
        setFootMemberCount();
        setList(list, isSelectStaff);
    }

    /**
     * Works on a copy while removing from the original, so removal does not shift the indices
     * being walked. When single-select forbids choosing oneself, the current user's entry is
     * dropped before display. The side bar appears only if every entry is staff and at least 8
     * remain after that removal; for example 9 staff with one being the user leaves 8, so the bar
     * is shown. Lists containing any group hide it.
     */
    private void setList(List<AddressBookBaseBean> list, boolean isSelectStaff) {
        if (!ListUtils.isEmpty(list) && !mOrganizationListView.isSearchStaff()) {
            List<AddressBookBaseBean> originList = new ArrayList<>();
            originList.addAll(list);
            boolean isStaffList = true;
            for (int i = 0; i < originList.size(); i++) {
                if (originList.get(i).isStaff()) {
                    if (isSingleSelect && !canCheckSelf) {
                        StaffBean bean = (StaffBean) originList.get(i);
                        if (bean.getUserId().equals(spAgreement.getUserId())) {
                            list.remove(bean);
                        }
                    }
                } else {
                    isStaffList = false;
                }
            }

            if (isStaffList) {
                if (list.size() >= 8) {
                    sideBar.setVisibility(View.VISIBLE);
                    setSideBarData(list);
                } else {
                    sideBar.setVisibility(View.GONE);
                }
            } else {
                sideBar.setVisibility(View.GONE);
            }
        }


        // The scroll position is restored only when the group stored under SELECT_STAFF_GROUP_ITEM
        // equals this group's id, so a position saved for one group is not applied to another.
        if (isSelectStaff) {
            mOrganizationListView.setList(list, isSelectStaff);
            // 如果拿到的值 和 当前点击的item id值 一致 则定位到上次退出时候的位置
            String itemId = spAgreement.getString("SELECT_STAFF_GROUP_ITEM");
            if (!TextUtils.isEmpty(itemId)) {
                if (itemId.equals(mGroupBean.getId())) {
                    String value = spAgreement.getString(ORGANIZATION_LISTVIEW_SCROLL_POSITION);
                    if (!TextUtils.isEmpty(value)) {
                        int position = Integer.parseInt(value);
                        mOrganizationListView.setSelection(position);
                    }
                }
            }
        } else {
            mOrganizationListView.setList(list);
        }
    }

    /**
     * Builds the side bar letters from each name's first pinyin letter, upper-cased and
     * de-duplicated, then sorts them and wraps them with "☆" first and "#" last. For example,
     * names starting with Z, A and Z give ["A","Z"] and then ["☆","A","Z","#"]. Blank names or
     * names with no spelling add no letter.
     */
    private void setSideBarData(List<AddressBookBaseBean> list) {
        List<String> mSideBarList = new ArrayList<>();
        for (AddressBookBaseBean bean : list) {
            //汉字转换成拼音
            String pinyin = null;
            String name;
            if (!TextUtils.isEmpty(bean.getName().trim())) {
                pinyin = characterParser.getSpells(bean.getName());
            }
            if (!TextUtils.isEmpty(pinyin)) {
                if (pinyin.length() > 1) {
                    name = pinyin.substring(0, 1).toUpperCase();
                } else {
                    name = pinyin.toUpperCase();
                }
                if (!mSideBarList.contains(name)) {
                    mSideBarList.add(name);
                }
            }
        }
        Collections.sort(mSideBarList, pinyinComparator);
        String[] abc = new String[mSideBarList.size() + 2];
        abc[0] = "☆";
        abc[mSideBarList.size() + 1] = "#";
        for (int i = 0; i < mSideBarList.size(); i++) {
            abc[1 + i] = mSideBarList.get(i);
        }
        // The letters are stored in a static field, so every SideBar instance shares the most
        // recently built set.
        SideBar.letters = abc;
    }

    public List<AddressBookBaseBean> getmOriganizationList() {
        return mOrganizationListView.getList();
    }

    /**
     * Counts the staff under the group, leaving out the current user when single-select forbids
     * choosing oneself. For the MY_IMPORTANT and MY_EXRERNAL group types the count is replaced by
     * a database query: VIP contacts de-duplicated by user name, or contacts with isCompanyUser
     * "0".
     */
    private void setFootMemberCount() {
        List<StaffBean> memberCountList = new ArrayList<>();
        int count = 0;
        mAddressBookUtil.getGroupNextAllBean(mGroupBean, memberCountList);
        for (AddressBookBaseBean bean : memberCountList) {
            if (bean.isStaff()) {
                count++;
                if (isSingleSelect && !canCheckSelf) {
                    StaffBean staffBean = (StaffBean) bean;
                    if (staffBean.getUserId().equals(spAgreement.getUserId())) {
                        count--;
                    }
                }
            }
        }
        if (mGroupBean.getGroupType() == AddressBookUtil.MY_IMPORTANT) {
            count = getSingleStaffBeans(realm.where(ContactDetailBean.class).equalTo("isVIP", "1").findAll()).size();
        } else if (mGroupBean.getGroupType() == AddressBookUtil.MY_EXRERNAL) {
            count = realm.where(ContactDetailBean.class).equalTo("isCompanyUser", "0").findAll().size();
        }
        // The footer is added once when the count is non-zero. Later calls remove it and add it
        // back with the new text, so a count of zero leaves no footer.
        if (mOrganizationListView.getFooterViewsCount() == 0) {
            if (count != 0) {
                mMemberCount.setText("共" + count + "人");
                mOrganizationListView.addFooterView(footCountView);
            }
        } else {
            if (mOrganizationListView.removeFooterView(footCountView)) {
                if (count != 0) {
                    mMemberCount.setText("共" + count + "人");
                    mOrganizationListView.notifyDataSetChanged();
                    mOrganizationListView.addFooterView(footCountView);
                }
            }
        }
    }

    /**
     * Inflated without a parent, so the footer takes no layout params from the list until it is
     * added as a footer; mMemberCount must be set here before setFootMemberCount writes to it.
     */
    @NonNull
    private View getFootCountView() {
        View view = LayoutInflater.from(mAttachActivity).inflate(R.layout.member_count__person_layout, null);
        mMemberCount = view.findViewById(R.id.member_count);
        return view;
    }


    /**
     * Keeps the first contact for each user name in the original order; for example users a, b, a
     * give a, b, so a person found twice is counted once.
     */
    private List<ContactDetailBean> getSingleStaffBeans(List<ContactDetailBean> staff) {
        List<ContactDetailBean> mStaffList = new ArrayList<>();
        List<String> userNameList = new ArrayList<>();
        for (int i = 0; i < staff.size(); i++) {
            if (!userNameList.contains(staff.get(i).getUserName())) {
                userNameList.add(staff.get(i).getUserName());
                mStaffList.add(staff.get(i));
            }
        }
        return mStaffList;
    }

    /**
     * Receives the results of searchFromDB on the main thread. Only messages with what 8 and arg1
     * 0 are handled, with the result list in obj; a null list shows a network toast and returns
     * without hiding the progress dialog.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 8:
                    if (msg.arg1 == 0) {
                        List<AddressBookBaseBean> list = (List<AddressBookBaseBean>) msg.obj;
                        if (list == null) {
                            ToastManager.showShort(mAttachActivity, R.string.network_not_force);
                            return;
                        }
                        mOrganizationListView.setCanRefresh(false);
                        // 添加listview的头部
                        if (searchHeaderView == null) {
                            searchHeaderView = LayoutInflater.from(mAttachActivity).inflate(R.layout.search__person_layout, null);
                            mOrganizationListView.addHeaderView(searchHeaderView);
                        }
                        // Assumes the host is AddressBookSearchActivity, as it is whenever
                        // onActivityCreated starts a search.
                        AddressBookSearchActivity activity = (AddressBookSearchActivity) mAttachActivity;
                        if (ListUtils.isEmpty(list)) {
                            // 显示无数据提醒
                            mOrganizationListView.clearData();
                            activity.showEmptyView();
                        } else {
                            List<AddressBookBaseBean> originList = new ArrayList<>();
                            originList.addAll(list);

                            for (int i = 0; i < originList.size(); i++) {
                                // When self-selection is forbidden, every result is cast to
                                // StaffBean and the current user is removed, using a copy for the
                                // loop so removals do not skip entries.
                                if (isSingleSelect && !canCheckSelf) {
                                    StaffBean bean = (StaffBean) originList.get(i);
                                    if (bean.getUserId().equals(spAgreement.getUserId())) {
                                        list.remove(bean);
                                    }
                                }
                            }
                            activity.showCustomView();
                            mOrganizationListView.setStaffList(list);
                        }
                        mOrganizationListView.setSearchStaff(true);
                        mOrganizationListView.setIsLoadAll(true);
                    }
                    dismissProgressDialog();
                    break;
            }
        }
    };

    /**
     * Empty input clears the list and leaves search mode; any other text enters staff-search mode
     * and starts a query whose results arrive as a message on the handler.
     */
    public void startSearch(CharSequence s) {
        if (TextUtils.isEmpty(s)) {
            mOrganizationListView.setSearchStaff(false);
            mOrganizationListView.clearData();
        } else {
            String search = s.toString();
            mOrganizationListView.setSearchStaff(true);
            mAddressBookUtil.searchFromDB(mAttachActivity, search, handler, currentList, isParentIdSelect);
        }
    }

    /**
     * Opens the chosen subgroup in a new OrganizationActivity; the bean must be a GroupItem, or
     * the cast throws.
     */
    private void clickGroupItem(AddressBookBaseBean bean) {
        GroupItem newGroupItem = (GroupItem) bean;
        Intent intent = new Intent(mAttachActivity, OrganizationActivity.class);
        intent.putExtra(EXTRA_GROUP_BEAN, newGroupItem);
        startActivity(intent);
    }

    /**
     * Clicks at or past the data size, such as the footer row, are ignored. In the staff picker
     * with multi-select, tapping a staff row toggles its checkbox unless the person is already in
     * the preselected list, and then the click is passed to the host listener. In other modes a
     * staff row opens the staff action and a group row opens the subgroup.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position >= mOrganizationListView.getDataList().size()) {
            return;
        }
        AddressBookBaseBean bean = mOrganizationListView.getBaseBean(position);
        if (isSelectStaff && mClickListener != null) {
            if (!isSingleSelect && bean.isStaff()) {
                Object tag = view.getTag();
                if (tag != null && tag instanceof AddressBookBaseListView.ViewHolder) {
                    List<String> list = new ArrayList<>();
                    if (!ListUtils.isEmpty(hasList)) {
                        for (AddressBookBaseBean b : hasList) {
                            list.add(((StaffBean) b).getUserName());
                        }
                    }
                    if (!list.contains(((StaffBean) bean).getUserName())) {
                        ((AddressBookBaseListView.ViewHolder) tag).mCheckBoxIV.performClick();
                    }
                }
            }
            mClickListener.onItemClick(parent, view, position, id);
        } else {
            if (bean.isStaff()) {
                // 搜索选人时不可选择本人
                if (isSelectStaffSearch && !canCheckSelf) {
                    StaffBean staffBean = (StaffBean) bean;
                    if (staffBean.getUserId().equals(spAgreement.getUserId())) {
                        showShortToast("不可选择本人");
                        return;
                    }
                }
                mAddressBookUtil.clickStaffItem(mAttachActivity, (StaffBean) bean, isSelectStaffSearch);
            } else {
                clickGroupItem(bean);
            }
        }
        // In search mode the search screen closes after any handled click.
        if (isSearch) {
            mAttachActivity.finish();
        }
    }

    /**
     * Forwards checkbox taps to the host listener with this fragment's own list view, whatever
     * view called it.
     */
    @Override
    public void onCheckBoxClick(AddressBookBaseListView listView, View v, AddressBookBaseBean bean) {
        if (mClickListener != null) {
            mClickListener.onCheckBoxClick(mOrganizationListView, v, bean);
        }
    }

    public void setOnOrganizationClickListener(OnOrganizationClickListener clickListener) {
        mClickListener = clickListener;
    }


    /**
     * Switches the fragment to a group taken from history: it clears the current selections,
     * recounts the footer and shows the saved list, so the group must be set before the other
     * calls read it.
     */
    public void setGroupBean(HistoryGroupBean historyBean, boolean isSelectStaffSearch) {
        mGroupBean = historyBean.getGroupItem();
        mOrganizationListView.clearSelectStaffList();
        mOrganizationListView.clearSelectGroupList();
        setFootMemberCount();
        initData(historyBean.getList(), isSelectStaffSearch);
    }

    public View findViewWithTag(Object tag) {
        return mOrganizationListView.findViewWithTag(tag);
    }

    /**
     * In staff-picker mode the search opens for a result, passing the current group and the
     * selection flags; in other modes it simply starts the address-book search.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.header_search) {
            if (isSelectStaff) {
                Intent intent = new Intent(mAttachActivity, AddressBookSearchActivity.class);
                intent.putExtra(EXTRA_BEAN_LIST, mGroupBean);
                intent.putExtra(EXTRA_SEARCH_FROM, true);
                intent.putExtra("EXTRA_SEARCH_IS_PARENT_ID", isParentIdSelect);
                intent.putExtra(IS_CAN_SELECT_SELF, canCheckSelf);
                intent.putExtra(IS_SINGLE_SELECT, isSingleSelect);
                mAttachActivity.startActivityForResult(intent, SelectStaffActivity.ADD_STAFF_SEARCH);
            } else {
                Intent intent = new Intent(mAttachActivity, AddressBookSearchActivity.class);
                startActivity(intent);
            }
        }
    }

    /**
     * Any comparison involving "@" or "#" is decided before the natural string order. For example,
     * compare("B","#") returns -1 and compare("#","B") returns 1, so "#" sorts after every letter.
     */
    private class PinyinFirstComparator implements Comparator<String> {

        @Override
        public int compare(String o1, String o2) {
            if (o1.equals("@") || o2.equals("#")) {
                return -1;
            } else if (o1.equals("#") || o2.equals("@")) {
                return 1;
            } else {
                return o1.compareTo(o2);
            }
        }
    }

    /**
     * Reads the group from the host's intent and marks picker mode when the host is
     * SelectStaffActivity; in picker mode a missing intent group falls back to the activity's own
     * group item.
     */
    private void initSelectStaff() {
        mGroupBean = mAttachActivity.getIntent().getParcelableExtra(EXTRA_GROUP_BEAN);
        if (mAttachActivity instanceof SelectStaffActivity) {
            isSelectStaff = true;
        }
        if (mGroupBean == null && isSelectStaff) {
            mGroupBean = ((SelectStaffActivity) mAttachActivity).getGroupItem();
        }
    }

    /**
     * Closes the Realm opened in onActivityCreated; no database query should run after this point.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        DBHelper.closeRealm(realm);
    }
}
