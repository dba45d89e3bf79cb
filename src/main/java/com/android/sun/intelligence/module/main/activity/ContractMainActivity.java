package com.android.sun.intelligence.module.main.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.android.sun.intelligence.base.activity.CommonWebViewActivity;
import com.android.sun.intelligence.utils.CacheTool;

/**
 * 网页（官网、服务协议等）
 */
public class ContractMainActivity extends CommonWebViewActivity {
    public static final String EXTRA_HOME_URL = "EXTRA_HOME_URL";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadUrl(getIntent().getStringExtra(EXTRA_HOME_URL));
    }

    @Override
    protected String getDownloadPath() {
        return CacheTool.getDownloadPath();
    }

    public static void enterActivity(Context context, String url) {
        Intent intent = new Intent(context, ContractMainActivity.class);
        intent.putExtra(EXTRA_HOME_URL, url);
        context.startActivity(intent);
    }
}
