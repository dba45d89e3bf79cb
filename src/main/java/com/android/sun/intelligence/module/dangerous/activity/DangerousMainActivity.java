/*
 * Hosts the patrol list as two pages, "mine" (type "0") and "all" (type "1"), each a
 * DangerousFragment, with a tab strip kept in step with a ViewPager in both directions. The search
 * bar opens DangerousSearchActivity with the type of the page on screen. The menu item starts
 * AddDangerousActivity for a result under REQUEST_FOR_ADD. initView must run before initData,
 * because initData wires listeners and the adapter onto the views it found.
 */
package com.android.sun.intelligence.module.dangerous.activity;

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
import com.android.sun.intelligence.base.customview.SearchShowView;
import com.android.sun.intelligence.module.dangerous.fragment.DangerousFragment;
import com.android.sun.intelligence.module.main.bean.TabEntity;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;

//危大工程管理
//巡查管理

public class DangerousMainActivity extends CommonAfterLoginActivity
        implements OnTabSelectListener, ViewPager.OnPageChangeListener {

    private SearchShowView searchView;

    private CommonTabLayout tabLayout;
    private ViewPager fragmentVP;

    /**
     * Tab order matches the fragment order in FragmentAdapter, so index 0 is type "0" and index 1
     * is type "1".
     */
    private String[] mTitles = {"我的", "全部"};

    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();

    public static final int REQUEST_FOR_ADD = 10001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_dangerous_main);

        initView();
        initData();

    }

    private void initData() {
        setTitle("危大工程巡查");

        searchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current page index is mapped to the same type string its fragment was built
                // with.
                DangerousSearchActivity.enter(DangerousMainActivity.this,
                        fragmentVP.getCurrentItem() == 0 ? "0" : "1");
            }
        });

        // Builds one tab entry per title, two here.
        for (int i = 0; i < mTitles.length; i++) {
            mTabEntities.add(new TabEntity(mTitles[i], 0, 0));
        }

        if (tabLayout != null) {
            tabLayout.setTabData(mTabEntities);
        }

        tabLayout.setOnTabSelectListener(this);

        FragmentAdapter adapter = new FragmentAdapter(getSupportFragmentManager());
        fragmentVP.setAdapter(adapter);
        fragmentVP.addOnPageChangeListener(this);
    }

    private void initView() {
        tabLayout = findViewById(R.id.activity_main_tabLayout);
        fragmentVP = findViewById(R.id.activity_dangerous_main_fragment_vp);
        searchView = findViewById(R.id.activity_dangerous_list_SearchView);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(R.string.create).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every selected item, whatever its id, goes to clickCreateBtn.
        clickCreateBtn();

        return super.onOptionsItemSelected(item);
    }

    private void clickCreateBtn() {
        AddDangerousActivity.enter(this, "1",
                null, REQUEST_FOR_ADD);
    }

    @Override
    public void onTabSelect(int position) {
        // Tab taps move the pager, and onPageSelected moves the tab back after swipes, so the two
        // stay aligned.
        fragmentVP.setCurrentItem(position);
    }

    @Override
    public void onTabReselect(int position) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Swipes update the highlighted tab.
        tabLayout.setCurrentTab(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    private class FragmentAdapter extends FragmentStatePagerAdapter {

        /**
         * Both fragments are made once in the constructor and getItem hands back the same
         * instances, so position must be 0 or 1.
         */
        private Fragment[] fragments = new Fragment[2];

        FragmentAdapter(FragmentManager fm) {
            super(fm);
            fragments[0] = DangerousFragment.getInstance("0");
            fragments[1] = DangerousFragment.getInstance("1");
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
