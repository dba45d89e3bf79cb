/*
 * Shows one address-book group in an OrganizationFragment and, for some group types, lets the user
 * add members. The group comes from the "groupBean" extra, and its type decides whether the add
 * menu item is shown and what it does. For the important group, getISImportList collects the
 * current VIP names from Realm and SelectStaffActivity is opened with them. onActivityResult then
 * turns the picked user names into user ids and sends them with httpGetAddToVip. On a 200 reply,
 * the handler writes to Realm and refreshes the fragment. For the external group the add item
 * opens AddPersonActivity instead.
 */
package com.android.sun.intelligence.module.addressbook.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.android.sun.R;
import com.android.sun.intelligence.base.activity.CommonAfterLoginActivity;
import com.android.sun.intelligence.module.addressbook.bean.AddressBookBaseBean;
import com.android.sun.intelligence.module.addressbook.bean.ContactDetailBean;
import com.android.sun.intelligence.module.addressbook.bean.GroupItem;
import com.android.sun.intelligence.module.addressbook.bean.StaffBean;
import com.android.sun.intelligence.module.addressbook.fragment.OrganizationFragment;
import com.android.sun.intelligence.module.addressbook.utils.AddressBookHttp;
import com.android.sun.intelligence.module.addressbook.utils.AddressBookUtil;
import com.android.sun.intelligence.orm.DBHelper;
import com.android.sun.intelligence.utils.HttpUtils;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

/**
 * 组织架构
 */
public class OrganizationActivity extends CommonAfterLoginActivity implements View.OnClickListener {
    public static final String EXTRA_GROUP_BEAN_COMPANY = "EXTRA_GROUP_BEAN_COMPANY";
    public static final int REQUEST_PERSONAL_INFO = 1;
    private ViewGroup searchBtn;
    private GroupItem mGroupBean;
    private int groupType;
    private OrganizationFragment organizationFragment;
    private boolean isClickCompany;
    private Realm realm;
    private String titleName;
    private AddressBookUtil addressBookUtil;

    private AddressBookHttp mAddressBookHttp;
    private ArrayList<String> stfNameList;
    private List<AddressBookBaseBean> stflist;
    private ArrayList<AddressBookBaseBean> stfOnelist;
    /**
     * User names from the last selection. onActivityResult sets it, and the handler reads whatever
     * it holds when the add-to-VIP reply arrives.
     */
    private ArrayList<String> hasSelectList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_orignization_layout);
        Bundle extras = getIntent().getExtras();
        realm = DBHelper.getInstance(this).getModuleRealm();
        // The extra is required: its name becomes the title and its group type drives the menu.
        mGroupBean = extras.getParcelable("groupBean");
        titleName = mGroupBean.getName();
        groupType = mGroupBean.getGroupType();
        organizationFragment = OrganizationFragment.getInstance(mGroupBean, null, titleName, false, null);
        mAddressBookHttp = new AddressBookHttp(this, handler);
        addressBookUtil = AddressBookUtil.getInstance(this, false);
        setTitle(titleName);
        repaceFragment();

    }
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case AddressBookHttp.REQUEST_ADDRESS_MAIN_PERSON_ADD_VIP:
                    int statusCode = msg.arg1;
                    // The isClosed check drops replies that arrive after onDestroy has closed the
                    // Realm.
                    if (statusCode == 200 && !realm.isClosed()) {
                        realm.beginTransaction();
                        // Runs inside the transaction opened above, so any Realm writes it makes
                        // are committed together.
                        addressBookUtil.getMianAddVip(OrganizationActivity.this, realm, hasSelectList);
                        realm.commitTransaction();
                        organizationFragment.onUserVisible();
                    }
                    break;
            }
        }
    };

    private void getISImportList(){
        stfOnelist = new ArrayList<>();
        stflist = new ArrayList<>();
        // Each VIP contact becomes a StaffBean tagged with this group's type, and duplicate user
        // names are removed next.
        RealmResults<ContactDetailBean> contactDetailBeens = realm.where(ContactDetailBean.class).equalTo("isVIP", "1").findAll();
        for (ContactDetailBean bean : contactDetailBeens) {
            if (bean.getIsVip().equals("1")){
                stflist.add(new StaffBean(bean.getStrId(), bean.getRealName(), bean.getUserName(),true,  bean.getIsCompanyUser(), bean.getIsVip(), bean.getHeadUrl(), bean.getBusId(), bean.getSex(), bean.getPinyin(), bean.getRoleName(), bean.getSourceFrom(), bean.getUserId(), mGroupBean.getGroupType()));
            }
        }
        // Contacts with the same user name are reduced to the first one before the names are
        // collected.
        stfOnelist = getSingleStaffBeans(stflist);
        stfNameList = new ArrayList<>();
        for (AddressBookBaseBean bean: stfOnelist) {
            stfNameList.add(((StaffBean)bean).getUserName());
        }
    }


    /**
     * Keeps the first bean for each user name, in input order: names a, b, a give beans a, b.
     * Every element must be a StaffBean or the cast fails.
     */
    private ArrayList<AddressBookBaseBean> getSingleStaffBeans(List<AddressBookBaseBean> sStaffList) {
        ArrayList<AddressBookBaseBean> staffBeens = new ArrayList<>();
        List<String> strings = new ArrayList<>();
        for (int i = 0; i < sStaffList.size(); i++) {
            if (!strings.contains(((StaffBean)sStaffList.get(i)).getUserName())) {
                strings.add(((StaffBean)sStaffList.get(i)).getUserName());
                staffBeens.add(sStaffList.get(i));
            }
        }

        return staffBeens;
    }

    private void repaceFragment() {
        getSupportFragmentManager().beginTransaction().replace(R.id.address_orignization_fragment, organizationFragment).commit();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.origanization_main_menu, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // With no add item, super is skipped and true is returned. A group type not listed below
        // leaves the item's visibility unchanged.
        MenuItem item = menu.findItem(R.id.organization_main_menu_add);
        if (item != null) {
            switch (groupType) {
                case AddressBookUtil.MY_EXRERNAL:
                    item.setVisible(true);
                    break;
                case AddressBookUtil.MY_CONTACTS:
                    item.setVisible(false);
                    break;
                case AddressBookUtil.MY_ITEM_PROJECT:
                    item.setVisible(false);
                    break;
                case AddressBookUtil.MY_IMPORTANT:
                    item.setVisible(true);
                    break;
            }
            return super.onPrepareOptionsMenu(menu);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.organization_main_menu_add) {
            if (groupType == AddressBookUtil.MY_IMPORTANT) {
                getISImportList();
                // The fragment's own arguments bundle is filled and passed on, so these keys
                // remain in the fragment's arguments afterwards. HAS_EXTRA_IN_GROUP carries the
                // current VIP names.
                Bundle arguments = organizationFragment.getArguments();
                arguments.putSerializable("HAS_EXTRA_IN_GROUP", stfNameList);
                arguments.putBoolean("is_select_vip", true);
                arguments.putBoolean("is_can_select_self", false);
                Intent in = new Intent(this, SelectStaffActivity.class);
                in.putExtras(arguments);
                // onActivityResult matches request code 2.
                startActivityForResult(in, 2);
            } else if (groupType == AddressBookUtil.MY_EXRERNAL) {
                startActivity(new Intent(OrganizationActivity.this, AddPersonActivity.class));
            }
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other request code, or a cancelled pick, does nothing.
        if (requestCode == 2 && resultCode == RESULT_OK) {
            ArrayList<StaffBean> onlyList = SelectStaffActivity.parseMultipleResult(data);
            hasSelectList = new ArrayList<>();
            for (StaffBean bean: onlyList) {
                hasSelectList.add(bean.getUserName());
            }
            List<String> userIds = new ArrayList<>();
            for (String userName: hasSelectList) {
                // Each picked name is resolved to a user id through its stored contact, and the
                // server call receives the ids in pick order.
                ContactDetailBean bean = realm.where(ContactDetailBean.class).equalTo("userName", userName).findFirst();
                userIds.add(bean.getUserId());
            }
            // When offline, the picks are dropped with a toast and nothing is written locally.
            if(HttpUtils.isConnect(this)) {
                mAddressBookHttp.httpGetAddToVip(userIds);
            } else {
                showShortToast("添加失败，请检查您的网络");
            }
        }

    }




    @Override
    public void onClick(View view) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DBHelper.closeRealm(realm);
    }
}
