package com.android.sun.intelligence.module.attendance.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.android.sun.R;
import com.android.sun.intelligence.base.activity.CommonAfterLoginActivity;
import com.android.sun.intelligence.module.attendance.fragment.ApprovalFragment;
import com.android.sun.intelligence.module.attendance.fragment.PunchCardFragment;
import com.android.sun.intelligence.module.attendance.fragment.RecordFragment;
import com.android.sun.intelligence.module.main.bean.TabEntity;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;

/**
 * 考勤：打卡、审批、记录三页，底部标签切换；审批页的待审批数显示在其标签上。
 */
public class WorkAttendanceActivity extends CommonAfterLoginActivity {

    private static final int PAGE_APPROVAL = 1;
    private ViewPager viewPager;
    private CommonTabLayout tabLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_work_attendance);
        setTitle("考勤打卡");
        final Fragment[] pages = {PunchCardFragment.getInstance(""), new ApprovalFragment(), RecordFragment.getInstance("")};
        final String[] titles = {"打卡", "审批", "记录"};
        viewPager = (ViewPager) findViewById(R.id.activity_work_attendance_viewPager);
        tabLayout = (CommonTabLayout) findViewById(R.id.activity_work_attendance_tabLayout);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return pages[position];
            }

            @Override
            public int getCount() {
                return pages.length;
            }
        });
        ArrayList<CustomTabEntity> tabs = new ArrayList<>();
        for (String t : titles)
            tabs.add(new TabEntity(t, R.mipmap.attendance_tab_selected, R.mipmap.attendance_tab_normal));
        tabLayout.setTabData(tabs);
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                viewPager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                tabLayout.setCurrentTab(position);
                setTitle(position == 0 ? "考勤打卡" : titles[position]);
            }
        });
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    /** 审批标签上的待审批数，0 时不显示。 */
    public void setApprovalNum(int num) {
        if (num > 0)
            tabLayout.showMsg(PAGE_APPROVAL, num);
        else
            tabLayout.hideMsg(PAGE_APPROVAL);
    }
}
