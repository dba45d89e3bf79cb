/*
 * Shows the attendance approval page: each time the fragment resumes, it fetches the count of
 * pending approval steps. On success it updates the count badge, passes the count to the host
 * activity, and hands the schedule flag, error message and URL map to the punch-mode grid. The
 * parsed URL map is kept in urlMapBean, which the two click handlers read to open web pages for
 * the user's own applications and approvals. Until a response carrying urlMap arrives, taps on
 * those entries do nothing.
 */
package com.android.sun.intelligence.module.attendance.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.sun.R;
import com.android.sun.intelligence.base.fragment.BaseLazyFragment;
import com.android.sun.intelligence.module.attendance.activity.WorkAttendanceActivity;
import com.android.sun.intelligence.module.attendance.activity.WorkAttendanceWebViewActivity;
import com.android.sun.intelligence.module.attendance.bean.UrlMapBean;
import com.android.sun.intelligence.module.attendance.view.PunchModelGridView;
import com.android.sun.intelligence.net.Agreement;
import com.android.sun.intelligence.net.HttpManager;
import com.android.sun.intelligence.utils.JSONUtils;
import com.android.sun.intelligence.view.RoundTextView;

import org.json.JSONObject;

/**
 * 工作考勤 审批
 */
public class ApprovalFragment extends BaseLazyFragment {
    private PunchModelGridView punchModelGV; //打卡模式

    private RoundTextView approvalNumRTV;
    /**
     * Null until a success response contains urlMap, and replaced on each such response; the same
     * object is also given to the punch-mode grid.
     */
    private UrlMapBean urlMapBean;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_approval_layout, container, false);
        approvalNumRTV = view.findViewById(R.id.fragment_approval_numRTV);
        initListener(view);
        return view;
    }

    /**
     * Besides wiring the two entries, this also looks up the punch-mode grid, so loadData's
     * success path relies on onCreateView having run first.
     */
    private void initListener(View view) {
        punchModelGV = view.findViewById(R.id.fragment_approval_punchModelGV);
        view.findViewById(R.id.fragment_approval_myAppliedTV).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (urlMapBean == null)
                    return;
                WorkAttendanceWebViewActivity.enterActivity(attachContext, urlMapBean.getMyApplyAll(), "我申请的");
            }
        });
        view.findViewById(R.id.fragment_approval_myApprovedLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (urlMapBean == null)
                    return;
                WorkAttendanceWebViewActivity.enterActivity(attachContext, urlMapBean.getMyApproveAll(), "我审批的");
            }
        });
    }

    /**
     * Reloading here means the count is fetched again whenever the fragment returns to the
     * foreground, for example after the web page opened by an entry is closed.
     */
    @Override
    public void onResume() {
        super.onResume();
        loadData();
    }

    private void loadData() {
        showProgressDialog(R.string.being_load);
        // Posts with null parameters; the response is read for count and, when present,
        // haveSchedule, errorMsg and urlMap.
        HttpManager.httpPost(Agreement.getJgUrl() + "api/attendance/org/applyStep/getPendingApplyStepCount", null
                , new HttpManager.RequestCallBack() {
            @Override
            public void onFailed(int code, JSONObject result, int requestCode) {
                // The progress dialog is dismissed on failure too, and the toast text is taken
                // from the failure response.
                dismissProgressDialog();
                showShortToast(JSONUtils.getJsonInfo(result));
            }

            @Override
            public void onSuccess(final JSONObject result, int requestCode) {
                // Skips all UI work once the fragment is detached; the cast below needs the
                // attached context to be an Activity.
                if (isDetached())
                    return;
                ((Activity) attachContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgressDialog();
                        // optInt gives 0 when count is missing or not numeric, so the badge is
                        // hidden then; e.g. count 3 shows "3", and count 0 hides the badge.
                        int num = result.optInt("count");
                        if (num <= 0) {
                            approvalNumRTV.setVisibility(View.GONE);
                        } else {
                            approvalNumRTV.setVisibility(View.VISIBLE);
                            approvalNumRTV.setText(String.valueOf(num));
                        }
                        ((WorkAttendanceActivity) attachContext).setApprovalNum(num);

                        // Each grid setter runs only when its key is present, so a key left out
                        // keeps whatever the grid had from an earlier response.
                        if (result.has("haveSchedule"))
                            punchModelGV.setHaveSchedule(result.optBoolean("haveSchedule"));
                        if (result.has("errorMsg"))
                            punchModelGV.setErrorMsg(result.optString("errorMsg"));
                        if (result.has("urlMap")) {
                            urlMapBean = JSONUtils.parseObject(result.optString("urlMap"), UrlMapBean.class);
                            punchModelGV.setUrlMapBean(urlMapBean);
                        }
                    }
                });
            }
        });
    }
}
