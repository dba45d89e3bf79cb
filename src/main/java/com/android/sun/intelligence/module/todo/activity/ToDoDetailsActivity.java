/*
 * Opens a to-do item as a web page. enterActivity puts the URL into the EXTRA_HOME_URL extra and
 * starts this screen for a result. onCreate reads that extra back and passes it to the inherited
 * loadUrl, and files downloaded from the page go to the CacheTool download path.
 */
package com.android.sun.intelligence.module.todo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.android.sun.intelligence.base.activity.BaseActivity;
import com.android.sun.intelligence.base.activity.CommonWebViewActivity;
import com.android.sun.intelligence.utils.CacheTool;

/**
 * 工作详情
 */

public class ToDoDetailsActivity extends CommonWebViewActivity {

    public final static String EXTRA_HOME_URL="EXTRA_HOME_URL";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadUrl(getIntent().getStringExtra(EXTRA_HOME_URL));
    }

    @Override
    protected String getDownloadPath() {
        return CacheTool.getDownloadPath();
    }

    public static void enterActivity(BaseActivity activity, String url,int reqCode){
        Intent intent = new Intent(activity, ToDoDetailsActivity.class);
        intent.putExtra(EXTRA_HOME_URL,url);
        // Starting it for a result lets the caller's onActivityResult see reqCode when this page
        // closes.
        activity.startActivityForResult(intent,reqCode);
    }
}
