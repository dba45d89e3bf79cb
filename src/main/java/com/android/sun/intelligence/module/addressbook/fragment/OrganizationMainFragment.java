/*
 * Shows the enterprise address book's top-level list and keeps its Realm copy up to date. The list
 * is built from default categories into one shared cache list and drawn with group dividers and a
 * member-count footer. When the activity is created, the fragment decides whether to make a full
 * load or a VIP-only load. It bases this on whether Realm holds any contact and on the last-update
 * timestamp stored in preferences. Server replies come back through a main-looper Handler, which
 * writes full data to Realm in a transaction, redraws the list and stores the timestamp.
 * Pull-to-refresh repeats the full load, with `isRefresh` preventing overlapping requests.
 */
package com.android.sun.intelligence.module.addressbook.fragment;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.android.sun.R;
import com.android.sun.im.smack.IMReceivedMsgObservable;
import com.android.sun.intelligence.MyApplication;
import com.android.sun.intelligence.base.fragment.BaseLazyFragment;
import com.android.sun.intelligence.module.addressbook.activity.AddressBookSearchActivity;
import com.android.sun.intelligence.module.addressbook.activity.SelectStaffActivity;
import com.android.sun.intelligence.module.addressbook.bean.AddressBookBaseBean;
import com.android.sun.intelligence.module.addressbook.bean.ContactDetailBean;
import com.android.sun.intelligence.module.addressbook.bean.GroupItem;
import com.android.sun.intelligence.module.addressbook.interfaces.OnOrganizationClickListener;
import com.android.sun.intelligence.module.addressbook.interfaces.OnRefreshAndLoadListener;
import com.android.sun.intelligence.module.addressbook.utils.AddressBookHttp;
import com.android.sun.intelligence.module.addressbook.utils.AddressBookUtil;
import com.android.sun.intelligence.module.addressbook.views.AddressBookBaseListView;
import com.android.sun.intelligence.module.addressbook.views.AddressBookListView;
import com.android.sun.intelligence.orm.DBHelper;
import com.android.sun.intelligence.utils.HttpUtils;
import com.android.sun.intelligence.utils.SPAgreement;
import com.android.sun.intelligence.utils.ToastManager;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * 企业通讯录主目录
 */

public class OrganizationMainFragment extends BaseLazyFragment implements OnOrganizationClickListener, View.OnClickListener, OnRefreshAndLoadListener {

    /**
     * Preference flag checked in onResume. When it is true, the cached list is pushed to the view
     * again and the flag is reset to false.
     */
    public static final String CLICK_NEW_CONTACT = "CLICK_NEW_CONTACT";
    //上次更新数据库数据的时间
    public static final String LAST_UPDATE_DB_DATA = "last_update_DB_data";
    private View mFragmentLayoutView;
    /**
     * Single list instance that AddressBookUtil fills in place. The same object is rendered by
     * setList and by onResume, so it must never be reassigned.
     */
    private List<AddressBookBaseBean> mCacheList = new ArrayList<>();
    private AddressBookListView mBookListView;
    private SPAgreement spAgreement;
    //请求数据相关
    public AddressBookHttp mAddressBookHttp;
    //DBUtils
    public AddressBookUtil mAddressBookUtil;
    private Realm realm;
    private String entId;
    private String companyName;
    /**
     * Read in onActivityCreated, so it must be set before then. When true, it turns off
     * pull-to-refresh and every network load started by this fragment.
     */
    public boolean isSelectStaff = false;
    private FragmentActivity mAttachActivity;
    private ViewGroup searchBtn;
    private View mFooterView;


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The cast assumes that the row at every clickable position is a GroupItem.
        GroupItem baseBean = (GroupItem) mBookListView.getBaseBean(position);
        mAddressBookUtil.clickGroupItem(mAttachActivity,baseBean);
    }

    @Override
    public void onCheckBoxClick(AddressBookBaseListView view, View itemView, AddressBookBaseBean bean) {

    }

    public static OrganizationMainFragment getInstance() {
        return new OrganizationMainFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mFragmentLayoutView = inflater.inflate(R.layout.organization_main_fragment_layout, container, false);
        return mFragmentLayoutView;

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        mAttachActivity = getActivity();

        // These helpers are created before anything below uses them. The handler passed to
        // AddressBookHttp is where all request results arrive.
        realm = DBHelper.getInstance(mAttachActivity).getModuleRealm();
        spAgreement = SPAgreement.getInstance(mAttachActivity);
        mAddressBookUtil = AddressBookUtil.getInstance(mAttachActivity, false);
        mAddressBookHttp = new AddressBookHttp(mAttachActivity, handler);

        entId = spAgreement.getCurCompanyId();
        companyName = spAgreement.getCurCompanyName();

        searchBtn = (ViewGroup) mFragmentLayoutView.findViewById(R.id.header_search);
        mBookListView = (AddressBookListView) mFragmentLayoutView.findViewById(R.id.organization_main_fragment_listView);
        // The list's selected state depends only on the type of the host activity.
        if (mAttachActivity instanceof SelectStaffActivity) {
            mBookListView.setSelected(true);
        } else {
            mBookListView.setSelected(false);
        }
        mBookListView.setSelectStaff(isSelectStaff);
        if (!isSelectStaff) {
            mBookListView.setCanRefresh(true);
            mBookListView.setOnRefreshAndLoadListener(this);
        } else {
            mBookListView.setCanRefresh(false);
        }

        searchBtn.setOnClickListener(this);

        mBookListView.setCanLoadMore(false);
        mBookListView.setOnOrganizationClickListener(this);

        //每次都要查一下库，看一下是不是要更新。
        final ContactDetailBean bean = realm.where(ContactDetailBean.class).findFirst();
        //追加默认目录并展示
        mAddressBookUtil.addDefaultCategory(mCacheList, entId, companyName, realm);
        // Draws the default categories at once, before any network result arrives.
        setList(mCacheList);
        if (!isSelectStaff) {
            if (HttpUtils.isConnect(mAttachActivity)) { //可以联网
                // With the last update 49 hours ago, 49/24 gives 2, so a full load runs. With 47
                // hours, it gives 1, so only VIP data is requested.
                if (bean == null || isNeedToRefresh()) { //无本地数据或数据已过期，全量加载
                    showProgressDialog(R.string.being_load);
                    firstLoadingData(); //请求全量数据
                } else {
                    //本地数据有效，只更新VIP数据
                    onUserVisible();
                    // onUserVisible has just run and may already have started a full load because
                    // of a pending request. The VIP request is sent in either case.
                    refreshData();
                }
            }
        }
        super.onActivityCreated(savedInstanceState);
    }

    //请求VIP数据
    private void refreshData() {
        mAddressBookHttp.httpGetVipData();
    }

    private void firstLoadingData() {
        mAddressBookHttp.httpGetMainData();
    }

    /**
     * 有待处理的通讯录请求时，取消通知并重新加载全量数据
     */
    @Override
    public void onUserVisible() {
        // The flag is cleared before loading so that later visibility changes do not reload again.
        if (spAgreement.getDealRequest()) { //需要请求
            spAgreement.saveDealRequest(false);//标识请求已处理
            NotificationManager manager = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
            manager.cancel(IMReceivedMsgObservable.ID_ADD_USER_RESULT);
            if (!isSelectStaff) {
                if (HttpUtils.isConnect(mAttachActivity)) { //可以联网
                    showProgressDialog(R.string.being_load);
                firstLoadingData(); //请求全量数据
                }
            }

        }
    }

    //获取网络
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case AddressBookHttp.REQUEST_ADDRESS_MAIN_LIST: //收取通讯录数据
                    // Replies that arrive after onDestroy has closed the Realm are dropped,
                    // because opening a transaction on a closed Realm throws.
                    if (realm == null || realm.isClosed()) {
                        break;
                    }
                    // An arg1 of 200 counts as success. Any other value takes the failure branch,
                    // which still resets the refresh state and redraws the cached list.
                    if (msg.arg1 == 200) {
                        //收的服务器通讯录数据是全部数据（全量）
                        if(isRefresh){
                            isRefresh = false;
                            mBookListView.onRefreshComplete();
                        }
                        final JSONObject obj = (JSONObject) msg.obj;
                        //插入到realm
                        realm.beginTransaction();
                        // Parses the full response into Realm and refills mCacheList inside the
                        // open transaction. setList runs before the commit and counts contacts
                        // through that same transaction.
                        mAddressBookUtil.getMainData(realm, obj, mCacheList,entId,companyName);
                        dismissProgressDialog();
                        setList(mCacheList);
                        realm.commitTransaction();
                        // This timestamp is what isNeedToRefresh compares against on the next
                        // creation.
                        spAgreement.putLong(LAST_UPDATE_DB_DATA, System.currentTimeMillis());
                    } else {
                        if(isRefresh){
                            isRefresh = false;
                            mBookListView.onRefreshComplete();
                        }
                        dismissProgressDialog();
                        setList(mCacheList);
                        long currentTime = System.currentTimeMillis();
                        spAgreement.putLong(LAST_UPDATE_DB_DATA, currentTime);
                        ToastManager.showShort(mAttachActivity, "访问网络异常");
                    }
                    break;
                case AddressBookHttp.REQUEST_ADDRESS_MAIN_VIP_LIST: //收取通讯录VIP数据
                    // A non-200 status only shows a toast. The payload is still handed to the
                    // parser below.
                    if (msg.arg1 != 200) {
                        ToastManager.showShort(mAttachActivity, "访问网络异常");
                    }
                    // The payload is converted to a String and parsed on a new thread, so the main
                    // thread is not blocked. The worker receives only the string, not this
                    // fragment's Realm.
                    final String jsonString = msg.obj.toString();
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            mAddressBookUtil.getMainVipData(jsonString);
                        }
                    }).start();
                    dismissProgressDialog();
                    break;
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        //点击过新联系人后刷新列表
        if (spAgreement.getBoolean(CLICK_NEW_CONTACT, false)) {
            // Resets the data directly on the view without recomputing dividers or the footer.
            mBookListView.setList(mCacheList);
            spAgreement.putBoolean(CLICK_NEW_CONTACT, false);
        }
    }

    /**
     * Rebuilds the default categories into the cache and redraws them, the same way
     * onActivityCreated does.
     */
    private void SearchVipDataFromDB() {
        mAddressBookUtil.addDefaultCategory(mCacheList, entId, companyName, realm);
        setList(mCacheList);
    }

    /**
     * Finds the first enterprise group and the first project group, marks dividers at their
     * positions, sets the data and updates the footer.
     */
    private void setList(List<AddressBookBaseBean> list) {
        //非搜索、非选联系人状态下才需要绘制企业通讯录分组和项目通讯录分组
        int enterpriseIndex = 0; //企业通讯录分组下标
        int projectIndex = 0; //项目通讯录分组下标

        // Dividers are drawn only in normal browsing, not while searching or selecting staff.
        if (!mBookListView.isSearchStaff() && !mBookListView.isSelectStaff()) {
            //设置企业通讯录分组/项目通讯录分组 分割线

            for (int i = 0; i < list.size(); i++) {
                // Index 0 doubles as "not found", so a group at the very top gets no divider. For
                // example, enterprise at 3 and project at 7 give dividers at 3 and 7.
                if (list.get(i).getGroupType() == AddressBookUtil.MY_CONTACTS) { //当前分组是企业通讯录
                    enterpriseIndex = i;
                    break;
                }
            }
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getGroupType() == AddressBookUtil.MY_ITEM_PROJECT) { //当前分组是项目通讯录
                    projectIndex = i;
                    break;
                }
            }
            if (enterpriseIndex != 0) {
                //设置分组分割线
                mBookListView.setDividerIndex(enterpriseIndex, "企业通讯录");
            }

            if (projectIndex != 0) {
                //添加项目通讯录分割线
                mBookListView.addDividerIndex(projectIndex, "项目通讯录");
            }

        }

        //设置数据源并刷新
        mBookListView.setList(list);

        //设置脚部的成员数
        setFootMemberCount();
    }

    /**
     * 设置联系人数量数
     */
    private void setFootMemberCount() {
        // Counts every ContactDetailBean in Realm, not just the rows in the list.
        RealmResults<ContactDetailBean> all = realm.where(ContactDetailBean.class).findAll();
        // A new footer is inflated when none is attached. Otherwise the existing view is reused.
        if (mFooterView == null || mBookListView.getFooterViewsCount() == 0) {
            mFooterView = LayoutInflater.from(mAttachActivity).inflate(R.layout.member_count__person_layout, null);
        }
        View view = mFooterView;
        TextView memberCount = (TextView) view.findViewById(R.id.member_count);
        int size = all.size();
        // With no footer attached, it is added only when the count is non-zero. For example, 120
        // contacts show "共120人".
        if (mBookListView.getFooterViewsCount() == 0) {
            if (size != 0) {
                memberCount.setText("共" + size + "人");
                mBookListView.addFooterView(view);
            }
        } else {
            // The footer is re-added only if removing this view succeeded. If the count has
            // dropped to 0, the footer stays removed.
            if (mBookListView.removeFooterView(view)) {
                if (size != 0) {
                    memberCount.setText("共" + size + "人");
                    mBookListView.addFooterView(view);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_search: //点了搜索框
                startActivity(new Intent(mAttachActivity, AddressBookSearchActivity.class));
                break;
        }
    }

    /**
     * 是否超过两天了
     */
    private boolean isNeedToRefresh() {
        Date nowDate = new Date(System.currentTimeMillis());
        long lastTime = getLastRefreshTime();
        long beyond = nowDate.getTime() - lastTime;//超过了几个毫秒
        // 86,400,000 milliseconds. Integer division truncates, so 47 h 59 min still counts as 1
        // day.
        long DAY = 1000 * 60 * 60 * 24;
        long day = beyond / DAY;//超过了几天
        return day >= 2;
    }

    private long getLastRefreshTime() {
        return spAgreement.getLong(LAST_UPDATE_DB_DATA);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the Realm opened in onActivityCreated. The handler checks isClosed because
        // replies can still arrive after this.
        DBHelper.closeRealm(realm);
    }

    /**
     * Set in onRefresh and cleared in the handler on both success and failure, so the list's
     * refresh indicator is always finished.
     */
    private boolean isRefresh = false;
    @Override
    public void onRefresh() { //下拉刷新
        // Ignores further pulls while a full load is still outstanding.
        if (isRefresh) return;
        isRefresh = true;
        // The cache is cleared first so that addDefaultCategory does not add the categories twice.
        mCacheList.clear();
        mAddressBookUtil.addDefaultCategory(mCacheList, entId, companyName, realm);
        setList(mCacheList);
        showProgressDialog(R.string.being_load);
        firstLoadingData();
    }

    @Override
    public void onLoadMore() {

    }
}
