/*
 * Sets up a two-tab statistics screen whose tab clicks only show a toast naming the chosen title.
 * The view holds no page content, and the inflated menu's selections are simply passed to the
 * superclass.
 */
package com.android.sun.intelligence.module.schedule.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.android.sun.R;
import com.android.sun.intelligence.base.activity.CommonAfterLoginActivity;
import com.android.sun.intelligence.module.main.bean.TabEntity;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;

public class PersonStatisticalActivity extends CommonAfterLoginActivity implements OnTabSelectListener {

    private CommonTabLayout tabLayout;
    /**
     * Tab labels; onTabSelect uses the tab position to index into this array.
     */
    private String[] mTitles = {"施工统计", "监理统计"};
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    public static final String IS_CAN_STATISTICIANS = "IS_CAN_STATISTICIANS";
    public static final String SELECT_TYPE = "SELECT_TYPE";
    public static final String SELECT_ENGINE_ID = "SELECT_ENGINE_ID";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_statistical);

        initView();
        initData();

    }

    private void initView() {
        setTitle("人员统计");
        tabLayout = (CommonTabLayout) findViewById(R.id.activity_main_tabLayout);
        for (int i = 0; i < mTitles.length; i++) {
            mTabEntities.add(new TabEntity(mTitles[i], 0, 0));
        }
        // The listener is registered only when the layout contains the tab view, so without that
        // view no toasts appear.
        if (tabLayout != null) {
            tabLayout.setTabData(mTabEntities);
            tabLayout.setOnTabSelectListener(this);
        }

    }

    private void initData() {

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.memorabilia_main_item_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        item.getItemId();
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onTabSelect(int position) {
        // The position maps straight to a title; for example, tab 1 produces "click " followed by
        // mTitles[1].
        showShortToast("click " + mTitles[position]);
    }

    @Override
    public void onTabReselect(int position) {

    }

    private void repaceFragment() {

    }
}
