/*
 * General-settings screen titled "通用". Its two click handlers each open another screen, one for
 * text size and one for clearing the cache, and neither reads the View it is given.
 */
package com.android.sun.intelligence.module.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.android.sun.R;
import com.android.sun.intelligence.base.activity.CommonAfterLoginActivity;

public class SetGeneralActivity extends CommonAfterLoginActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_general);
        setTitle("通用");
    }

    public void clickSetTextSize(View v){
        startActivity(new Intent(this,SetTextSizeActivity.class));
    }

    public void clickClearCache(View v){
        startActivity(new Intent(this,ClearCacheActivity.class));
    }
}
