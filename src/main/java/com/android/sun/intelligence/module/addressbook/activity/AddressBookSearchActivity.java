/*
 * Searches the organization address book. Boolean extras and an optional company and group passed
 * in the launching Intent configure the search. When a group is passed, all staff below it are
 * gathered into a list once in onCreate. Each non-empty query then builds a new
 * OrganizationFragment from the company, the query, the select mode and that list, adds the extra
 * flags to its arguments and shows it.
 */
package com.android.sun.intelligence.module.addressbook.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.android.sun.R;
import com.android.sun.intelligence.module.addressbook.base.SearchBaseActivity;
import com.android.sun.intelligence.module.addressbook.bean.GroupItem;
import com.android.sun.intelligence.module.addressbook.bean.StaffBean;
import com.android.sun.intelligence.module.addressbook.fragment.OrganizationFragment;
import com.android.sun.intelligence.module.addressbook.utils.AddressBookUtil;

import java.util.ArrayList;

public class AddressBookSearchActivity extends SearchBaseActivity<String> {

	public static final String EXTRA_BEAN_LIST = "EXTRA_BEAN_LIST";
	private GroupItem companyBean;
	private ArrayList<StaffBean> staffBeanArrayList;
	/**
	 * Boxed, but assigned from getBooleanExtra in onCreate, so it is never null once onCreate has
	 * run.
	 */
	private Boolean isFromSelectSearch;
	private boolean isParentIdSelect;
	public static final String EXTRA_SEARCH_IS_PARENT_ID = "EXTRA_SEARCH_IS_PARENT_ID";
	private boolean canCheckSelf;
	public static final String EXTRA_COMPANY_BEAN = "EXTRA_COMPANY_BEAN";
	public static final String EXTRA_SEARCH_FROM = "EXTRA_SEARCH_FROM";
	public static final String IS_CAN_SELECT_SELF = "IS_CAN_SELECT_SELF";
	public static final String IS_SINGLE_SELECT = "IS_SINGLE_SELECT";
	private boolean isSingleSelect;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setSearchETHint("搜索");
		Intent intent = getIntent();
		isFromSelectSearch = intent.getBooleanExtra(EXTRA_SEARCH_FROM, false);
		isParentIdSelect = intent.getBooleanExtra(EXTRA_SEARCH_IS_PARENT_ID, false);
		canCheckSelf = intent.getBooleanExtra(IS_CAN_SELECT_SELF, false);
		isSingleSelect = intent.getBooleanExtra(IS_SINGLE_SELECT, false);
		companyBean = intent.getParcelableExtra(EXTRA_COMPANY_BEAN);
		// Despite the key name, the extra is read as a single GroupItem; without it
		// staffBeanArrayList stays null and is passed as null to the fragment.
		GroupItem groupItem = intent.getParcelableExtra(EXTRA_BEAN_LIST);
		if (groupItem != null) {
			showProgressDialog(R.string.being_load);
			staffBeanArrayList = new ArrayList<>();
			boolean isLoadComplete = AddressBookUtil.getInstance(this).getGroupNextAllBean(groupItem, staffBeanArrayList);
			// The progress dialog is dismissed here only when the utility reports the load as
			// complete.
			if (isLoadComplete){
				dismissProgressDialog();
			}
		}
	}

	@Override
	public void onSearch(EditText editText, CharSequence s) {
		// Empty text skips startSearch, yet super.onSearch is still called for every change.
		if (!TextUtils.isEmpty(s)) {
			startSearch(editText, s.toString());
		}
		super.onSearch(editText, s);
	}

	@Override
	protected void startSearch(View editText, String searchContent) {
		if (TextUtils.isEmpty(searchContent)) {
			showEmptyView();
		} else {
			OrganizationFragment fragment = OrganizationFragment.getInstance(companyBean, searchContent, isFromSelectSearch,
					staffBeanArrayList);
			Bundle args = fragment.getArguments();
			// Stored under this literal key, not EXTRA_SEARCH_IS_PARENT_ID, so the fragment must
			// read it by this literal.
			args.putBoolean("IS_PARENT_ID_SELECT_SELF", isParentIdSelect);
			args.putBoolean(IS_CAN_SELECT_SELF, canCheckSelf);
			args.putBoolean(IS_SINGLE_SELECT, isSingleSelect);
			fragment.setArguments(args);
			addFragment(fragment);
		}
	}

	@Override
	protected String getSearchType() {
		return this.getLocalClassName();
	}

	@Override
	protected int getEmptyViewId() {
		return R.layout.organization_search_no_data_hint_layout;
	}
}
