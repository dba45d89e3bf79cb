/*
 * Shows four journal list pages in a ViewPager that is driven by two tab rows: the title tab row
 * and a second segment row, each with two entries. The page index is the title tab times two plus
 * the second tab, so tab clicks move the pager and swipes move both tab rows back. Both paths also
 * rewrite the first label of the second row, because that label depends on the title tab. The
 * shared mTabEntities list is cleared and refilled before each hand-off to secondTabLayout.
 */
package com.android.sun.intelligence.module.diary.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;

import com.android.sun.R;
import com.android.sun.intelligence.base.activity.CommonAfterLoginActivity;
import com.android.sun.intelligence.module.diary.fragment.JournalListByProjectFragment;
import com.android.sun.intelligence.module.main.bean.TabEntity;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.SegmentTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;

public class JournalMainByYeZhuActivity extends CommonAfterLoginActivity implements ViewPager.OnPageChangeListener {

    private CommonTabLayout secondTabLayout;
    private ViewPager viewPager;
    private SegmentTabLayout tabLayout;
    /**
     * Label list reused for secondTabLayout. Every rebuild clears it first, so after setup and
     * after each rebuild it holds exactly two entries.
     */
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    /**
     * Starting labels for the second row, the same pair that is set again whenever title tab 0 is
     * active.
     */
    private String[] mTitles = {"按施工单位", "按日期"};



    /**
     * Opens this screen for a result under requestCode, with no extras.
     */
    public static void start(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, JournalMainByYeZhuActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_journal_main_by_ye_zhu);
        initView();
    }

    private void initView() {
        showTitleTab(true);
        viewPager = findViewById(R.id.id_view_pager);
        tabLayout = getTitleTabLayout();
        // The two title tabs select which pair of pages is shown: pages 0 and 1, or pages 2 and 3.
        tabLayout.setTabData(new String[]{"施工日志", "监理日志"});
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Keeps the current second-row choice when the title tab changes. For example,
                // title tab 1 with second tab 0 goes to page 2. secondTabLayout is only assigned
                // further down in initView, which finishes during onCreate before any click can
                // arrive.
                int tabIndex = secondTabLayout.getCurrentTab();
                viewPager.setCurrentItem(position*2+tabIndex);
                // Title tab 0 uses the first label from mTitles. Any other title tab swaps in a
                // different first label, while the date label stays the same.
                if (position == 0) {
                    mTabEntities.clear();
                    mTabEntities.add(new TabEntity("按施工单位", 0, 0));
                    mTabEntities.add(new TabEntity("按日期", 0, 0));
                    secondTabLayout.setTabData(mTabEntities);
                }else {
                    mTabEntities.clear();
                    mTabEntities.add(new TabEntity("按监理单位", 0, 0));
                    mTabEntities.add(new TabEntity("按日期", 0, 0));
                    secondTabLayout.setTabData(mTabEntities);
                }
            }

            @Override
            public void onTabReselect(int position) {

            }
        });


        secondTabLayout = findViewById(R.id.st_second_segment);
        // Fills the second row once with the starting labels. The field list is still empty at
        // this point.
        for (int i = 0; i < mTitles.length; i ++) {
            mTabEntities.add(new TabEntity(mTitles[i], 0, 0));
        }
        secondTabLayout.setTabData(mTabEntities);
        secondTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                int tabIndex = tabLayout.getCurrentTab();
                // Uses the same index rule as onPageSelected: the second tab picks the page inside
                // the title tab's pair.
                viewPager.setCurrentItem(tabIndex*2+position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        // Without the pager view, no adapter or page listener is attached, although both tab rows
        // are already set up.
        if (viewPager == null) {
            return;
        }
        viewPager.setAdapter(new FragmentAdapter(getSupportFragmentManager()));
        viewPager.addOnPageChangeListener(this);
        // With four pages, a limit of 4 keeps every page's fragment attached instead of tearing
        // down pages that are off screen.
        viewPager.setOffscreenPageLimit(4);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Syncs both tab rows to a swiped page and then rebuilds the second-row labels. For example,
     * page 3 gives title tab 1 and second tab 1. Pages 0 and 1 belong to title tab 0, and pages 2
     * and 3 belong to title tab 1.
     */
    @Override
    public void onPageSelected(int position) {
        // page index = title tab index * 2 + second tab index
        int tabIndex = position / 2;
        tabLayout.setCurrentTab(tabIndex);
        tabIndex = position % 2;
        secondTabLayout.setCurrentTab(tabIndex);
        if (position == 0 || position == 1) {
            mTabEntities.clear();
            mTabEntities.add(new TabEntity("按施工单位", 0, 0));
            mTabEntities.add(new TabEntity("按日期", 0, 0));
            secondTabLayout.setTabData(mTabEntities);
        }else {
            mTabEntities.clear();
            mTabEntities.add(new TabEntity("按监理单位", 0, 0));
            mTabEntities.add(new TabEntity("按日期", 0, 0));
            secondTabLayout.setTabData(mTabEntities);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Holds four fragments built up front, one per page index. getItem hands back the prebuilt
     * instance rather than creating a new one.
     */
    private class FragmentAdapter extends FragmentStatePagerAdapter {

        private Fragment[] fragments = new Fragment[4];

        FragmentAdapter(FragmentManager fm) {
            super(fm);
            // Pages 0 and 1 pass org type "2", and pages 2 and 3 pass "1". Even pages order by
            // project and odd pages by date, which matches the second-row tab index.
            fragments[0] = new JournalListByProjectFragment();
            Bundle bundle = new Bundle();
            bundle.putString("EXTRA_ORG_TYPE", "2");
            bundle.putInt("EXTRA_ORDER_TYPE", JournalListByProjectFragment.ORDER_TYPE_BY_PROJECT);
            fragments[0].setArguments(bundle);

            fragments[1] = new JournalListByProjectFragment();
            Bundle bundle1 = new Bundle();
            bundle1.putString("EXTRA_ORG_TYPE", "2");
            bundle1.putInt("EXTRA_ORDER_TYPE", JournalListByProjectFragment.ORDER_TYPE_BY_DATE);
            fragments[1].setArguments(bundle1);

            fragments[2] = new JournalListByProjectFragment();
            Bundle bundle2 = new Bundle();
            bundle2.putString("EXTRA_ORG_TYPE", "1");
            bundle2.putInt("EXTRA_ORDER_TYPE", JournalListByProjectFragment.ORDER_TYPE_BY_PROJECT);
            fragments[2].setArguments(bundle2);

            fragments[3] = new JournalListByProjectFragment();
            Bundle bundle3 = new Bundle();
            bundle3.putString("EXTRA_ORG_TYPE", "1");
            bundle3.putInt("EXTRA_ORDER_TYPE", JournalListByProjectFragment.ORDER_TYPE_BY_DATE);
            fragments[3].setArguments(bundle3);
        }

        @Override
        public Fragment getItem(int position) {
            // position runs from 0 to 3, since getCount returns the array length.
            return fragments[position];
        }


        @Override
        public int getCount() {
            return fragments.length;
        }

    }
}
