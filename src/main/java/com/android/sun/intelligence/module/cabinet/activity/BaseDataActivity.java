/*
 * Base activity for the data screens: it runs a title bar whose badge shows how many downloads are
 * in progress. initTitleView binds the title views and opens the module Realm. onResume refreshes
 * the badge and registers a receiver for ACTION_UPDATE_DOWNLOADING_NUM, and onPause unregisters it
 * and removes the Realm listeners. updateDownloadingNum queries the downloading records, shows or
 * hides the badge, and attaches a change listener so the badge follows database changes. Because
 * updateDownloadingNum reads the realm and the badge view, initTitleView(true) must have run
 * before the first onResume.
 */
package com.android.sun.intelligence.module.cabinet.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.sun.R;
import com.android.sun.intelligence.base.activity.CommonAfterLoginActivity;
import com.android.sun.intelligence.module.download.bean.DownLoadRealmObject;
import com.android.sun.intelligence.orm.DBHelper;
import com.android.sun.intelligence.utils.DeviceUtils;
import com.android.sun.intelligence.utils.ListUtils;
import com.android.sun.intelligence.view.RoundTextView;

import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmResults;

/**
 * 功能：资料类界面的基类activity
 */

public abstract class BaseDataActivity extends CommonAfterLoginActivity {

    private TextView mTitleNameTV;
    private RoundTextView mDownloadNumTV;

    private Realm realm;
    private RealmResults<DownLoadRealmObject> downloadingResults;

    //更新下载中任务数广播
    public static final String ACTION_UPDATE_DOWNLOADING_NUM = "ACTION_UPDATE_DOWNLOADING_NUM";
    /**
     * Lets other components refresh the badge with a broadcast. It is registered only between
     * onResume and onPause, so broadcasts sent while paused are not seen.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(ACTION_UPDATE_DOWNLOADING_NUM)) {
                updateDownloadingNum();
            }
        }
    };

    public void clickTitleBack(View v) {
        onBackPressed();
    }

    public abstract void clickDownload(View v);

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initTitleView(boolean showTitle) {
        // Returning here skips everything below, including opening the Realm.
        if (!showTitle) return;

        ViewGroup androidContent = (ViewGroup) findViewById(android.R.id.content);
        if (androidContent != null){
            View content = androidContent.getChildAt(0);
            // Applied to the first child of the content frame, so the layout insets for the system
            // bars; it only runs on API 15 and above.
            if (content != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                content.setFitsSystemWindows(true);
            }
        }

        ViewGroup titleLayout = (ViewGroup) findViewById(R.id.common_data_title_parentLayout);
        // Subclasses can override this to change or skip the status-bar offset.
        setTitleMargin(titleLayout);

        mTitleNameTV = (TextView) findViewById(R.id.common_data_title_nameTV);
        mDownloadNumTV = (RoundTextView) findViewById(R.id.common_data_title_downloadNumTV);

        //db
        DBHelper dbHelper = DBHelper.getInstance(this);
        // Every updateDownloadingNum query reads this Realm.
        realm = dbHelper.getModuleRealm();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes at once, because any broadcast sent while the activity was paused was missed.
        updateDownloadingNum();
        IntentFilter filter = new IntentFilter(ACTION_UPDATE_DOWNLOADING_NUM);
        registerReceiver(receiver, filter);
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(receiver);
        if (downloadingResults != null) {
            // Stops Realm callbacks while paused; the next onResume attaches a fresh listener
            // through updateDownloadingNum.
            downloadingResults.removeAllChangeListeners();
        }
    }

    //同步更新下载中任务数
    private synchronized void updateDownloadingNum() {
        // Queries again on every call, so the badge always matches the current database.
        RealmResults<DownLoadRealmObject> realmResults = DownLoadRealmObject.findDownloadingList(realm).findAll();
        final int count = ListUtils.getCount(realmResults);
        // A count of 0 hides the badge; for example, 3 downloading records show "3".
        if(count == 0){
            mDownloadNumTV.setVisibility(View.GONE);
        } else {
            mDownloadNumTV.setVisibility(View.VISIBLE);
            mDownloadNumTV.setText(String.valueOf(count));
        }

        //数据更新
        if (downloadingResults != null) {
            downloadingResults.removeAllChangeListeners();
        }
        // The listener on the previous results was removed first, so only one listener drives
        // updates; otherwise each call would add one more.
        downloadingResults = realmResults;
        // The listener calls this method again, which queries again and re-registers, so the badge
        // follows every change to the downloading set.
        realmResults.addChangeListener(new RealmChangeListener<RealmResults<DownLoadRealmObject>>() {
            @Override
            public void onChange(RealmResults<DownLoadRealmObject> element) {
                updateDownloadingNum();
            }
        });
    }

    protected void setTitleMargin(ViewGroup parentLayout) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) parentLayout.getLayoutParams();
        params.topMargin = DeviceUtils.getStatusBarHeight();
        parentLayout.setLayoutParams(params);
    }

    @Override
    public void setTitle(CharSequence title) {
        mTitleNameTV.setText(title);
    }

    //设置下载中计数模块显示
    public void setDownload(int count) {
        if (count == 0) {
            mDownloadNumTV.setVisibility(View.GONE);
        } else {
            mDownloadNumTV.setText(String.valueOf(count));
            if (mDownloadNumTV.getVisibility() != View.VISIBLE) {
                mDownloadNumTV.setVisibility(View.VISIBLE);
            }
        }
    }
}
