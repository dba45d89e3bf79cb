/*
 * Hosts the data library entry screen: it sets its layout and title, then sends each tile click to
 * another screen. The four catalogue tiles pass their own type string to DataListActivity, and the
 * download tile opens the download list directly.
 */
package com.android.sun.intelligence.module.cabinet.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;

import com.android.sun.R;

public class DataMainActivity extends BaseDataActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_data_main_layout);
        setTitle("资料库");
    }

    /**
     * Overridden with an empty body, so this screen applies no title margin adjustment here.
     */
    @Override
    protected void setTitleMargin(ViewGroup mParentLayout) {
    }

    @Override
    public void clickDownload(View v){
        startActivity(new Intent(DataMainActivity.this, DownLoadListActivity.class));
    }

    public void clickMyData(View v){
        DataListActivity.enterActivity(this,"TYPE_MY_DATA");
    }

    public void clickManageData(View v){
        DataListActivity.enterActivity(this,"TYPE_MANAGE_DATA");
    }

    public void clickSummation(View v){
        DataListActivity.enterActivity(this,"TYPE_SUMMARY_CATALOG");
    }

    public void clickArchives(View v){
        DataListActivity.enterActivity(this,"TYPE_SEGMENT_CATALOG");
    }
}
