/*
 * Opens a web page in the shared web view screen and lets that page pick an approver natively.
 * onCreate loads the URL passed to enterActivity, and a title passed there takes priority over the
 * page's own. The page calls selectApprover through the JavaScript bridge, which opens the
 * approver picker for a result; onActivityResult turns the picked value into JSON and hands it
 * back to the page under the same name.
 */
package com.android.sun.intelligence.module.attendance.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.android.sun.intelligence.base.activity.CommonWebViewActivity;
import com.android.sun.intelligence.utils.CacheTool;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 考勤等网页功能（申请、审批、功能介绍）：打开 EXTRA_HOME_URL，标题为传入的名称，没有时用网页标题
 */
public class WorkAttendanceWebViewActivity extends CommonWebViewActivity {
    public static final String EXTRA_HOME_URL = "EXTRA_HOME_URL";
    public static final String EXTRA_TITLE = "EXTRA_TITLE";
    private static final int REQUEST_APPROVER = 30;

    public static void enterActivity(Context context, String url, String title) {
        Intent intent = new Intent(context, WorkAttendanceWebViewActivity.class);
        intent.putExtra(EXTRA_HOME_URL, url);
        intent.putExtra(EXTRA_TITLE, title);
        // Starting an activity from a context that is not an Activity, such as the application or
        // a service, needs FLAG_ACTIVITY_NEW_TASK, so the flag is added only in that case.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = getIntent().getStringExtra(EXTRA_TITLE);
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }
        loadUrl(getIntent().getStringExtra(EXTRA_HOME_URL));
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        // An empty or absent EXTRA_TITLE means the caller left the title to the page, so only then
        // does the page title reach the base class.
        if (TextUtils.isEmpty(getIntent().getStringExtra(EXTRA_TITLE))) {
            super.onReceivedTitle(view, title);
        }
    }

    @Override
    protected String getDownloadPath() {
        return CacheTool.getDownloadPath();
    }

    /** 申请网页选择审批人：params 的 filterUser 为不可选的用户名（逗号分隔），选中的人回传给网页的 selectApprover。 */
    @JavascriptInterface
    public void selectApprover(String params) {
        String filterUser = "";
        try {
            // If params is not valid JSON, filterUser stays empty and the picker opens with no one
            // excluded.
            filterUser = new JSONObject(params).optString("filterUser");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApproverActivity.enterActivity(this, filterUser, REQUEST_APPROVER);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == REQUEST_APPROVER && resultCode == RESULT_OK && intent != null)
            setJSCallBack("selectApprover", new Gson().toJson(intent.getSerializableExtra("RESULT_APPROVER")));
    }
}
