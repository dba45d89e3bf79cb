/*
 * Search screen for check records. Each search adds a CheckRecordSearchFragment built from the key
 * and saves the key to history. History is scoped by getSearchType, which joins the activity's
 * local class name with getUserId_2. Other screens open it through start.
 */
package com.android.sun.intelligence.module.check;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.android.sun.intelligence.base.activity.BaseSearchActivity;
import com.android.sun.intelligence.module.check.fragment.CheckRecordSearchFragment;

/**
 * 描述：检查记录搜索界面
 */

public class CheckRecordSearchActivity extends BaseSearchActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSearchETHint("请输入检查人员、检查对象");
    }

    @Override
    protected void startSearch(View view, String searchKey) {
        super.startSearch(view, searchKey);
        addFragment(CheckRecordSearchFragment.newInstance(searchKey));
        saveSearchKey(searchKey);
    }

    @Override
    protected String getSearchType() {
        return getLocalClassName() + getUserId_2();
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, CheckRecordSearchActivity.class));
    }
}
