/*
 * Finds people to add by phone number. startSearch first queries the local Realm for
 * PersonCardBean rows whose mobile equals the key. It then maps each one, by userName, to a
 * ContactDetailBean and builds an AddSearchBean from it. A network lookup through AddressBookHttp
 * is made only when nothing matches locally and the device is online. Its reply reaches the
 * main-thread handler, which refills personList and switches between the result list and the empty
 * view. The Realm opened in onCreate is closed in onDestroy.
 */
package com.android.sun.intelligence.module.addressbook.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.android.sun.R;
import com.android.sun.intelligence.MyApplication;
import com.android.sun.intelligence.module.addressbook.base.SearchBaseActivity;
import com.android.sun.intelligence.module.addressbook.bean.AddSearchBean;
import com.android.sun.intelligence.module.addressbook.bean.ContactDetailBean;
import com.android.sun.intelligence.module.addressbook.bean.PersonCardBean;
import com.android.sun.intelligence.module.addressbook.utils.AddressBookHttp;
import com.android.sun.intelligence.module.addressbook.views.SearchContactRecyclerView;
import com.android.sun.intelligence.orm.DBHelper;
import com.android.sun.intelligence.utils.HttpUtils;
import com.android.sun.intelligence.utils.JSONUtils;
import com.android.sun.intelligence.utils.ListUtils;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * desc : 按手机号查找要添加的人员
 */

public class SearchAddPersonActivity extends SearchBaseActivity {

    /**
     * Sends the by-mobile request and reports back to handler.
     */
    private AddressBookHttp mAddressBookHttp;
    private SearchContactRecyclerView contactRV;
    /**
     * Rebuilt by every startSearch and cleared by each network reply, so the list shows the latest
     * search only.
     */
    private List<AddSearchBean> personList;
    /**
     * Opened in onCreate and used for every local lookup until onDestroy closes it.
     */
    private Realm realm;

    /**
     * Bound to the main looper, so the view changes below run on the UI thread whichever thread
     * posts the reply.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == AddressBookHttp.REQUEST_ADDRESS_SEARCH_TO_ADD_PERSON) {
                // Clears first, so any reply, including a failed one, replaces the earlier results
                // rather than adding to them.
                personList.clear();
                // Only an arg1 of 200 is parsed; any other value leaves the list empty.
                if (msg.arg1 == 200) {
                    JSONObject object = (JSONObject) msg.obj;
                    if (object != null) {
                        try {
                            // The reply's "list" field holds a JSON array string. A JSONException
                            // leaves the list empty, so the empty view appears.
                            ArrayList<AddSearchBean> list = JSONUtils.parseArray(object.getString("list"), AddSearchBean.class);
                            personList.addAll(list);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // The progress dialog and result views are updated on every reply, so a failed one
                // shows the empty view.
                dismissProgressDialog();
                setResultView(!ListUtils.isEmpty(personList));
                contactRV.setList(personList);
            }
        }
    };

    public static final String EXTRA_SEARCH_KEY = "EXTRA_SEARCH_KEY";

    @Override
    protected String getSearchType() {
        // Search history is keyed by this activity's local class name, so it is kept apart from
        // other search screens.
        return this.getLocalClassName();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The handler passed here is where request replies arrive.
        mAddressBookHttp = new AddressBookHttp(SearchAddPersonActivity.this, handler);
        contactRV = new SearchContactRecyclerView(this);
        contactRV.setBackgroundColor(Color.WHITE);
        addView(contactRV);
        mSearchET.setInputType(InputType.TYPE_CLASS_PHONE);//手机
        realm = DBHelper.getInstance(this).getModuleRealm();
        setSearchETHint(getString(R.string.search_add_contact));
        // An optional key given by the caller pre-fills the search box.
        String key = getIntent().getStringExtra(EXTRA_SEARCH_KEY);
        if (TextUtils.isEmpty(key)) {
            return;
        }
        setSearchKey(key);
    }

    @Override
    public void onSearch(EditText searchET, CharSequence s) {
        // A non-empty change starts a search at once. super then handles empty text by hiding the
        // results.
        if (!TextUtils.isEmpty(s)) {
            startSearch(searchET, s.toString());
        }
        super.onSearch(searchET, s);
    }

    @Override
    protected void startSearch(View clickView, String key) {
        if (TextUtils.isEmpty(key)) {
            // An empty key clears the results and makes no request.
            contactRV.setList(null);
            return;
        } else {
            //先从本地数据库查找
            RealmResults<PersonCardBean> realmList = search(realm, key);
            personList = new ArrayList<>();
            for (PersonCardBean person : realmList) {
                // A card with no ContactDetailBean of the same userName is skipped. For example,
                // two cards matching the number, only one with a detail row, give one result.
                ContactDetailBean bean =
                        realm.where(ContactDetailBean.class).equalTo("userName", person.getUserName()).findFirst();
                if (bean != null) {
                    AddSearchBean addSearchBean =
                            new AddSearchBean(bean.getId(), bean.getUserName(),
                                    bean.getRealName(), bean.getHeadUrl());
                    personList.add(addSearchBean);
                }
            }
            // The network is used only when nothing matches locally. Offline, only a toast is
            // shown and the views are left as they are.
            if (ListUtils.isEmpty(personList)) {
                if (HttpUtils.isConnect(this)) {
                    mAddressBookHttp.httpFindByMobile(key);
                } else {
                    showShortToast("离线状态无法搜索");
                }
            } else {
                // personList is non-empty in this branch, so the custom result view is always
                // chosen here.
                setResultView(!ListUtils.isEmpty(personList));
                contactRV.setList(personList);
            }
        }

    }

    /**
     * true shows the result container; false shows the empty view.
     */
    private void setResultView(Boolean hasPerson) {
        if (!hasPerson) {
            showEmptyView();
        } else {
            showCustomView();
        }
    }

    private RealmResults<PersonCardBean> search(Realm realm, String key) {
        // Exact equality on mobile, so a partial number such as "138" does not match a full stored
        // number.
        return realm.where(PersonCardBean.class).equalTo("mobile", key).findAll();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.getInstance().closeRealm(realm);
    }

    @Override
    protected int getEmptyViewId() {
        // Replaces the base class's default empty-state layout.
        return R.layout.organization_search_no_data_hint_layout;
    }
}
