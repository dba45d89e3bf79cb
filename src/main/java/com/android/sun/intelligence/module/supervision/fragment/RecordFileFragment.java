/*
 * Shows three tabbed pages of OnRecordFragment in a ViewPager, one page per status title. The
 * adapter creates those child fragments once, with type codes "0", "1" and "2". The tab strip and
 * the pager stay in step both ways: selecting a tab moves the pager, and settling on a page
 * highlights the matching tab. getInstance stores a type string and a boolean in the arguments
 * before the fragment is attached. refreshFragmentData and setCurrentItem do nothing until
 * onCreateView has built the pager and adapter.
 */
package com.android.sun.intelligence.module.supervision.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.sun.R;
import com.android.sun.intelligence.base.fragment.BaseFragment;
import com.android.sun.intelligence.module.main.bean.TabEntity;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;

public class RecordFileFragment extends BaseFragment implements OnTabSelectListener, ViewPager.OnPageChangeListener {

    private static final String EXTRA_TYPE = "EXTRA_TYPE";
    private static final String EXTRA_SE = "EXTRA_SE";

    /**
     * The title order matches the pages' type codes, so title i sits over the page created with
     * code i.
     */
    private String[] mTitles = {"未提交", "未办结", "已办结"};
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    private View parentView;
    private CommonTabLayout tabLayout;
    private ViewPager fragmentVP;
    private FragmentAdapter fragmentAdapter;

    /**
     * Holds the three page fragments for the adapter's lifetime, so getItem returns the same
     * instance each time instead of building a new one.
     */
    private class FragmentAdapter extends FragmentStatePagerAdapter {

        private Fragment[] fragments = new Fragment[3];

        FragmentAdapter(FragmentManager fm) {
            super(fm);
            fragments[0] = OnRecordFragment.getInstance("0", null, null);
            fragments[1] = OnRecordFragment.getInstance("1", null ,null);
            fragments[2] = OnRecordFragment.getInstance("2", null, null);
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

    public static RecordFileFragment getInstance(String type, boolean isShowEnd) {
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_TYPE, type);
        bundle.putBoolean(EXTRA_SE, isShowEnd);
        RecordFileFragment fragment = new RecordFileFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        parentView = inflater.inflate(R.layout.fragment_record_file_layout, container, false);
        initView();
        return parentView;
    }

    private void initView() {
        tabLayout = parentView.findViewById(R.id.activity_main_tabLayout);
        // Cleared first because the fragment can outlive its view, and rebuilding the view would
        // otherwise add a second set of three tabs.
        mTabEntities.clear();
        for (int i = 0; i < mTitles.length; i++) {
            mTabEntities.add(new TabEntity(mTitles[i], 0, 0));
        }

        if (tabLayout != null) {
            tabLayout.setTabData(mTabEntities);
            tabLayout.setOnTabSelectListener(this);
        }

        fragmentVP = parentView.findViewById(R.id.fragment_main_fragmentVP);
        // A limit of 3 covers both neighbours of any page, so all three pages stay alive while
        // swiping.
        fragmentVP.setOffscreenPageLimit(3);
        fragmentAdapter = new FragmentAdapter(getChildFragmentManager());
        fragmentVP.setAdapter(fragmentAdapter);
        fragmentVP.addOnPageChangeListener(this);
    }

    /**
     * Calls onFirstUserVisible on the adapter's own instance of a page. Indexes 0 and 1 pick those
     * pages and any other value picks page 2, so index 5 refreshes the third page. Nothing happens
     * before the adapter exists.
     */
    public void refreshFragmentData(int index) {
        if (index == 0) {
            if (fragmentAdapter == null || fragmentAdapter.getCount() <= 1) return;
            OnRecordFragment fragment = (OnRecordFragment) fragmentAdapter.getItem(0);
            fragment.onFirstUserVisible();
        } else if (index == 1) {
            if (fragmentAdapter == null || fragmentAdapter.getCount() <= 1) return;
            OnRecordFragment fragment = (OnRecordFragment) fragmentAdapter.getItem(1);
            fragment.onFirstUserVisible();
        } else {
            if (fragmentAdapter == null || fragmentAdapter.getCount() <= 1) return;
            OnRecordFragment fragment = (OnRecordFragment) fragmentAdapter.getItem(2);
            fragment.onFirstUserVisible();
        }
    }

    public void setCurrentItem(int index) {
        if (fragmentVP != null) {
            fragmentVP.setCurrentItem(index);
        }
    }


    @Override
    public void onTabReselect(int i) {

    }

    @Override
    public void onTabSelect(int i) {
        // The page change this causes calls onPageSelected in turn, which sets the tab that is
        // already current.
        fragmentVP.setCurrentItem(i);
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int position) {
        tabLayout.setCurrentTab(position);
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }
}
