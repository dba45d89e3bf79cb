/*
 * Shows an alphabetically indexed list of contacts from the local Realm database, in one of two
 * modes. When the hosting activity is a SortAddressActivity, members are picked from all stored
 * contacts according to the group type of the GroupItem passed in the activity's intent; otherwise
 * each username passed in the fragment arguments is looked up in turn. onActivityCreated opens the
 * Realm, fills staffBeans, then runs initView and initData. The AsyncTask's onPostExecute builds
 * the adapter and the side-bar letters, and adds the member-count footer. The Realm is closed in
 * onDestroyView.
 */
package com.android.sun.intelligence.module.addressbook.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.sun.R;
import com.android.sun.intelligence.base.fragment.BaseLazyFragment;
import com.android.sun.intelligence.module.addressbook.activity.AddressBookSearchActivity;
import com.android.sun.intelligence.module.addressbook.activity.PersonalCardActivity;
import com.android.sun.intelligence.module.addressbook.activity.SortAddressActivity;
import com.android.sun.intelligence.module.addressbook.bean.ContactDetailBean;
import com.android.sun.intelligence.module.addressbook.bean.GroupItem;
import com.android.sun.intelligence.module.addressbook.bean.StaffBean;
import com.android.sun.intelligence.module.addressbook.views.sortList.SideBar;
import com.android.sun.intelligence.module.addressbook.views.sortList.SortAdapter;
import com.android.sun.intelligence.module.addressbook.views.sortList.SortModel;
import com.android.sun.intelligence.orm.DBHelper;
import com.android.sun.intelligence.utils.ListUtils;
import com.android.sun.intelligence.view.HeaderSearchView;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SortAddressFragment extends BaseLazyFragment implements View.OnClickListener {
    /**
     * Argument key under which getInstance stores the username list; it is read back only when the
     * host is not a SortAddressActivity.
     */
    public final static String IN_PUT_DATA_LIST = "in_put_data_list";
    private TextView mMemberCount;
    /**
     * Footer inflated in initView that holds the member count; it is attached to the list only
     * when staffBeans is non-empty.
     */
    private View view;
    private View sortView;
    private SideBar sideBar;
    private TextView dialog;
    private SortAdapter adapter;
    private ListView sortListView;
    private HeaderSearchView searchBtn;
    /**
     * Orders the side-bar section letters before they are published to SideBar.
     */
    private PinyinFirstComparator pinyinComparator;
    /**
     * Feeds the adapter and is also scanned on item click to find the StaffBean whose name matches
     * the clicked row.
     */
    private List<StaffBean> staffBeans;
    /**
     * Set only in SortAddressActivity mode; getAddressBookBaseBeanList reads its group type and
     * id, so that method is called only in that mode.
     */
    private GroupItem mGroupBean;
    private ArrayList<String> hasNameList;
    private Activity mAttachActivity;
    private String titleName;
    /**
     * Opened in onActivityCreated and closed in onDestroyView; every contact query in this
     * fragment goes through it.
     */
    private Realm realm;


    /**
     * The list is stored as a Serializable so onActivityCreated can cast it back to
     * ArrayList<String>.
     */
    public static SortAddressFragment getInstance(ArrayList<String> hasNameList) {
        SortAddressFragment sortAddressFragment = new SortAddressFragment();
        Bundle arg = new Bundle();
        arg.putSerializable(IN_PUT_DATA_LIST, hasNameList);
        sortAddressFragment.setArguments(arg);
        return sortAddressFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        sortView = inflater.inflate(R.layout.sort_list_address_person_layout, container, false);
        return sortView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mAttachActivity = getActivity();
        // Opened before the mode branch because both branches query it.
        realm = DBHelper.getInstance(mAttachActivity).getModuleRealm();
        pinyinComparator = new PinyinFirstComparator();
        if (mAttachActivity instanceof SortAddressActivity) {
            // Expects the intent extras to carry a "groupBean" parcelable; its name becomes the
            // activity title.
            mGroupBean = (GroupItem) mAttachActivity.getIntent().getExtras().getParcelable("groupBean");
            titleName = mGroupBean.getName();
            mAttachActivity.setTitle(titleName);
        } else {
            hasNameList = (ArrayList<String>) getArguments().getSerializable(IN_PUT_DATA_LIST);
            staffBeans = new ArrayList<>();
            for (String str : hasNameList) {
                // Each passed username is expected to have a stored contact, because the findFirst
                // result is read directly on the next line; the list keeps the input order and
                // gets group type 0.
                ContactDetailBean contactDetailBean = realm.where(ContactDetailBean.class).equalTo("userName", str).findFirst();
                staffBeans.add(new StaffBean(contactDetailBean.getStrId(), contactDetailBean.getRealName(), contactDetailBean.getUserName(), true, contactDetailBean.getIsCompanyUser(), contactDetailBean.getIsVip(), contactDetailBean.getHeadUrl(), contactDetailBean.getBusId(), contactDetailBean.getSex(), contactDetailBean.getPinyin(), contactDetailBean.getRoleName(), contactDetailBean.getSourceFrom(), contactDetailBean.getUserId(),0));
            }
        }
        // initView must come first because initData uses the side bar, dialog, list and search
        // views it looks up.
        initView();
        initData();
    }


    @Override
    public void onFirstUserVisible() {
        super.onFirstUserVisible();
    }


    @Override
    public void onUserVisible() {
        // Only group mode re-queries the database each time the fragment becomes visible, so
        // contact changes appear in the list; the name-list mode keeps the list built at creation.
        if (mAttachActivity instanceof SortAddressActivity) {
            staffBeans = getAddressBookBaseBeanList();
            adapter.updateListView(staffBeans);
        }
    }

    private void initView() {
        sideBar = (SideBar) sortView.findViewById(R.id.sidrbar);
        dialog = (TextView) sortView.findViewById(R.id.dialog);
        sortListView = (ListView) sortView.findViewById(R.id.sortlist);
        // Inflated without a parent because it is attached later as a list footer.
        view = LayoutInflater.from(mAttachActivity).inflate(R.layout.member_count__person_layout, null);
        mMemberCount = (TextView) view.findViewById(R.id.member_count);
        searchBtn = (HeaderSearchView) sortView.findViewById(R.id.header_search);
    }

    private void initData() {
        searchBtn.setOnClickListener(this);

        // In name-list mode staffBeans was already filled in onActivityCreated.
        if (mAttachActivity instanceof SortAddressActivity) {
            staffBeans = getAddressBookBaseBeanList();
        }

        sideBar.setTextView(dialog);
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @SuppressLint("NewApi")
            @Override
            public void onTouchingLetterChanged(String s) {
                // The adapter maps the touched letter's first character to the first row of that
                // section; -1 means no row starts with it, so the list is not moved.
                int position = adapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    sortListView.setSelection(position);
                }
            }
        });

        sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
                if (pos >= sortListView.getCount()) {
                    return;
                }
                // An empty StaffBean is sent if no name matches.
                StaffBean staffBean = new StaffBean();
                // The match is by display name only, so if two staff share a name the last one in
                // staffBeans wins; a null row at pos aborts the click.
                for (int i = 0; i < staffBeans.size(); i++) {
                    SortModel item = (SortModel) adapter.getItem(pos);
                    if (item == null) {
                        return;
                    }
                    if (item.getName().equals(staffBeans.get(i).getName())) {
                        staffBean = staffBeans.get(i);
                    }
                }
                Intent intent = new Intent();
                intent.setClass(mAttachActivity, PersonalCardActivity.class);
                intent.putExtra("EXTRA_STAFF_BEAN", staffBean);
                intent.putExtra("EXTRA_INTENT_SOURCE", PersonalCardActivity.SOURCE_PERSONAL_CARD);
                startActivity(intent);
            }
        });
        // doInBackground only returns 1, so the task just defers the list setup to onPostExecute
        // on the UI thread.
        new ConstactAsyncTask().execute(0);
    }


    /**
     * Scans every stored contact and keeps those that fit the group type: 1101 keeps contacts
     * whose isVip is "1", 1103 keeps those whose isCompanyUser is "0", and 1102, 1111 and 1112
     * keep contacts whose strId equals the group id. Any other type yields an empty list. Each
     * kept StaffBean is tagged with the group type. Example: type 1103 over contacts with
     * isCompanyUser "1", "0", "0" gives two entries.
     */
    private List<StaffBean> getAddressBookBaseBeanList() {
        List<StaffBean> list = new ArrayList<>();
        RealmResults<ContactDetailBean> addressBookBeans = realm.where(ContactDetailBean.class).findAll();
        // No stored contacts gives an empty list.
        if (addressBookBeans.size() != 0) {
            StaffBean staffBean;
            for (ContactDetailBean addressBookBean : addressBookBeans) {
                switch (mGroupBean.getGroupType()) {
                    case 1101:
                        if (addressBookBean.getIsVip().equals("1")) {
                            staffBean = new StaffBean(addressBookBean.getStrId(), addressBookBean.getRealName(), addressBookBean.getUserName(), true, addressBookBean.getIsCompanyUser(), addressBookBean.getIsVip(), addressBookBean.getHeadUrl(), addressBookBean.getBusId(), addressBookBean.getSex(), addressBookBean.getPinyin(), addressBookBean.getRoleName(), addressBookBean.getSourceFrom(), addressBookBean.getUserId(), mGroupBean.getGroupType());
                            list.add(staffBean);
                        }
                        break;
                    case 1102:
                        if (mGroupBean.getId().equals(addressBookBean.getStrId())) {
                            staffBean = new StaffBean(addressBookBean.getStrId(), addressBookBean.getRealName(), addressBookBean.getUserName(), true, addressBookBean.getIsCompanyUser(), addressBookBean.getIsVip(), addressBookBean.getHeadUrl(), addressBookBean.getBusId(), addressBookBean.getSex(), addressBookBean.getPinyin(), addressBookBean.getRoleName(), addressBookBean.getSourceFrom(), addressBookBean.getUserId(), mGroupBean.getGroupType());
                            list.add(staffBean);
                        }
                        break;
                    case 1103:
                        if (addressBookBean.getIsCompanyUser().equals("0")) {
                            staffBean = new StaffBean(addressBookBean.getStrId(), addressBookBean.getRealName(), addressBookBean.getUserName(), true, addressBookBean.getIsCompanyUser(), addressBookBean.getIsVip(), addressBookBean.getHeadUrl(), addressBookBean.getBusId(), addressBookBean.getSex(), addressBookBean.getPinyin(), addressBookBean.getRoleName(), addressBookBean.getSourceFrom(), addressBookBean.getUserId(), mGroupBean.getGroupType());
                            list.add(staffBean);
                        }
                        break;
                    case 1111:
                        if (mGroupBean.getId().equals(addressBookBean.getStrId())) {
                            staffBean = new StaffBean(addressBookBean.getStrId(), addressBookBean.getRealName(), addressBookBean.getUserName(), true, addressBookBean.getIsCompanyUser(), addressBookBean.getIsVip(), addressBookBean.getHeadUrl(), addressBookBean.getBusId(), addressBookBean.getSex(), addressBookBean.getPinyin(), addressBookBean.getRoleName(), addressBookBean.getSourceFrom(), addressBookBean.getUserId(), mGroupBean.getGroupType());
                            list.add(staffBean);
                        }
                        break;
                    case 1112:
                        if (mGroupBean.getId().equals(addressBookBean.getStrId())) {
                            staffBean = new StaffBean(addressBookBean.getStrId(), addressBookBean.getRealName(), addressBookBean.getUserName(), true, addressBookBean.getIsCompanyUser(), addressBookBean.getIsVip(), addressBookBean.getHeadUrl(), addressBookBean.getBusId(), addressBookBean.getSex(), addressBookBean.getPinyin(), addressBookBean.getRoleName(), addressBookBean.getSourceFrom(), addressBookBean.getUserId(), mGroupBean.getGroupType());
                            list.add(staffBean);
                        }
                        break;
                }
            }
        }
        return list;
    }


    @Override
    public void onClick(View view) {
        // Only the search header is handled here; it opens the address-book search screen.
        switch (view.getId()) {
            case R.id.header_search:
                startActivity(new Intent(mAttachActivity, AddressBookSearchActivity.class));
                break;
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the Realm opened in onActivityCreated when the view goes away.
        DBHelper.closeRealm(realm);
    }

    private class ConstactAsyncTask extends AsyncTask<Integer, Integer, Integer> {

        @Override
        protected Integer doInBackground(Integer... params) {
            return 1;
        }

        @Override
        protected void onPostExecute(Integer integer) {
            super.onPostExecute(integer);
            // Always true, since doInBackground returns 1.
            if (integer == 1) {
                adapter = new SortAdapter(mAttachActivity, staffBeans, false);
                List<String> mSections = new ArrayList<>();
                // Collects each distinct uppercased first pinyin letter, skipping empty pinyin;
                // pinyins "zhang", "li" and "liu" give "Z" and "L".
                for (StaffBean sortModel : staffBeans) {
                    String firstName = sortModel.getNamePinYin();
                    if (!TextUtils.isEmpty(firstName)) {
                        String firstWord = firstName.substring(0, 1).toUpperCase();
                        if (!mSections.contains(firstWord)) {
                            mSections.add(firstWord);
                        }
                    }
                }
                // 字母索引表排序
                Collections.sort(mSections, pinyinComparator);
                // Two extra slots: "☆" first, "#" last, with the sorted sections between. Example:
                // sections ["L", "Z"] become ["☆", "L", "Z", "#"].
                String[] letters = new String[mSections.size() + 2];
                letters[0] = "☆";
                letters[mSections.size() + 1] = "#";
                for (int i = 0; i < mSections.size(); i++) {
                    letters[i + 1] = mSections.get(i);
                }
                // SideBar.letters is static, so this index is shared by every SideBar.
                SideBar.letters = letters;
                // The count text and footer are added only when there is at least one member, and
                // before setAdapter, which older Android versions require for footers.
                if (!ListUtils.isEmpty(staffBeans)) {
                    mMemberCount.setText("共" + staffBeans.size() + "人");
                    sortListView.addFooterView(view);
                    // Keeps the count footer from reacting like a contact row.
                    view.setClickable(false);
                }
                sortListView.setAdapter(adapter);
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }

    /**
     * Sorts "@" before everything and "#" after everything, and uses plain String.compareTo
     * otherwise. Example: compare("#", "A") returns 1, so "#" goes after "A".
     */
    private class PinyinFirstComparator implements Comparator<String> {
        @Override
        public int compare(String s, String e) {
            if (s.equals("@") || e.equals("#")) {
                return -1;
            } else if (s.equals("#") || e.equals("@")) {
                return 1;
            } else {
                return s.compareTo(e);
            }
        }
    }
}
