/*
 * Shows diary entries in DiarySubListFragment pages inside a pager that cannot be swiped. isByUnit
 * chooses between one page with the tab bar hidden and two tabbed pages. The status, diary type,
 * list type and project org id come from the launch intent in initView and are passed unchanged to
 * each fragment. In "MYVIEW" status a batch-pass action is added to the menu and forwarded to
 * whichever fragment is current. diarySubListFragment tracks that fragment: it is updated on tab
 * selection, on page selection and whenever the adapter instantiates the current page.
 */
package com.android.sun.intelligence.module.diary.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.android.sun.R;
import com.android.sun.intelligence.base.activity.CommonAfterLoginActivity;
import com.android.sun.intelligence.module.diary.fragment.DiarySubListFragment;
import com.android.sun.intelligence.module.main.bean.TabEntity;
import com.android.sun.intelligence.orm.DBHelper;
import com.android.sun.intelligence.utils.SPAgreement;
import com.android.sun.intelligence.view.NoScrollViewPager;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;

import io.realm.Realm;

import java.util.ArrayList;

/**
 * Diary查看日记跳转的界面
 */

public class DiarySubDirListActivity extends CommonAfterLoginActivity implements OnTabSelectListener, ViewPager.OnPageChangeListener {

    public static final String EXTRA_DIARY_STATUS = "EXTRA_DIARY_STATUS";
    private boolean cacheRefresh = true;

    /**
     * 联志日志类型
     */
    public static final int DIARY_LIST_TYPE_JOURNAL = 0;
    /**
     * 单位共建日志类型
     */
    public static final int DIARY_LIST_TYPE_JOURNAL_ORG_PARTNER = 1;
    /**
     * 工程日记类型
     */
    public static final int DIARY_LIST_TYPE_DIARY = 2;

    /**
     * 工程项目类型
     */
    public static final int DIARY_LIST_TYPE_DIARY_PROJECT = 3;
    /**
     * 当前列表的类型：工程日记/联志日志
     */
    private int diaryListType = DIARY_LIST_TYPE_DIARY;

    public static final String EXTRA_DIARY_TYPE = "EXTRA_DIARY_TYPE";
    private String type;
    private String status;
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    private CommonTabLayout tabLayout;
    private String[] mTitles = {"日期展示", "单位工程"};
    private FragmentAdapter fragmentAdapter;
    private NoScrollViewPager fragmentVP;
    private DiarySubListFragment diarySubListFragment;
    private Realm mRealm;
    private SPAgreement spAgreement;
    /**
     * Chooses the two-page tabbed layout over the single page; initView and every adapter method
     * branch on it.
     */
    private boolean isByUnit;

    public static final String EXTRA_DIARY_LIST_TYPE = "EXTRA_DIARY_LIST_TYPE";

    public static final String EXTRA_PROJECT_ORG_ID = "EXTRA_PROJECT_ORG_ID";
    private String projectOrgId;

    /**
     * Short form that passes an empty project org id and request code 0.
     */
    public static void start(Activity context, String status, String type, String title, int listType) {
        start(context, status, type, title, listType, "", 0);
    }

    public static void start(Activity context, String status, String type, String title, int listType, String orgId, int requestCode) {
        Intent intent = new Intent(context, DiarySubDirListActivity.class);
        intent.putExtra(EXTRA_DIARY_STATUS, status);
        intent.putExtra(EXTRA_DIARY_TYPE, type);
        intent.putExtra(EXTRA_DIARY_LIST_TYPE, listType);
        intent.putExtra(EXTRA_PROJECT_ORG_ID, orgId);
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * Remembered so that onPrepareOptionsMenu can apply it again each time the menu is rebuilt.
     */
    private boolean showOptionMenu = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diary_sub_dir_list);
        mRealm = DBHelper.getInstance(this).getModuleRealm();
        spAgreement = SPAgreement.getInstance(this);
        initView();
        initData();
    }

    /**
     * Shows and enables every menu item, or hides and disables them all. aMenu is only set in
     * "MYVIEW" status, so in any other status this just stores the flag.
     */
    public void checkOptionMenu(boolean showOptionMenu) {
        this.showOptionMenu = showOptionMenu;
        if (aMenu != null) {
            if (showOptionMenu) {
                for (int i = 0; i < aMenu.size(); i++) {
                    aMenu.getItem(i).setVisible(true);
                    aMenu.getItem(i).setEnabled(true);
                }
            } else {
                for (int i = 0; i < aMenu.size(); i++) {
                    aMenu.getItem(i).setVisible(false);
                    aMenu.getItem(i).setEnabled(false);
                }
            }
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        if ("MYVIEW".equals(status)) {
            checkOptionMenu(showOptionMenu);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    private Menu aMenu;
    private MenuItem menuItem;

    /**
     * The batch-pass item is only added for "MYVIEW", and aMenu is kept so checkOptionMenu can
     * toggle it later.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if ("MYVIEW".equals(status)) {
            menu.add(getResources().getString(R.string.batch_pass)).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            aMenu = menu;
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        menuItem = item;
        // The item's title decides the action. While it reads batch pass, a tap relabels it as
        // cancel and starts batch mode in the fragment. Any other title resets the fragment's menu
        // state instead.
        if (getResources().getString(R.string.batch_pass).equals(item.getTitle())) {
            item.setTitle(R.string.cancel);
            diarySubListFragment.onTitleRightBtn();
        } else {
            diarySubListFragment.resetMenuBtn();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * menuItem stays null until the first menu tap, so calls before then do nothing.
     */
    public void setMenuItemTitle(String title) {
        if (menuItem != null) {
            menuItem.setTitle(title);
        }
    }

    private void initView() {
        type = getIntent().getStringExtra(EXTRA_DIARY_TYPE);
        status = getIntent().getStringExtra(EXTRA_DIARY_STATUS);
        diaryListType = getIntent().getIntExtra(EXTRA_DIARY_LIST_TYPE, DIARY_LIST_TYPE_DIARY);
        projectOrgId = getIntent().getStringExtra(EXTRA_PROJECT_ORG_ID);
        tabLayout = (CommonTabLayout) findViewById(R.id.activity_main_tabLayout);
        for (int i = 0; i < mTitles.length; i++) {
            mTabEntities.add(new TabEntity(mTitles[i], 0, 0));
        }
        if (tabLayout != null) {
            tabLayout.setTabData(mTabEntities);
            tabLayout.setOnTabSelectListener(this);
        }
        // The tab bar is only visible in the two-page mode.
        tabLayout.setVisibility(isByUnit ? View.VISIBLE : View.GONE);
        fragmentVP = ((NoScrollViewPager) findViewById(R.id.activity_memorabilia_main_fragmentVP));
    }

    private void initData() {
        fragmentAdapter = new FragmentAdapter(getSupportFragmentManager());
        fragmentVP.setAdapter(fragmentAdapter);
        // A limit of 2 keeps both pages alive, so switching tabs does not recreate a fragment.
        fragmentVP.setOffscreenPageLimit(2);
        // Swiping is turned off, so the page changes only through tab selection.
        fragmentVP.setScrollable(false);
        fragmentVP.addOnPageChangeListener(this);
        // Page 0 is the current fragment at start; instantiateItem may replace it with the
        // instance the pager actually shows.
        diarySubListFragment = (DiarySubListFragment) fragmentAdapter.getItem(0);
    }

    @Override
    public void onTabSelect(int position) {
        fragmentVP.setCurrentItem(position);
        diarySubListFragment = (DiarySubListFragment) fragmentAdapter.getItem(position);
    }

    @Override
    public void onTabReselect(int position) {

    }

    @Override
    public void onPageSelected(int position) {
        tabLayout.setCurrentTab(position);
        diarySubListFragment = (DiarySubListFragment) fragmentAdapter.getItem(position);
    }

    @Override
    public void onPageScrollStateChanged(int position) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    private class FragmentAdapter extends FragmentStatePagerAdapter {

        /**
         * Only one array is used, depending on isByUnit, and its length is the page count (1 or
         * 2).
         */
        private Fragment[] fragment1 = new Fragment[1];
        private Fragment[] fragment2 = new Fragment[2];

        FragmentAdapter(FragmentManager fm) {
            super(fm);
            if (isByUnit) {
                // Both pages are built with identical arguments.
                fragment2[0] = DiarySubListFragment.getInstance(DiarySubDirListActivity.this, status, type, diaryListType, projectOrgId);
                fragment2[1] = DiarySubListFragment.getInstance(DiarySubDirListActivity.this, status, type, diaryListType, projectOrgId);
            } else {
                fragment1[0] = DiarySubListFragment.getInstance(DiarySubDirListActivity.this, status, type, diaryListType, projectOrgId);
            }
        }

        @Override
        public Fragment getItem(int position) {
            if (isByUnit) {
                return fragment2[position];
            } else {
                return fragment1[position];
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // After recreation the base adapter can hand back a restored fragment instead of
            // calling getItem. Storing it keeps the array and diarySubListFragment pointing at the
            // fragment that is really on screen.
            Fragment item = (Fragment) super.instantiateItem(container, position);
            if (isByUnit) {
                fragment2[position] = item;
            } else {
                fragment1[position] = item;
            }
            // Only the page currently selected in the pager becomes the target of menu actions.
            if (position == fragmentVP.getCurrentItem()) {
                diarySubListFragment = (DiarySubListFragment) item;
            }
            return item;
        }

        @Override
        public int getCount() {
            if (isByUnit) {
                return fragment2.length;
            } else {
                return fragment1.length;
            }
        }
    }

}
