/*
 * Search screen for patrol records: each submitted key shows a DangerousFragment filtered by that
 * key and by the list type passed to enter, and the key is saved to search history.
 */
package com.android.sun.intelligence.module.dangerous.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.android.sun.intelligence.base.activity.BaseSearchActivity;
import com.android.sun.intelligence.module.dangerous.fragment.DangerousFragment;

//危大工程管理
//巡查管理

public class DangerousSearchActivity extends BaseSearchActivity {

    private static final String EXTRA_IS_TYPE = "EXTRA_IS_TYPE";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setSearchETHint("请输入危大工程名称，巡查人");
    }

    @Override
    protected void startSearch(View view, String key) {

        // The type comes from the intent written by enter, which is "0" or "1" when called from
        // the main screen.
        addFragment(DangerousFragment.getInstance(
                getIntent().getStringExtra(EXTRA_IS_TYPE), key));

        //历史查询
        saveSearchKey(key);
    }

    @Override
    protected String getSearchType() {
        // History is keyed by class name plus user id, so each user keeps a separate history.
        return getLocalClassName() + getUserId_2();
    }


    public static void enter(Activity ac, String type) {
        Intent intent = new Intent(ac, DangerousSearchActivity.class);
        intent.putExtra(EXTRA_IS_TYPE, type);
        ac.startActivity(intent);
    }
}
