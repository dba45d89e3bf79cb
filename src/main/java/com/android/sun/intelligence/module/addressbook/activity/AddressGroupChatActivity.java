/*
 * Hosts two group-chat lists, system groups and custom groups, in a ViewPager kept in step with a
 * segmented tab bar in the title. It is started for a result. Its forwarding flag shows the extra
 * back and close controls and is also passed to each GroupChatFragment. A result arriving with
 * REQUEST_FOR_SELECT is relayed to this activity's caller with the chosen group id. The close
 * control returns RESULT_OK with no group id.
 */
package com.android.sun.intelligence.module.addressbook.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.sun.R;
import com.android.sun.intelligence.base.activity.CommonAfterLoginActivity;
import com.android.sun.intelligence.module.addressbook.fragment.GroupChatFragment;
import com.flyco.tablayout.SegmentTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;

/**
 * description:群聊添加activity
 */

public class AddressGroupChatActivity extends CommonAfterLoginActivity implements ViewPager.OnPageChangeListener, OnTabSelectListener,
		View.OnClickListener {

	private ViewPager viewPager;
	private PagerAdapter pagerAdapter;
	private SegmentTabLayout mTitleTabLayout;
	/**
	 * The order matches the adapter: index 0 is the "1" fragment and index 1 is the "0" fragment.
	 */
	private static final String[] mTitleArr = new String[] { "系统群", "自定义群" };
	private TextView titleName;
	private ImageView ivBack;
	private TextView backTv;
	private ViewGroup showSelectClose;
	private boolean isForwarding;
	/**
	 * onActivityResult relays only results that carry this request code.
	 */
	public static final int REQUEST_FOR_SELECT = 1000;
	private static final String EXTRA_TYPE = "EXTRA_TYPE";

	public static void startActivity(Activity context, boolean isForwarding, int requestCode) {
		Intent intent = new Intent(context, AddressGroupChatActivity.class);
		intent.putExtra(EXTRA_TYPE, isForwarding);
		context.startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_group_chat);
		Intent intent = getIntent();
		// Read before initView, because the PagerAdapter built there passes it to both fragments.
		isForwarding = intent.getBooleanExtra(EXTRA_TYPE, false);
		initView();
		initData();
	}

	private void initData() {
		ivBack.setOnClickListener(this);
		backTv.setOnClickListener(this);
		showSelectClose.setOnClickListener(this);
		// The text back button and the close layout show only when forwarding; the icon back
		// button is always active.
		backTv.setVisibility(isForwarding ? View.VISIBLE : View.GONE);
		showSelectClose.setVisibility(isForwarding ? View.VISIBLE : View.GONE);
	}

	private void initView() {
		viewPager = (ViewPager) findViewById(R.id.activity_address_group_chat_list_viewPager);
		pagerAdapter = new PagerAdapter(getSupportFragmentManager());
		titleName = (TextView) findViewById(R.id.activity_base_title_name);
		ivBack = (ImageView) findViewById(R.id.id_back);
		backTv = (TextView) findViewById(R.id.id_select_back_tv);
		showSelectClose = (ViewGroup) findViewById(R.id.select_close_layout);
		findViewById(R.id.id_select_all).setVisibility(View.GONE);
		mTitleTabLayout = (SegmentTabLayout) findViewById(R.id.activity_base_title_titleTab);
		// The tab bar takes the title's place, so setTitle writes to a hidden view.
		titleName.setVisibility(View.GONE);
		mTitleTabLayout.setVisibility(View.VISIBLE);
		if (mTitleTabLayout != null) {
			// One blue serves as both the indicator color and the unselected-tab text color.
			int color = Color.parseColor("#428eeb");
			mTitleTabLayout.setIndicatorColor(color);
			mTitleTabLayout.setIndicatorCornerRadius(getResources().getDimension(R.dimen.sun_2));
			mTitleTabLayout.setTabWidth(70f);
			mTitleTabLayout.setTextUnselectColor(color);
		}
		viewPager.setAdapter(pagerAdapter);
		viewPager.addOnPageChangeListener(this);
		mTitleTabLayout.setTabData(mTitleArr);
		mTitleTabLayout.setOnTabSelectListener(this);
	}

	@Override
	protected void initTitleView(boolean isLoginTitle) {
		super.initTitleView(false);
	}

	@Override
	public void setTitle(CharSequence title) {
		titleName.setText(title);
	}

	private void setTitle(String title) {
		titleName.setText(title);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK && requestCode == REQUEST_FOR_SELECT) {
			// The chosen id is copied under the same key into a new result Intent before
			// finishing.
			String groupId = data.getStringExtra("has_select_group_chat");
			Intent intent = new Intent();
			intent.putExtra("has_select_group_chat", groupId);
			setResult(RESULT_OK, intent);
			finish();
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// Page swipes move the tab here, and tab taps in onTabSelect move the page, keeping both
		// on the same index.
		mTitleTabLayout.setCurrentTab(position);
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onTabSelect(int position) {
		viewPager.setCurrentItem(position);
	}

	@Override
	public void onTabReselect(int position) {

	}

	private class PagerAdapter extends FragmentStatePagerAdapter {
		private Fragment[] fragments;

		PagerAdapter(FragmentManager fm) {
			super(fm);
			// Both fragments are built eagerly, and getItem returns these same instances for
			// positions 0 and 1.
			fragments = new Fragment[2];
			fragments[0] = GroupChatFragment.getInstance("1", null, isForwarding);
			fragments[1] = GroupChatFragment.getInstance("0", null, isForwarding);
		}

		@Override
		public Fragment getItem(int position) {
			return fragments[position];
		}

		@Override
		public int getCount() {
			return fragments.length;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.id_back:
		case R.id.id_select_back_tv:
			onBackPressed();
			break;
		case R.id.select_close_layout:
			// Closing returns RESULT_OK with an empty Intent, so the caller sees success without a
			// "has_select_group_chat" extra.
			setResult(RESULT_OK, new Intent());
			finish();
			break;
		}
	}
}
