package com.android.sun.intelligence.module.attendance.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.android.sun.R;
import com.android.sun.intelligence.base.activity.CommonAfterLoginActivity;
import com.android.sun.intelligence.module.attendance.bean.ShiftDetailsBean;
import com.android.sun.intelligence.module.attendance.view.ShiftDetailsRecyclerView;
import com.android.sun.intelligence.net.Agreement;
import com.android.sun.intelligence.net.RequestParams;
import com.android.sun.intelligence.utils.JSONUtils;
import com.android.sun.intelligence.utils.ReloadHttp;

import org.json.JSONObject;

/**
 * 班次详情：某天所排班次的规则（名称、打卡位置、上下班时间、工作日）。
 */
public class ShiftDetailsActivity extends CommonAfterLoginActivity {

    private static final String EXTRA_SCHEDULE_ID = "EXTRA_SCHEDULE_ID";
    private static final String EXTRA_DATE = "EXTRA_DATE";
    private ShiftDetailsRecyclerView recyclerView;

    public static void enterActivity(Fragment fragment, String scheduleId, String attendanceDate) {
        Intent intent = new Intent(fragment.getActivity(), ShiftDetailsActivity.class);
        intent.putExtra(EXTRA_SCHEDULE_ID, scheduleId);
        intent.putExtra(EXTRA_DATE, attendanceDate);
        fragment.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shift_details);
        setTitle("班次详情");
        recyclerView = (ShiftDetailsRecyclerView) findViewById(R.id.activity_shift_details_recyclerView);
        RequestParams params = new RequestParams();
        params.addBodyParameter("scheduleId", getIntent().getStringExtra(EXTRA_SCHEDULE_ID));
        params.addBodyParameter("attendanceDate", getIntent().getStringExtra(EXTRA_DATE));
        showProgressDialog(R.string.being_load);
        requestHttp(new ReloadHttp.Builder().setUrl(Agreement.getJgUrl() + "api/attendance/org/schedule/getScheduleDetail")
                .setParams(params).setPost(true).setCallBack(this));
    }

    @Override
    public void onSuccess(final JSONObject result, int requestCode) {
        super.onSuccess(result, requestCode);
        final ShiftDetailsBean bean = JSONUtils.parseObject(result.toString(), ShiftDetailsBean.class);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (bean != null)
                    recyclerView.setShiftDetailsBean(bean);
            }
        });
    }
}
