package com.android.sun.intelligence.module.attendance.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.android.sun.R;
import com.android.sun.intelligence.base.activity.CommonAfterLoginActivity;
import com.android.sun.intelligence.module.attendance.fragment.ApproverFragment;

/**
 * 选择审批人：部门与人员两级（ApproverFragment），选中人员后以 RESULT_APPROVER 返回；在部门里按返回键回到上一级。
 * 考勤申请网页经 WorkAttendanceWebViewActivity 的 js 接口 selectApprover 打开。
 */
public class ApproverActivity extends CommonAfterLoginActivity {
    private static final String EXTRA_FILTER_USER = "EXTRA_FILTER_USER";
    private ApproverFragment approverFragment;

    public static void enterActivity(Activity activity, String filterUser, int requestCode) {
        Intent intent = new Intent(activity, ApproverActivity.class);
        intent.putExtra(EXTRA_FILTER_USER, filterUser);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_approver_attendance);
        setTitle("选择审批人");
        approverFragment = new ApproverFragment();
        approverFragment.setFilterInfo(getIntent().getStringExtra(EXTRA_FILTER_USER));
        getSupportFragmentManager().beginTransaction().replace(R.id.activity_approver_attendance_container, approverFragment).commit();
    }

    @Override
    public void onBackPressed() {
        if (approverFragment.isLoadDepart())
            super.onBackPressed();
        else
            approverFragment.showDepartList();
    }
}
