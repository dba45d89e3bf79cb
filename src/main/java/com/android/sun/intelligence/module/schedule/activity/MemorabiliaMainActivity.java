/*
 * Shows dated-event records in a ViewPager of MemorabiliaFragment pages. The IS_SHOW_OUT_SE extra
 * decides the layout: when it is set, there are two pages with a visible tab strip; otherwise
 * there is one project page with the tabs hidden. The tab strip and the pager follow each other
 * through onTabSelect and onPageSelected. Both also invalidate the options menu, so
 * onPrepareOptionsMenu re-decides whether the add item shows for the current page. The add item
 * opens AddMemorabiliaActivity with the type string of the current page, and an OK result reloads
 * the attached pages.
 */
package com.android.sun.intelligence.module.schedule.activity;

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
import com.android.sun.intelligence.module.main.bean.TabEntity;
import com.android.sun.intelligence.module.schedule.fragment.MemorabiliaFragment;
import com.android.sun.intelligence.utils.SPAgreement;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;

public class MemorabiliaMainActivity extends CommonAfterLoginActivity implements OnTabSelectListener, ViewPager.OnPageChangeListener {

    private ViewPager fragmentVP;
    private CommonTabLayout tabLayout;
    /**
     * Tab titles in page order: index 0 is the page the adapter creates with type "2", and index 1
     * is the page with type "1".
     */
    private String[] mTitles = {"我方大事记", "项目大事记"};
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    /**
     * Read from intent extras in onCreate. isShowOurSE picks two pages or one, and the edit flags
     * go to the fragments and decide whether the add menu item is visible.
     */
    private boolean isShowOurSE, isEditableProjectSE, isEditableOurSE;
    /**
     * Page index opened first in two-page mode; single-page mode ignores it.
     */
    private int selectType = 0;
    public static final String IS_SHOW_OUT_SE = "IS_SHOW_OUT_SE";
    public static final String IS_EDIT_PROJECT_SE = "IS_EDIT_PROJECT_SE";
    public static final String IS_EDIT_OUR_SE = "IS_EDIT_OUR_SE";
    public static final String SELECT_TYPE = "SELECT_TYPE";

    public static final String SELECT_ENGINE_ID = "SELECT_ENGINE_ID";
    private SPAgreement spAgreement;
    /**
     * Request code for the add screen, matched again in onActivityResult.
     */
    private static final int REQUEST_FOR_EDIT = 10006;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_memorabilia_main);
        spAgreement = SPAgreement.getInstance(this);
        // The extras must be read before initView, because the adapter constructor reads the edit
        // flags. Missing extras default to false and 0, which gives the single project page with
        // no add item.
        Intent intent = getIntent();
        isEditableProjectSE = intent.getBooleanExtra(IS_EDIT_PROJECT_SE, false);
        isEditableOurSE = intent.getBooleanExtra(IS_EDIT_OUR_SE, false);
        isShowOurSE = intent.getBooleanExtra(IS_SHOW_OUT_SE, false);
        selectType = intent.getIntExtra(SELECT_TYPE, 0);
        initView();
    }

    private void initView() {

        setTitle("大事记");
        tabLayout = (CommonTabLayout) findViewById(R.id.activity_main_tabLayout);

        for (int i = 0; i < mTitles.length; i++) {
            mTabEntities.add(new TabEntity(mTitles[i], 0, 0));
        }

        if (tabLayout != null) {
            tabLayout.setTabData(mTabEntities);
        }
        tabLayout.setOnTabSelectListener(this);

        fragmentVP = (ViewPager) findViewById(R.id.activity_memorabilia_main_fragment_vp);

        // Single-page mode shows one project page of type "1", hides the tabs and replaces the
        // title.
        if (!isShowOurSE) {
            setTitle("项目大事记");
            tabLayout.setVisibility(View.GONE);
            MemorabiliaMainActivity.FragmentAdapter adapter = new MemorabiliaMainActivity.FragmentAdapter(getSupportFragmentManager(), 1);
            fragmentVP.setAdapter(adapter);
        } else {
            tabLayout.setVisibility(View.VISIBLE);
            MemorabiliaMainActivity.FragmentAdapter adapter = new MemorabiliaMainActivity.FragmentAdapter(getSupportFragmentManager(), 2);
            fragmentVP.setAdapter(adapter);
            // The page-change listener is only added below, so onPageSelected does not fire for
            // this jump and the tab has to be set by hand.
            fragmentVP.setCurrentItem(selectType);
            tabLayout.setCurrentTab(selectType);
        }

        // From here on, swiping moves the tab highlight and refreshes the menu.
        fragmentVP.addOnPageChangeListener(this);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.memorabilia_main_item_menu, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Page 1 exists only in two-page mode and is the project page. Page 0 is the "our" page
        // when isShowOurSE is set, and the project page otherwise. For example, with isShowOurSE
        // true, isEditableOurSE false and isEditableProjectSE true, the add item is hidden on page
        // 0 and shown on page 1.
        int currentItem = fragmentVP.getCurrentItem();

        MenuItem item = menu.findItem(R.id.image_main_menu_add);

        if (currentItem == 1) {
            if (isEditableProjectSE) {
                item.setVisible(true);
            } else {
                item.setVisible(false);
            }

        } else {
            if (isShowOurSE) {
                if (isEditableOurSE) {
                    item.setVisible(true);
                } else {
                    item.setVisible(false);
                }
            } else {
                if (isEditableProjectSE) {
                    item.setVisible(true);
                } else {
                    item.setVisible(false);
                }
            }
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.image_main_menu_add) {

            // The EXTERA_TYPE value follows the same mapping the adapter uses: "2" for page 0 in
            // two-page mode, and "1" for the project page in either mode.
            int currentItem = fragmentVP.getCurrentItem();
            Intent intent = new Intent(this, AddMemorabiliaActivity.class);
            if (currentItem == 0) {
                if (isShowOurSE) {
                    intent.putExtra("EXTERA_TYPE", "2");
                } else {
                    intent.putExtra("EXTERA_TYPE", "1");
                }

            } else if (currentItem == 1) {
                intent.putExtra("EXTERA_TYPE", "1");
            }
            startActivityForResult(intent, REQUEST_FOR_EDIT);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result reloads the pages; a cancelled add leaves them as they are.
        if (requestCode == REQUEST_FOR_EDIT && resultCode == Activity.RESULT_OK) {

            refreshFragmentData();
        }

    }

    @Override
    public void onTabSelect(int position) {
        fragmentVP.setCurrentItem(position);
        // Rebuilding the menu makes onPrepareOptionsMenu re-check the add item for the newly
        // chosen page.
        invalidateOptionsMenu();

    }

    /**
     * 刷新各页面数据
     */
    public void refreshFragmentData() {
        // getItem returns the fragments the pager last instantiated, so every attached page held by
        // the adapter gets reloaded.
        MemorabiliaMainActivity.FragmentAdapter adapter = (MemorabiliaMainActivity.FragmentAdapter) fragmentVP.getAdapter();
        if (adapter != null && adapter.getCount() >= 1) {
            for (int i = 0; i < adapter.getCount(); i++) {
                MemorabiliaFragment fragment = (MemorabiliaFragment) adapter.getItem(i);
                // Fragments that are not attached or have no view are skipped, so
                // requestForGetData only runs on pages that currently have a view.
                if (fragment.isAdded() && fragment.getView() != null) {
                    fragment.requestForGetData();
                }
            }
        }
    }

    @Override
    public void onTabReselect(int position) {
    }

    /**
     * Keeps its own fragment array: two entries for count 2, one entry otherwise. The constructor
     * fills it with new fragments, and instantiateItem later overwrites each entry with the
     * instance the pager actually uses.
     */
    private class FragmentAdapter extends FragmentStatePagerAdapter {


        private Fragment[] fragmentsTwo = new Fragment[2];
        private Fragment[] fragmentsOne = new Fragment[1];
        private final int count;

        FragmentAdapter(FragmentManager fm, int count) {
            super(fm);
            this.count = count;
            // In two-page mode, page 0 is type "2" with the "our" edit flag and page 1 is type "1"
            // with the project edit flag. Any other count gives a single type "1" page.
            if (count == 2) {
                fragmentsTwo[0] = MemorabiliaFragment.getInstance("2", isEditableOurSE);
                fragmentsTwo[1] = MemorabiliaFragment.getInstance("1", isEditableProjectSE);
            } else {
                fragmentsOne[0] = MemorabiliaFragment.getInstance("1", isEditableProjectSE);
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The fragment returned by super can differ from the one the constructor stored, for
            // example when the pager already holds an instance for that position. Recording it
            // makes getItem and refreshFragmentData reach the live fragment.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            if (count == 2) {
                fragmentsTwo[position] = fragment;
            } else {
                fragmentsOne[position] = fragment;
            }
            return fragment;
        }

        @Override
        public Fragment getItem(int position) {
            if (count == 2) {
                return fragmentsTwo[position];
            } else {
                return fragmentsOne[position];
            }

        }

        @Override
        public int getCount() {
            // The count comes from the array length, so it is 2 or 1.
            if (count == 2) {
                return fragmentsTwo.length;
            } else {
                return fragmentsOne.length;
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the tab highlight in step with swipes, then re-checks the add menu item.
        tabLayout.setCurrentTab(position);
        invalidateOptionsMenu();

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
