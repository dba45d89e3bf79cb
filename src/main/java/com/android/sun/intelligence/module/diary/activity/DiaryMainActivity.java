/*
 * Shows diary and journal lists in a ViewPager that is driven by two linked tab bars. The top bar
 * picks diary or journal, and the second bar picks the ordinary or safety variant. onCreate stores
 * the fast-menu extras. initParam then sets hasBothWritePermission from PermissionManager, and
 * initView builds the tabs and a pager whose page set depends on that flag: four pages indexed as
 * top*2+second, or three pages where page 0 is the diary and pages 1 and 2 are the two journals.
 * The tab listeners move the pager and onPageSelected moves the tabs back, so both mappings must
 * stay inverses of each other.
 */
package com.android.sun.intelligence.module.diary.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.android.sun.R;
import com.android.sun.intelligence.base.activity.CommonAfterLoginActivity;
import com.android.sun.intelligence.module.diary.fragment.DiaryMainFragment;
import com.android.sun.intelligence.module.diary.fragment.JournalListFragment;
import com.android.sun.intelligence.module.main.bean.TabEntity;
import com.android.sun.intelligence.utils.DialogUtils;
import com.android.sun.intelligence.utils.PermissionManager;
import com.android.sun.intelligence.utils.SPAgreement;
import com.android.sun.intelligence.view.ButtonDialog;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.SegmentTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;

/**
 * 日记及日志首页界面
 */
public class DiaryMainActivity extends CommonAfterLoginActivity implements ViewPager.OnPageChangeListener {

    /**
     * Intent key read in onCreate; the same key is also written into each DiaryMainFragment
     * argument bundle.
     */
    public static final String EXTRA_IS_FROM_FAST_MENU = "EXTRA_IS_FROM_FAST_MENU";

    /**
     * In the intent this key carries the fast-menu diary type; in fragment bundles it carries a
     * type code such as "SGDIARY" or "JLSAFEDAILY".
     */
    public static final String EXTRA_DIARY_TYPE = "EXTRA_DIARY_TYPE";

    /**
     * Bundle key for the display title, passed only to DiaryMainFragment pages.
     */
    public static final String EXTRA_MY_DIARY_TITLE = "EXTRA_MY_DIARY_TITLE";

    private ViewPager viewPager;
    private SegmentTabLayout tabLayout;
    /**
     * Its tab data is rebuilt each time the top tab or page changes, and it is hidden when the
     * current page has no variant.
     */
    private CommonTabLayout secondTabLayout;
    private String myFragmentDiaryTitle;

    /**
     * Forwarded into every DiaryMainFragment bundle, never into journal bundles.
     */
    private boolean isFromFastMenu = false;
    private String fastMenuDiaryType;
    private String diaryType;

    /**
     * One shared list backs the second bar; it is cleared and refilled with exactly two entries
     * before each setTabData call.
     */
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();

    /**
     * 判断当前用户是否同时具备 日记（施工或监理）与 安全日记 的编写权限
     */
    private boolean hasBothWritePermission = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diary_main);
        if (null != getIntent()) {
            isFromFastMenu = getIntent().getBooleanExtra(EXTRA_IS_FROM_FAST_MENU, false);
            // The type is persisted only when the fast-menu flag is set, so a normal launch leaves
            // any stored value untouched.
            if (isFromFastMenu) {
                fastMenuDiaryType = getIntent().getStringExtra(EXTRA_DIARY_TYPE);
                SPAgreement.getInstance(this).saveFastMenuDiaryType(fastMenuDiaryType);
            }
        }
        // initParam must run before initView, because initView and the FragmentAdapter constructor
        // read hasBothWritePermission; without it the default true would always give four pages.
        initParam();
        initView();
    }

    private void initParam() {
        PermissionManager manager = PermissionManager.getInstance(this);
        // Needs a construction or a supervision diary right plus the safety right; e.g. SG yes, JL
        // no, safety yes gives true, while safety no gives false whatever SG and JL are.
        hasBothWritePermission = (manager.isCanWriteSGDiary() || manager.isCanWriteJLDiary()) 
                && manager.isCanWriteSafeDiary();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        if (hasBothWritePermission) {
            secondTabLayout.setVisibility(View.VISIBLE);
            // Four-page layout: page 3 gives top 1 and second 1, page 2 gives top 1 and second 0.
            int firstPosition = position / 2;
            tabLayout.setCurrentTab(firstPosition);
            int nextPosition = position % 2;
            secondTabLayout.setCurrentTab(nextPosition);
            // Pages 0 and 1 are the diary pages, so their labels use diary wording; pages 2 and 3
            // use journal wording.
            if (position == 0 || position == 1) {
                mTabEntities.clear();
                mTabEntities.add(new TabEntity(PermissionManager.isUserCompanyTypeSG(this) ? "施工日记" : "监理日记", 0, 0));
                mTabEntities.add(new TabEntity("安全日记", 0, 0));
                secondTabLayout.setTabData(mTabEntities);
            } else {
                mTabEntities.clear();
                mTabEntities.add(new TabEntity(PermissionManager.isUserCompanyTypeSG(this) ? "施工日志" : "监理日志", 0, 0));
                mTabEntities.add(new TabEntity("安全日志", 0, 0));
                secondTabLayout.setTabData(mTabEntities);
            }
        } else {
            // In the three-page layout only the journal has two variants, so the second bar always
            // holds journal labels.
            mTabEntities.clear();
            mTabEntities.add(new TabEntity(PermissionManager.isUserCompanyTypeSG(this) ? "施工日志" : "监理日志", 0, 0));
            mTabEntities.add(new TabEntity("安全日志", 0, 0));
            secondTabLayout.setTabData(mTabEntities);
            // Page 0 is the lone diary page with no variant bar; page 1 is the ordinary journal
            // and page 2 the safety journal.
            if (position == 0) {
                secondTabLayout.setVisibility(View.GONE);
                tabLayout.setCurrentTab(0);
            } else {
                secondTabLayout.setVisibility(View.VISIBLE);
                if (position == 1) {
                    tabLayout.setCurrentTab(1);
                    secondTabLayout.setCurrentTab(0);
                } else {
                    tabLayout.setCurrentTab(1);
                    secondTabLayout.setCurrentTab(1);
                }
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    private void showTipsDialog() {

        // One-button notice labelled with the already-known string; both click callbacks are empty
        // and do nothing themselves.
        ButtonDialog buttonDialog = DialogUtils.getButtonDialog(this, "", "此处提供日志查看和审阅功能\n" +
                "日志的整理请到PC端操作\n");
        buttonDialog.setOnButtonClickListener(new ButtonDialog.OnButtonClickListener() {
            @Override
            public void onLeftButtonClick(View view) {

            }

            @Override
            public void onRightButtonClick(View view) {

            }
        });
        buttonDialog.setRightButton(getString(R.string.already_known));
        buttonDialog.hideLeftBtn();
        buttonDialog.show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The only menu item, always shown in the action bar.
        menu.add(R.string.diary_local_list).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The item is not checked, so every selected item opens LocalDiaryListMainActivity before
        // the base class also handles it.
        LocalDiaryListMainActivity.start(this, 0);
        return super.onOptionsItemSelected(item);
    }

    private void initView() {
        showTitleTab(true);
        viewPager = (ViewPager) findViewById(R.id.id_view_pager);
        tabLayout = getTitleTabLayout();

        // Index 0 is diary, index 1 is journal; the pager formulas depend on this order.
        tabLayout.setTabData(new String[] {"日记", "日志"});
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                if (hasBothWritePermission) {
                    secondTabLayout.setVisibility(View.VISIBLE);
                    // Keeping the current variant means that switching top 0 to 1 while on safety
                    // lands on page 1*2+1 = 3. setCurrentItem fires onPageSelected when the page
                    // changes, which sets the same tab positions again.
                    int nextPostion = secondTabLayout.getCurrentTab();
                    viewPager.setCurrentItem(position * 2 + nextPostion);
                    if (position == 0) {
                        mTabEntities.clear();
                        mTabEntities.add(new TabEntity(PermissionManager.isUserCompanyTypeSG(DiaryMainActivity.this) ? "施工日记" : "监理日记", 0, 0));
                        mTabEntities.add(new TabEntity("安全日记", 0, 0));
                        secondTabLayout.setTabData(mTabEntities);
                    } else {
                        mTabEntities.clear();
                        mTabEntities.add(new TabEntity(PermissionManager.isUserCompanyTypeSG(DiaryMainActivity.this) ? "施工日志" : "监理日志", 0, 0));
                        mTabEntities.add(new TabEntity("安全日志", 0, 0));
                        secondTabLayout.setTabData(mTabEntities);
                    }
                } else {
                    mTabEntities.clear();
                    mTabEntities.add(new TabEntity(PermissionManager.isUserCompanyTypeSG(DiaryMainActivity.this) ? "施工日志" : "监理日志", 0, 0));
                    mTabEntities.add(new TabEntity("安全日志", 0, 0));
                    secondTabLayout.setTabData(mTabEntities);

                    // Three-page layout: top 0 always maps to page 0, and top 1 maps to 1+second,
                    // e.g. second 1 gives page 2.
                    if (position == 0) {
                        viewPager.setCurrentItem(0);
                        secondTabLayout.setVisibility(View.GONE);
                    } else {
                        int nextPostion = secondTabLayout.getCurrentTab();
                        viewPager.setCurrentItem(1 + nextPostion);
                        secondTabLayout.setVisibility(View.VISIBLE);
                    }
                    
                }
            }

            @Override
            public void onTabReselect(int position) {

            }
        });

        // Assigned after the top listener is registered; that listener reads this field only on a
        // tap, which happens after initView has finished.
        secondTabLayout = (CommonTabLayout)findViewById(R.id.st_second_segment);
        if (hasBothWritePermission) {
            secondTabLayout.setVisibility(View.VISIBLE);
        } else {
            secondTabLayout.setVisibility(View.GONE);
        }
        // These initial labels match page 0 in the four-page layout; in the three-page layout the
        // bar starts hidden and its labels are replaced on selecting the journal tab.
        mTabEntities.add(new TabEntity(PermissionManager.isUserCompanyTypeSG(DiaryMainActivity.this) ? "施工日记" : "监理日记", 0, 0));
        mTabEntities.add(new TabEntity("安全日记", 0, 0));
        secondTabLayout.setTabData(mTabEntities);
        secondTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                if (hasBothWritePermission) {
                    int firstPosition = tabLayout.getCurrentTab();
                    // E.g. top 1 and second 0 give page 2.
                    viewPager.setCurrentItem(firstPosition * 2 + position);
                } else {
                    int firstPosition = tabLayout.getCurrentTab();
                    // While the top tab is diary in the three-page layout, any second-bar
                    // selection maps to page 0.
                    if (firstPosition== 0) {
                        viewPager.setCurrentItem(0);
                    } else {
                        viewPager.setCurrentItem(1 + position);
                    }
                }

            }

            @Override
            public void onTabReselect(int position) {

            }
        });

        // Without a pager in the layout, the adapter and page listener are never set.
        if (viewPager == null) {
            return;
        }
        viewPager.setAdapter(new FragmentAdapter(getSupportFragmentManager()));
        // Registered so that swipes drive the tab bars through onPageSelected.
        viewPager.addOnPageChangeListener(this);
        viewPager.setCurrentItem(0);
    }

    private class FragmentAdapter extends FragmentStatePagerAdapter {

        /**
         * This two-slot array is always replaced in the constructor by a four- or three-element
         * array.
         */
        private Fragment[] fragments = new Fragment[2];

        FragmentAdapter(FragmentManager fm) {
            super(fm);
            
            // Reads the outer flag once, so the page set is fixed when the adapter is created.
            if (hasBothWritePermission) {
                fragments = initFragmentWithBothPermission();
            } else {
                fragments = initFragment();
            }
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the prebuilt instance for that index each time the pager asks for it.
            return fragments[position];
        }

        @Override
        public int getCount() {
            // Either 4 or 3; this must match the index formulas used in the tab listeners.
            return fragments.length;
        }

    }

    /**
     * 同时具有日记/安全日记编写权限时的Fragment初始化
     */
    private Fragment[] initFragmentWithBothPermission() {
        // Slot order diary, safety diary, journal, safety journal is what makes top*2+second
        // select the right page.
        Fragment[] fragments = new Fragment[4];
        // 日记
        fragments[0] = new DiaryMainFragment();
        Bundle b0 = new Bundle();
        b0.putBoolean(EXTRA_IS_FROM_FAST_MENU, isFromFastMenu);
        // The SG or JL prefix follows the company type, for both the type code and the title.
        b0.putString(EXTRA_DIARY_TYPE, PermissionManager.isUserCompanyTypeSG(this) ? "SGDIARY" 
                : "JLDIARY");
        b0.putString(EXTRA_MY_DIARY_TITLE, PermissionManager.isUserCompanyTypeSG(this) ? "施工日记" : "监理日记");
        fragments[0].setArguments(b0);
        
        // 安全日记
        fragments[1] = new DiaryMainFragment();
        Bundle b1 = new Bundle();
        b1.putBoolean(EXTRA_IS_FROM_FAST_MENU, isFromFastMenu);
        b1.putString(EXTRA_DIARY_TYPE, PermissionManager.isUserCompanyTypeSG(this) ? "SGSAFEDIARY" 
                : "JLSAFEDIARY");
        b1.putString(EXTRA_MY_DIARY_TITLE, PermissionManager.isUserCompanyTypeSG(this) ? "施工安全日记" : "监理安全日记");
        fragments[1].setArguments(b1);
        
        // 日志
        fragments[2] = new JournalListFragment();
        // Journal pages receive only the type code, with no fast-menu flag or title.
        Bundle jb0 = new Bundle();
        jb0.putString(EXTRA_DIARY_TYPE, PermissionManager.isUserCompanyTypeSG(this) ? "SGDAILY" 
                : "JLDAILY");
        fragments[2].setArguments(jb0);
        
        // 安全日志
        fragments[3] = new JournalListFragment();
        Bundle jb1 = new Bundle();
        jb1.putString(EXTRA_DIARY_TYPE, PermissionManager.isUserCompanyTypeSG(this) ? "SGSAFEDAILY" 
                : "JLSAFEDAILY");
        fragments[3].setArguments(jb1);
        return fragments;
    }

    /**
     * 不同时具有日记与安全日记编写权限时的Fragment初始化
     */
    private Fragment[] initFragment() {
        // With no safety diary page, the journals shift to indexes 1 and 2, matching the 1+second
        // mapping.
        Fragment[] fragments = new Fragment[3];
        fragments[0] = new DiaryMainFragment();
        Bundle b0 = new Bundle();
        b0.putBoolean(EXTRA_IS_FROM_FAST_MENU, isFromFastMenu);
        b0.putString(EXTRA_DIARY_TYPE, PermissionManager.isUserCompanyTypeSG(this) ? "SGDIARY" 
                : "JLDIARY");
        b0.putString(EXTRA_MY_DIARY_TITLE, PermissionManager.isUserCompanyTypeSG(this) ? "施工日记" 
                : "监理日记");
        fragments[0].setArguments(b0);

        fragments[1] = new JournalListFragment();
        Bundle jb0 = new Bundle();
        jb0.putString(EXTRA_DIARY_TYPE, PermissionManager.isUserCompanyTypeSG(this) ? "SGDAILY" 
                : "JLDAILY");
        fragments[1].setArguments(jb0);

        fragments[2] = new JournalListFragment();
        Bundle jb1 = new Bundle();
        jb1.putString(EXTRA_DIARY_TYPE, PermissionManager.isUserCompanyTypeSG(this) ? "SGSAFEDAILY" 
                : "JLSAFEDAILY");
        fragments[2].setArguments(jb1);    
        return fragments;
    }
}
