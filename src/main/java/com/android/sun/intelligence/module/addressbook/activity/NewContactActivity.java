/*
 * Shows incoming contact requests and lets the user accept them. Each onResume clears the
 * pending-request flag and its notification, empties personList and asks AddressBookHttp for the
 * list. The reply arrives on the main-thread handler, which stores each request in Realm, appends
 * it to personList and refreshes the recycler view, hint and count. Tapping agree on a row sends
 * an accept request for that row if it is at most 15 whole days old and the device is online. The
 * handler's reply then marks the matching stored row and the in-memory bean as status 1. The Realm
 * opened in onCreate is closed in onDestroy, and the handler ignores replies after that.
 */
package com.android.sun.intelligence.module.addressbook.activity;

import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.sun.R;
import com.android.sun.im.smack.IMReceivedMsgObservable;
import com.android.sun.intelligence.base.activity.CommonAfterLoginActivity;
import com.android.sun.intelligence.module.addressbook.bean.ContactApplyBean;
import com.android.sun.intelligence.module.addressbook.utils.AddressBookHttp;
import com.android.sun.intelligence.module.addressbook.views.NewContactRecyclerView;
import com.android.sun.intelligence.orm.DBHelper;
import com.android.sun.intelligence.utils.HttpUtils;
import com.android.sun.intelligence.utils.JSONUtils;
import com.android.sun.intelligence.utils.ListUtils;
import com.android.sun.intelligence.utils.SPAgreement;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新的联系人
 */
public class NewContactActivity extends CommonAfterLoginActivity  implements NewContactRecyclerView.AgreeClickListener{
    /**
     * Backing list for the recycler view. agreeClick indexes it by adapter position, so it must
     * stay in the same order as the list passed to setList.
     */
    private List<ContactApplyBean> personList;
    private Realm realm;
    private ViewGroup mFragmentContainer;

    private TextView mSumText ;
    private SPAgreement spAgreement;
    private NewContactRecyclerView contactRV;
    private TextView mHintIV;
    private AddressBookHttp  mAddressBookHttp;
    /**
     * The row last tapped. The handler uses its id to find the stored row when the accept reply
     * comes in, so it must be set before httpDealApplyUser is called.
     */
    private ContactApplyBean clickBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_contact);
        personList = new ArrayList<>();
        realm = DBHelper.getInstance(this).getModuleRealm();
        // The handler field is initialised when the instance is constructed, before onCreate runs,
        // so it already exists when it is handed to AddressBookHttp here.
        mAddressBookHttp = new AddressBookHttp(this, handler);
        spAgreement = SPAgreement.getInstance(this);
        spAgreement.saveAddRequestState(false);
        NotificationManager nm =(NotificationManager)getSystemService(NOTIFICATION_SERVICE);
        nm.cancel(IMReceivedMsgObservable.ID_ADD_USER);
        initView();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        spAgreement.saveAddRequestState(false);
        NotificationManager nm =(NotificationManager)getSystemService(NOTIFICATION_SERVICE);
        nm.cancel(IMReceivedMsgObservable.ID_ADD_USER);
        // The reply handler appends with addAll, so the list is cleared before each reload;
        // otherwise the entries would double on every resume.
        personList.clear();
        mAddressBookHttp.httpGetNewCotactList();
    }

    @Override
    public void httpReLoadData() {
        mAddressBookHttp.httpGetNewCotactList();
    }

    /**
     * 联系人申请列表
     */
    private void initData() {
        // The recycler view is built in code and added to the container looked up in initView, so
        // initView must run first.
        contactRV = new NewContactRecyclerView(this);
        contactRV.setBackgroundColor(ContextCompat.getColor(this, R.color.color_white));
        mFragmentContainer.addView(contactRV);
        contactRV.setAgreeClickListener(this);



    }

    private void initView() {
        mFragmentContainer = (ViewGroup) findViewById(R.id.activity_base_fragmentContainer);
        mHintIV = (TextView) findViewById(R.id.activity_search_base_emptyHint);
        mSumText = (TextView) findViewById(R.id.bottom_sum);
        setTitle("新的联系人");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.origanization_main_item_menu, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.organization_main_menu_add) {
            startActivityForResult(new Intent(this, AddPersonActivity.class), 0);
        }
        return true;
    }


   /**
    * Passing true shows the count and the list and hides the hint; passing false does the reverse.
    */
   private void setResultView(Boolean hasData) {
        if (!hasData) {
            mSumText.setVisibility(View.GONE);
            mFragmentContainer.setVisibility(View.GONE);
            mHintIV.setVisibility(View.VISIBLE);
        }else {
            mSumText.setVisibility(View.VISIBLE);
            mFragmentContainer.setVisibility(View.VISIBLE);
            mHintIV.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DBHelper.closeRealm(realm);
    }

    @Override
    public void agreeClick(TextView v, int position) {
        if (!ListUtils.isEmpty(personList)) {
            clickBean = personList.get(position);
            // A request older than the window is refused locally with a toast, and no network call
            // is made.
            if (isCanClickAgree(clickBean.getCreateDate())) {
                if (HttpUtils.isConnect(this)) {
                    mAddressBookHttp.httpDealApplyUser(clickBean.getId(), 1);

                } else {
                    showShortToast("处于离线状态，请检查您的网络");
                }
            }else {
                showShortToast("该申请已过期，请主动添加对方");
            }
        }
    }


    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Replies that arrive after onDestroy has closed the Realm are dropped before any
            // database access.
            if (realm == null || realm.isClosed()) {
                return;
            }
            switch (msg.what) {
                case AddressBookHttp.REQUEST_ADDRESS_NEW_COTACT_LIST:
                    int statusCode = msg.arg1;
                    if (statusCode == 200) {
                        setHide();
                        String obj = msg.obj.toString();
                        // An empty body leaves the list and the count untouched and does not
                        // dismiss the progress dialog.
                        if (!TextUtils.isEmpty(obj)) {
                            try {
                                JSONObject jsonObject = new JSONObject(obj);
                              List<ContactApplyBean> mlist = JSONUtils.parseArray(jsonObject.getString("list"),  ContactApplyBean.class);
                                for (int i = 0; i < mlist.size(); i++) {
                                    ContactApplyBean bean = mlist.get(i);
                                    // A new bean is filled field by field from the parsed one and
                                    // written with insertOrUpdate, one transaction per request. A
                                    // stored row with the same primary key is overwritten.
                                    ContactApplyBean contactApplyBean = new ContactApplyBean();
                                    contactApplyBean.setUserId(bean.getUserId());
                                    contactApplyBean.setCreateDate(bean.getCreateDate());
                                    contactApplyBean.setCreateDateFmt(bean.getCreateDateFmt());
                                    contactApplyBean.setId(bean.getId());
                                    contactApplyBean.setToUserId(bean.getToUserId());
                                    contactApplyBean.setUserName(bean.getUserName());
                                    contactApplyBean.setUserRealName(bean.getUserRealName());
                                    contactApplyBean.setHeadURL(bean.getHeadURL());
                                    contactApplyBean.setEntName(bean.getEntName());
                                    contactApplyBean.setStatus(bean.getStatus());


                                    realm.beginTransaction();
                                    realm.insertOrUpdate(contactApplyBean);
                                    realm.commitTransaction();
                                }

                                // The list shows the parsed beans, not the stored copies, and
                                // agreeClick later reads these same beans.
                                personList.addAll(mlist);
                                // An empty "list" array switches to the hint view, while the count
                                // text is still set, to zero.
                                setResultView(ListUtils.isEmpty(personList) ? false : true);
                                contactRV.setList(personList);
                                mSumText.setText(getString(R.string.format_newContactNum,ListUtils.getCount(personList)));
                                dismissProgressDialog();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    } else {
                        setFailRefresh();
                        dismissProgressDialog();
                        Log.d("NewContactActivity", "statusCode ========" + String.valueOf(statusCode));
                    }
                    break;
                case AddressBookHttp.REQUEST_ADDRESS_DEAL_APPLY_USER:
                    int code = msg.arg1;
                    if (code == 200) {
                        realm.beginTransaction();
                        // Every stored request is scanned inside one transaction, and the one
                        // whose id equals the tapped row's id gets status 1.
                        RealmResults<ContactApplyBean> applyApplyBeens = realm.where(ContactApplyBean.class).findAll();
                        for (ContactApplyBean bean: applyApplyBeens) {
                            if (bean.getId().equals(clickBean.getId())) {
                                // clickBean is an element of personList, so updating it changes
                                // that list entry, and the setList call below redraws the row with
                                // its new status.
                                clickBean.setStatus(1);
                                bean.setStatus(1);
                                realm.insertOrUpdate(bean);
                            }
                        }
                        realm.commitTransaction();
                        contactRV.setAgree(true);
                        contactRV.setList(personList);
                        showShortToast("已添加到外部联系人");
                    }
                    break;
            }
        }
    };

    /**
     * 判断申请时间距今是否未超过15天
     * @param specifiedDay 需要判断的时间
     * @return 未超过15天返回true
     */
    private boolean isCanClickAgree(long specifiedDay) {
        boolean b = true;
        Date date = new Date(System.currentTimeMillis());
        long lastTime = date.getTime();
        // Counts whole days by integer division: 15 days 23 hours gives 15 and passes, 16 days
        // gives 16 and fails. A creation time in the future gives a negative value and passes.
        long diffDays = (lastTime - specifiedDay) / (24 * 60 * 60 * 1000);
        if (diffDays <= 15) {
            b = true;
        }else {
            b = false;
        }
        return b;

    }
}
