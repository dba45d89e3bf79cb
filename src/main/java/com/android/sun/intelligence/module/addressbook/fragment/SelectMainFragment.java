/*
 * Shows the start page for picking contacts: a header of entry rows (group chat, VIP, company,
 * project, external, input) above a list of recent contacts with a letter side bar and a
 * total-count row. onActivityCreated reads the selection options from the arguments and finds the
 * views. If the local ContactDetailBean table is empty, it fetches data on a worker thread and
 * waits for the main-thread handler, which stores the data in Realm and then calls initData;
 * otherwise it calls initData at once. initData resolves the preselected ids, gathers recent
 * contacts and decides where the header and count go. Header clicks go to mHeaderClickListener and
 * list events go to mClickListener, while the one Realm instance is shared by every query here and
 * closed in onDestroy.
 */
package com.android.sun.intelligence.module.addressbook.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.sun.R;
import com.android.sun.intelligence.base.fragment.BaseFragment;
import com.android.sun.intelligence.module.addressbook.activity.AddressBookSearchActivity;
import com.android.sun.intelligence.module.addressbook.activity.SelectStaffActivity;
import com.android.sun.intelligence.module.addressbook.bean.AddressBookBaseBean;
import com.android.sun.intelligence.module.addressbook.bean.ContactDetailBean;
import com.android.sun.intelligence.module.addressbook.bean.GroupItem;
import com.android.sun.intelligence.module.addressbook.bean.PersonCardBean;
import com.android.sun.intelligence.module.addressbook.bean.SelectStaffBean;
import com.android.sun.intelligence.module.addressbook.bean.StaffBean;
import com.android.sun.intelligence.module.addressbook.interfaces.OnAddressMainItemClickListener;
import com.android.sun.intelligence.module.addressbook.interfaces.OnOrganizationClickListener;
import com.android.sun.intelligence.module.addressbook.utils.AddressBookHttp;
import com.android.sun.intelligence.module.addressbook.utils.AddressBookUtil;
import com.android.sun.intelligence.module.addressbook.views.AddressBookBaseListView;
import com.android.sun.intelligence.module.addressbook.views.OrganizationListView;
import com.android.sun.intelligence.module.addressbook.views.sortList.SideBar;
import com.android.sun.intelligence.orm.DBHelper;
import com.android.sun.intelligence.utils.HttpUtils;
import com.android.sun.intelligence.utils.ListUtils;
import com.android.sun.intelligence.utils.SPAgreement;
import com.android.sun.intelligence.utils.ToastManager;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 选择联系人主页
 */
public class SelectMainFragment extends BaseFragment implements View.OnClickListener,OnOrganizationClickListener{
    /**
     * Title above the recent-contact rows; initData hides it when there are no recent contacts.
     */
    private TextView leastTitle;
    private FragmentActivity mAttachActivity;
    private AddressBookUtil mAddressBookUtil;
    private AddressBookHttp mAddressBookHttp;
    private View mFragmentLayoutView;
    private SPAgreement spAgreement;
    private TextView groupChatItem,vipItem, projectItem, companyItem,externalItem,inputItem;
    /**
     * Holds the recent contacts; in that case headerView and the count footer are attached to it
     * as well.
     */
    public OrganizationListView mOrganizationListView;
    private OnAddressMainItemClickListener mHeaderClickListener;
    private OnOrganizationClickListener mClickListener;
    private Realm realm;
    private ViewGroup headerViewGroup;
    private ViewGroup searchBtn;
    /**
     * Recent contacts built by getLeastData; initData replaces it with a new empty list before
     * each fill.
     */
    private List<AddressBookBaseBean> leastStaffBeans;
    /**
     * Argument keys read in onActivityCreated; absent arguments leave every flag false and
     * selectType null.
     */
    public static final String EXTRA_GROUP_LIST ="EXTRA_GROUP_LIST";
    public static final String IS_SELECT_INPUT ="IS_SELECT_INPUT";
    public static final String SELECT_TYPE ="SELECT_TYPE";
    public static final String IS_SINGLE_SELECT ="is_single_select";
    public static final String IS_SELECT_VIP ="is_select_vip";
    public static final String IS_SELECT_GROUP_CHAT ="IS_SELECT_GROUP_CHAT";
    private static final String EXTRA_GROUP_BOOLEAN="EXTRA_GROUP_BOOLEAN";
    private boolean isSelectInPut;
    /**
     * Names the ContactDetailBean field ("busId", "userId" or "userName") that selection ids refer
     * to; any other value matches nothing in getHasList or onItemClick.
     */
    private String selectType;
    private boolean isSingleSelect;
    /**
     * Preselected contacts resolved from hasImportList by getHasList; it stays null when
     * hasImportList is empty.
     */
    private ArrayList<AddressBookBaseBean> hasList;
    private boolean hasProject;
    private boolean hasOther;
    /**
     * When true, the VIP entry is hidden in the header and left out of getMainList.
     */
    private boolean isSelectVip=false;
    private boolean hasVip;
    private boolean isSelectGroupChat;
    private View headerView;
    /**
     * Count footer view, kept so setFootMemberCount can remove and re-add the same instance.
     */
    private View mFooterView;
    /**
     * Ids of contacts that were already chosen, in the form named by selectType.
     */
    private List<String> hasImportList;

    /**
     * frameLayout receives headerView and frameLayout2 the total count, used only when there are
     * no recent contacts.
     */
    private FrameLayout frameLayout,frameLayout2;
    private TextView dialog;
    private SideBar sideBar;
    private PinyinFirstComparator pinyinComparator;

    /**
     * Orders index letters with "@" first and "#" last and everything else by String order, e.g.
     * compare("@","A") is -1, compare("B","#") is -1 and compare("#","A") is 1.
     */
    private class PinyinFirstComparator implements Comparator<String> {
        @Override
        public int compare(String o1, String o2) {
            if (o1.equals("@") || o2.equals("#")) {
                return -1;
            } else if (o1.equals("#") || o2.equals("@")) {
                return 1;
            }
            return o1.compareTo(o2);
        }
    }
    /**
     * Returns an instance with no arguments; callers set options through setArguments, otherwise
     * all flags stay at their defaults.
     */
    public static SelectMainFragment getInstance() {
        return new SelectMainFragment();
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container.
        mFragmentLayoutView = inflater.inflate(R.layout.select_main_list_layout, container, false);
        return mFragmentLayoutView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mAttachActivity = getActivity();
        realm = DBHelper.getInstance(mAttachActivity).getModuleRealm();
        spAgreement = SPAgreement.getInstance(mAttachActivity);
        mAddressBookUtil = AddressBookUtil.getInstance(mAttachActivity, false);
        // The handler is passed in so both HTTP responses come back as messages on the main
        // thread.
        mAddressBookHttp = new AddressBookHttp(mAttachActivity, handler);
        pinyinComparator = new PinyinFirstComparator();
        Bundle extras = getArguments();
        if (extras != null) {
            // Unchecked cast; the caller must put a serializable List of String ids under this
            // key.
            hasImportList =  (List<String>) extras.getSerializable(EXTRA_GROUP_LIST);
            isSelectInPut = extras.getBoolean(IS_SELECT_INPUT);
            selectType= extras.getString(SELECT_TYPE);
            isSingleSelect =extras.getBoolean(IS_SINGLE_SELECT);
            isSelectVip =extras.getBoolean(IS_SELECT_VIP);
            isSelectGroupChat=extras.getBoolean(IS_SELECT_GROUP_CHAT);
        }
        // Views must be found before initSideBar and the search listener use them.
        initView();
        initSideBar();
        searchBtn.setOnClickListener(this);
        // An empty contact table is treated as a first run and data is fetched from the server;
        // offline, only a toast is shown and the list stays empty.
        RealmResults<ContactDetailBean> contactDetailBeans = realm
                .where(ContactDetailBean.class).findAll();
        if (ListUtils.isEmpty(contactDetailBeans)) {
            if (HttpUtils.isConnect(mAttachActivity)) {
                // The dialog is closed at the end of initData once the handler has stored the
                // data.
                showProgressDialog(R.string.being_load);
                firstLoadingData();
            } else {
                ToastManager.showShort(mAttachActivity, "处于离线状态，请检查您的网络");
            }
        } else {
            initData();
        }
    }

    /**
     * Shows the side bar only when every item is a staff entry and there are at least 8, e.g. 7
     * staff hide it and 8 show it with letters; a list with any non-staff item leaves the side bar
     * as it was.
     */
    private void setList(List<AddressBookBaseBean> list) {
        boolean isAllStaffBean = true;
        for (int i = 0; i < list.size(); i++) {
            if (!list.get(i).isStaff()) {
                isAllStaffBean = false;
            }
        }
        if (isAllStaffBean) {
            if (list.size() >= 8) {
                sideBar.setVisibility(View.VISIBLE);
                setSideBarData(list);
            } else {
                sideBar.setVisibility(View.GONE);
            }
        }
        mOrganizationListView.setList(list);
    }

    /**
     * Builds the index from the upper-cased first pinyin letter of each staff, dropping duplicates
     * and empty pinyin, sorts it and adds "☆" in front and "#" at the end, e.g. "zhang", "li",
     * "liu" give ☆, L, Z, #. Every item is cast to StaffBean, so only setList, which checks that,
     * should call it.
     */
    private void setSideBarData(List<AddressBookBaseBean> list) {
        List<String> letterList = new ArrayList<>();
        String alpha;
        for (AddressBookBaseBean base : list) {
            String pinyin = ((StaffBean) base).getNamePinYin();
            if (!TextUtils.isEmpty(pinyin)) {
                alpha = pinyin.substring(0, 1).toUpperCase();
                if (letterList.contains(alpha))
                    continue;
                letterList.add(alpha);
            }
        }
        Collections.sort(letterList, pinyinComparator);
        // Two extra slots hold the fixed "☆" and "#" entries.
        String[] alphaArray = new String[letterList.size() + 2];
        alphaArray[0] = "☆";
        alphaArray[letterList.size() + 1] = "#";
        for (int k = 0; k < letterList.size(); k++) {
            alphaArray[k + 1] = letterList.get(k);
        }
        // SideBar.letters is static, so this index is shared by every SideBar.
        SideBar.letters = alphaArray;
    }
    private void initSideBar() {
        sideBar.setTextView(dialog);
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @SuppressLint("NewApi")
            @Override
            public void onTouchingLetterChanged(String s) {
                // The list maps the touched letter to its first row; -1 means no row starts with
                // that letter, so nothing scrolls.
                int position = mOrganizationListView.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    mOrganizationListView.setSelection(position);
                }
            }
        });
    }

    /**
     * 第一次加载数据
     */
    private void firstLoadingData() {
        // Network calls run off the main thread, one after the other: structure first, then the
        // contact data, each reporting back through the handler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                mAddressBookHttp.httpGetMainStructure();
                mAddressBookHttp.httpGetMainData();
            }
        }).start();
    }
    private void initView() {
        frameLayout = (FrameLayout) mFragmentLayoutView.findViewById(R.id.id_framelayout);
        frameLayout2 = (FrameLayout) mFragmentLayoutView.findViewById(R.id.id_framelayout_two);
        // Inflated with no parent so initData can put it either into frameLayout or into the list
        // as a header.
        headerView = View.inflate(getContext(),R.layout.select_main_head_group_layout,null);
        inputItem= (TextView)headerView.findViewById(R.id.input_item);
        groupChatItem = (TextView) headerView.findViewById(R.id.group_chat_item);
        vipItem = (TextView) headerView.findViewById(R.id.vip_item);
        companyItem = (TextView) headerView.findViewById(R.id.company_item);
        projectItem = (TextView) headerView.findViewById(R.id.project_item);
        externalItem = (TextView) headerView.findViewById(R.id.external_item);
        leastTitle=(TextView)headerView.findViewById(R.id.least_person_header);
        mOrganizationListView = (OrganizationListView) mFragmentLayoutView.findViewById(R.id.organization_fragment_listView);
        searchBtn = (ViewGroup) mFragmentLayoutView.findViewById(R.id.header_search);
        sideBar= (SideBar) mFragmentLayoutView.findViewById(R.id.sidrbar);
        dialog=(TextView) mFragmentLayoutView.findViewById(R.id.dialog);
    }

    /**
     * 更新数据
     */
    private void initData() {
        // hasList must exist before setSelectList below marks those contacts.
        if (!ListUtils.isEmpty(hasImportList)) {
            getHasList();
        }
        leastStaffBeans = new ArrayList<>();
        getLeastData();
        // The VIP entry is shown only when VIP selection is off; the same rule decides its
        // getMainList entry.
        if (!isSelectVip){
            vipItem.setVisibility(View.VISIBLE);
            vipItem.setOnClickListener(this);
        }else {
            vipItem.setVisibility(View.GONE);
        }
        // The group-chat entry appears only when the caller asked for it.
        if (isSelectGroupChat){
            groupChatItem.setVisibility(View.VISIBLE);
            groupChatItem.setOnClickListener(this);
        }else {
            groupChatItem.setVisibility(View.GONE);
        }
        projectItem.setVisibility(View.VISIBLE);
        projectItem.setOnClickListener(this);
        externalItem.setVisibility(View.VISIBLE);
        externalItem.setOnClickListener(this);
        // The input entry appears only when requested and matches the SELECT_INPUT entry of
        // getMainList.
        if (isSelectInPut){
            inputItem.setVisibility(View.VISIBLE);
            inputItem.setOnClickListener(this);
        }else {
            inputItem.setVisibility(View.GONE);
        }
        companyItem.setOnClickListener(this);
        // The list is static: no paging and no pull to refresh.
        mOrganizationListView.setCanLoadMore(false);
        mOrganizationListView.setCanRefresh(false);
        mOrganizationListView.setOnOrganizationClickListener(this);
        mOrganizationListView.setIsSingleSelect(isSingleSelect);
        mOrganizationListView.setSelectType(selectType);
        if (!ListUtils.isEmpty(hasImportList)) {
            mOrganizationListView.setSelectList(hasList);
        }
        leastTitle.setVisibility(View.VISIBLE);
        // Turns on selection mode, so rows carry check boxes.
        mOrganizationListView.setSelectStaff(true);
        //最近联系人
        if (ListUtils.isEmpty(leastStaffBeans)) {
            frameLayout2.setVisibility(View.VISIBLE);
            mOrganizationListView.setVisibility(View.GONE);
            leastTitle.setVisibility(View.GONE);
            frameLayout.addView(headerView);
            RealmResults<ContactDetailBean> contactDetailBeans = realm
                    .where(ContactDetailBean.class).findAll();
            View view = LayoutInflater.from(mAttachActivity).inflate(R.layout.member_count__person_layout, null);
            TextView count = (TextView) view.findViewById(R.id.member_count);
            count.setText("共" + contactDetailBeans.size() + "人");
            frameLayout2.addView(view);
        } else {
            frameLayout2.setVisibility(View.GONE);
            leastTitle.setVisibility(View.VISIBLE);
            mOrganizationListView.setVisibility(View.VISIBLE);
            mOrganizationListView.addHeaderView(headerView);
            setList(leastStaffBeans);
            setFootMemberCount();
        }
        // Closes the dialog opened before firstLoadingData.
        dismissProgressDialog();
    }

    /**
     * Looks up each imported id by the field selectType names and takes the first match; ids with
     * no match are skipped, so hasList may be shorter than hasImportList.
     */
    private void getHasList(){
        hasList=new ArrayList<>();
       for(String item:hasImportList){
           ContactDetailBean contactDetailBean = null;
           switch (selectType) {
               case "busId": {
                   contactDetailBean = realm
                           .where(ContactDetailBean.class)
                           .equalTo("busId", item).findFirst();
               }
               break;
               case "userId": {
                   contactDetailBean = realm
                           .where(ContactDetailBean.class)
                           .equalTo("userId", item).findFirst();
               }
               break;
               case "userName": {
                   contactDetailBean = realm
                           .where(ContactDetailBean.class)
                           .equalTo("userName", item).findFirst();

               }
               break;
           }
           if (contactDetailBean!=null){
              // Built already selected (true), with id, company flag and pinyin left null, unlike
              // the entries made in getLeastData.
              StaffBean  staff = new StaffBean(null,
                      contactDetailBean.getRealName(), contactDetailBean.getUserName(),
                      true, null, contactDetailBean.getIsVip(),
                      contactDetailBean.getHeadUrl(), contactDetailBean.getBusId(),
                      contactDetailBean.getSex(), null, contactDetailBean.getRoleName(),
                      contactDetailBean.getSourceFrom(), contactDetailBean.getUserId(),0);
              hasList.add(staff);
           }

       }
    }

    /**
     * Shows "共N人" with N the size of the ContactDetailBean table as the list footer, and adds no
     * footer when N is 0, e.g. 120 contacts give "共120人". A new view is inflated when none exists
     * yet or the list has no footer.
     */
    private void setFootMemberCount() {
        RealmResults<ContactDetailBean> contactDetailBeans = realm
                .where(ContactDetailBean.class).findAll();
        if (mFooterView == null || mOrganizationListView.getFooterViewsCount() == 0) {
            mFooterView = LayoutInflater.from(mAttachActivity).inflate(R.layout.member_count__person_layout, null);
        }
        View view = mFooterView;
        TextView count = (TextView) view.findViewById(R.id.member_count);
        int number = contactDetailBeans.size();
        if (mOrganizationListView.getFooterViewsCount() == 0) {
            if (number != 0) {
                count.setText("共" + number + "人");
                mOrganizationListView.addFooterView(view);
            }
        } else {
            // When a footer is present it is re-added with new text only if removal succeeded,
            // that is, when the present footer is mFooterView.
            if (mOrganizationListView.removeFooterView(view)) {
                if (number != 0) {
                    count.setText("共" + number + "人");
                    mOrganizationListView.addFooterView(view);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending messages are dropped first so the handler cannot touch views or Realm after
        // destruction.
        handler.removeCallbacksAndMessages(null);
        DBHelper.closeRealm(realm);
    }

    /**
     * 获取最近联系人列表
     */
    public void getLeastData() {
        // Recent contacts are PersonCardBean rows flagged isRecentContact, each joined to
        // ContactDetailBean by userName; cards with no matching detail are dropped.
        RealmResults<PersonCardBean> personCardRealmResults = realm
                .where(PersonCardBean.class)
                .equalTo("isRecentContact", true).findAll();
        ContactDetailBean contactDetailBean;
        for (PersonCardBean personCardBean : personCardRealmResults) {
            contactDetailBean = realm.where(ContactDetailBean.class)
                    .equalTo("userName", personCardBean.getUserName())
                    .findFirst();
            if (contactDetailBean != null) {
                StaffBean staff = new StaffBean(
                        contactDetailBean.getStrId(),
                        contactDetailBean.getRealName(),
                        contactDetailBean.getUserName(),
                        true, contactDetailBean.getIsCompanyUser(),
                        contactDetailBean.getIsVip(),
                        contactDetailBean.getHeadUrl(),
                        contactDetailBean.getBusId(),
                        contactDetailBean.getSex(),
                        contactDetailBean.getPinyin(),
                        contactDetailBean.getRoleName(),
                        contactDetailBean.getSourceFrom(),
                        contactDetailBean.getUserId(),0);
                // Marks a contact as selected when the host activity's current selection has the
                // same userName; the host must be a SelectStaffActivity or the cast throws
                // ClassCastException.
                for(SelectStaffBean bean:((SelectStaffActivity) getActivity()).getSelectStaffList()){
                    if (bean.getStaffBean().getUserName().equals(contactDetailBean.getUserName())) {
                        staff.setSelected(true);
                    }
                }
                leastStaffBeans.add(staff);
            }

        }
    }

    /**
     * 主页的点击方法
     * @param headerListener 顶部项点击
     */
    public void setOnAddressMainItemClickListener(OnAddressMainItemClickListener headerListener) {
        // Must be set before the header rows are tapped, because onClick calls it without a null
        // check.
        mHeaderClickListener = headerListener;

    }

    /**
     * Receives the check-box and item events this fragment forwards.
     */
    public void setOnOrganizationClickListener(OnOrganizationClickListener listener) {
        mClickListener = listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_search:// 搜索
                Intent intent = new Intent(mAttachActivity,
                        AddressBookSearchActivity.class);
                intent.putExtra("EXTRA_SEARCH_FROM", true);
                // Started from the activity, so the result reaches SelectStaffActivity under
                // ADD_STAFF_SEARCH.
                mAttachActivity.startActivityForResult(intent,SelectStaffActivity.ADD_STAFF_SEARCH);
                break;
            case R.id.input_item:
            case R.id.external_item:
            case R.id.project_item:
            case R.id.group_chat_item:
            case R.id.vip_item:
            case R.id.company_item:
                // The listener tells the entries apart by the clicked view's id.
                mHeaderClickListener.onMainItemClick(v);
                break;
            default:
                break;
        }
    }

    /**
     * Builds the entry targets keyed by AddressBookUtil codes, with 3 to 5 entries: company
     * (current company from SPAgreement), project and external are always there, while input and
     * VIP follow the same flags as the header. Group chat has no entry.
     */
    public Map<Integer, AddressBookBaseBean> getMainList(){
        Map<Integer, AddressBookBaseBean> map = new HashMap<Integer, AddressBookBaseBean>();
        if (isSelectInPut){
            GroupItem groupItem=new GroupItem(String.valueOf(AddressBookUtil.SELECT_INPUT),
                    "选择一个群聊", null,null, false,null,null,null,
                   AddressBookUtil.SELECT_INPUT);
            map.put(AddressBookUtil.SELECT_INPUT,groupItem);
        }
        if (!isSelectVip){
            GroupItem groupItem = new GroupItem(String.valueOf(AddressBookUtil.MY_IMPORTANT),
                    "重要联系人", null,
                    null, false,null,null,null,
                    AddressBookUtil.MY_IMPORTANT);
            map.put(AddressBookUtil.MY_IMPORTANT, groupItem);
        }
            GroupItem groupItem2 = new GroupItem(spAgreement.getCurCompanyId(), spAgreement.getCurCompanyName(), null, "3", false,null,null,null,
                    AddressBookUtil.MY_CONTACTS);
            map.put(AddressBookUtil.MY_CONTACTS, groupItem2);
        GroupItem groupItem3 = new GroupItem(String.valueOf(AddressBookUtil.MY_PROJRECT), "项目通讯录", null, "4", false,
                null,null,null,AddressBookUtil.MY_PROJRECT);
        map.put(AddressBookUtil.MY_PROJRECT, groupItem3);
        GroupItem groupItem1 = new GroupItem(String.valueOf(AddressBookUtil.MY_EXRERNAL), "外部联系人", null, "1", false,
                null,null,null,AddressBookUtil.MY_EXRERNAL);
        map.put(AddressBookUtil.MY_EXRERNAL, groupItem1);
        return map;
    }

    @Override
    public void onCheckBoxClick(AddressBookBaseListView listView, View v, AddressBookBaseBean baseBean) {
         if (mClickListener!=null){
             // Forwards with this fragment's list rather than the listView argument.
             mClickListener.onCheckBoxClick(mOrganizationListView,v,baseBean);
         }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position,
                            long id) {
        // Rows at or past the end of the data, such as the footer, are ignored.
        if (position >= mOrganizationListView.getDataList().size()) {
            return;
        }
        AddressBookBaseBean baseBean = mOrganizationListView.getBaseBean(position);
        StaffBean staffBean = (StaffBean) baseBean;
        // Entries with no user name are ignored and not forwarded.
        if (TextUtils.isEmpty(staffBean.getUserName())) {
            return;
        }
        if (baseBean.isStaff()) {
            Object tag = view.getTag();
            // A row tap clicks its check box so the selection logic runs in one place. It is
            // skipped when the id is preselected or equals getUserName(); e.g. with selectType
            // "userId" and hasList holding "u1", tapping u1 does not toggle it.
            if (tag != null && tag instanceof AddressBookBaseListView.ViewHolder) {
               // Ids of the preselected contacts, in the form selectType names, compared with id1
               // below.
               List<String>  hasStaff=new ArrayList<>();
                if (!ListUtils.isEmpty(hasList)){
                    for (AddressBookBaseBean bookBaseBean : hasList) {
                        switch (selectType){
                            case "busId":{
                                hasStaff.add(((StaffBean)bookBaseBean).getBusId());
                            }
                            break;

                            case "userId":{
                                hasStaff.add(((StaffBean)bookBaseBean).getUserId());
                            }
                            break;

                            case "userName":{
                                hasStaff.add(((StaffBean)bookBaseBean).getUserName());
                            }
                            break;
                        }
                    }
                }
                String id1=null;
                switch(selectType){
                    case "busId":
                    {
                        id1=staffBean.getBusId();
                    }
                    break;
                    case "userId":
                    {
                        id1=staffBean.getUserId();
                    }
                    break;
                    case "userName":
                    {
                        id1=staffBean.getUserName();
                    }
                    break;
                }
                if (!hasStaff.contains(id1)&&!id1.equals(getUserName()))
                    ((AddressBookBaseListView.ViewHolder) tag).mCheckBoxIV
                            .performClick();
            }
        }
        // Forwarded whether or not the check box was toggled; mClickListener must be set, as there
        // is no null check.
        mClickListener.onItemClick(adapterView,view,position,id);
    }

    /**
     * Lets callers reach a row view by its tag, e.g. to update its check box.
     */
    public View findViewWithTag(Object tag) {
        return mOrganizationListView.findViewWithTag(tag);
    }

    /**
     * Bound to the main looper, so Realm, opened on the main thread, and the views are used from
     * the thread that owns them.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case AddressBookHttp.REQUEST_ADDRESS_MAIN_STRUCTURE:
                    String json = msg.obj.toString();
                    // Stores the company structure from the JSON through the util and spAgreement.
                    mAddressBookUtil.getMianStructure(spAgreement, json);

                    break;
                case AddressBookHttp.REQUEST_ADDRESS_MAIN_LIST:
                    JSONObject param = (JSONObject) msg.obj;
                    // Skips the update if Realm is missing or already closed.
                    if (realm == null || realm.isClosed()) {
                        break;
                    }
                    // initData runs inside the open transaction, after getMainData has written, so
                    // its queries see the new rows; both are committed together.
                    realm.beginTransaction();
                    mAddressBookUtil.getMainData(realm, param);
                    initData();
                    realm.commitTransaction();

                    // Records when the local contact data was last updated.
                    spAgreement.putLong("last_update_DB_data", System.currentTimeMillis());
                    break;
            }
        }

        ;
    };
}
