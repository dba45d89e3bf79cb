/*
 * Shows a three-tab file browser in which a CommonTabLayout and a ViewPager are kept in step, with
 * each page being a DocumentFragment built for index 0, 1 or 2. onCreate first builds the tab
 * entries from tabNames and then attaches the pager adapter and the page listener. Selecting a tab
 * moves the pager, and selecting a page moves the tab strip, so either control can drive the
 * other.
 */
package com.android.sun.intelligence.module.common;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;

import com.android.sun.R;
import com.android.sun.intelligence.base.activity.CommonAfterLoginActivity;
import com.android.sun.intelligence.module.common.fragment.DocumentFragment;
import com.android.sun.intelligence.module.main.bean.TabEntity;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;

public class FileManagerActivity extends CommonAfterLoginActivity implements OnTabSelectListener, ViewPager.OnPageChangeListener {

    /**
     * The array length sizes the adapter's fragment array, and the tab order here must match the
     * fragment indexes 0, 1 and 2 used by the adapter.
     */
    private String[] tabNames = {"文档", "音频", "其它"};

    private CommonTabLayout tabLayout;
    private ViewPager viewPager;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_manager_layout);
        setTitle("文件管理器");
        tabLayout = (CommonTabLayout) findViewById(R.id.activity_file_manager_tabLayout);
        viewPager = (ViewPager) findViewById(R.id.activity_file_manager_viewPager);

        ArrayList<CustomTabEntity> list = new ArrayList<>();
        for (String name : tabNames) {
            // The two zeros passed with each name are the entity's other two constructor values.
            list.add(new TabEntity(name, 0, 0));
        }
        tabLayout.setTabData(list);
        tabLayout.setOnTabSelectListener(this);

        // The adapter and page listener are attached only when the pager view was found in the
        // layout.
        if (viewPager != null) {
            viewPager.setAdapter(new TypePagerAdapter(getSupportFragmentManager()));
            viewPager.addOnPageChangeListener(this);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // A swipe to a new page moves the tab strip to the same position.
        tabLayout.setCurrentTab(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onTabSelect(int position) {
        // A tapped tab moves the pager to the same position, mirroring onPageSelected.
        viewPager.setCurrentItem(position);
    }

    @Override
    public void onTabReselect(int position) {
    }

    /**
     * All three fragments are created once in the constructor, so getItem returns the same
     * instance for a position every time it is asked.
     */
    private class TypePagerAdapter extends FragmentStatePagerAdapter {

        private Fragment[] fragments;

        public TypePagerAdapter(FragmentManager fm) {
            super(fm);
            fragments = new Fragment[tabNames.length];
            fragments[0] = DocumentFragment.getFragment(0);
            fragments[1] = DocumentFragment.getFragment(1);
            fragments[2] = DocumentFragment.getFragment(2);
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
}
