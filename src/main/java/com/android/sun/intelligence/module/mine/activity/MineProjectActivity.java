/*
 * Lists the user's projects, the UserOrgInfoBean rows held in the module Realm. With no rows, an
 * empty-state hint is shown. Otherwise a MineProjectRecyclerView is built in code, added to the
 * container and given the query results. The Realm is obtained in onCreate and closed in
 * onDestroy, and the results stay tied to it in between.
 */
package com.android.sun.intelligence.module.mine.activity;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;

import com.android.sun.R;
import com.android.sun.intelligence.MyApplication;
import com.android.sun.intelligence.base.activity.CommonAfterLoginActivity;
import com.android.sun.intelligence.module.main.bean.UserOrgInfoBean;
import com.android.sun.intelligence.module.mine.view.MineProjectRecyclerView;
import com.android.sun.intelligence.orm.DBHelper;
import com.android.sun.intelligence.utils.ListUtils;

import io.realm.Realm;
import io.realm.RealmResults;

public class MineProjectActivity extends CommonAfterLoginActivity {
    private Realm realm;
    private RealmResults<UserOrgInfoBean> projectList;
    private MineProjectRecyclerView projectRV;
    private ViewGroup mFragmentContainer;
    private ViewGroup mHintIV;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_project);
        realm = DBHelper.getInstance(this).getModuleRealm();
        // Queried before initData runs, because initData reads it. The results are live Realm data
        // and rely on the Realm staying open until onDestroy.
        projectList = realm.where(UserOrgInfoBean.class).findAll();
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.getInstance().closeRealm(realm);
    }

    private void initView() {
        setTitle("我的项目");
        mFragmentContainer = (ViewGroup) findViewById(R.id.activity_base_fragmentContainer);
        mHintIV = (ViewGroup) findViewById(R.id.activity__base_emptyHint);
    }

    private void initData() {
        // A null or empty list shows only the hint; otherwise only the list container is shown.
        if (ListUtils.isEmpty(projectList)) {
            mFragmentContainer.setVisibility(View.GONE);
            mHintIV.setVisibility(View.VISIBLE);
        } else {
            mFragmentContainer.setVisibility(View.VISIBLE);
            mHintIV.setVisibility(View.GONE);
            // The list view is created in code rather than from the layout. It gets a white
            // background and receives the rows after being added to the container.
            projectRV = new MineProjectRecyclerView(this);
            projectRV.setBackgroundColor(ContextCompat.getColor(this, R.color.color_white));
            mFragmentContainer.addView(projectRV);
            projectRV.setList(projectList);
        }
    }
}
