/*
 * Shows the weekly and monthly check statistics in the shared total-works statistics layout,
 * loaded in one request for the currently selected organization. onCreate puts the list into
 * weekly-check mode, turns off swipe refresh and paging, hides the filter bar and then calls
 * loadData. loadData posts the request behind a progress dialog. On failure it shows a toast and
 * calls setFailRefresh, and httpReLoadData reruns loadData. On success the parsed
 * TotalWorksStatisticsBean list replaces the list's contents.
 */
package com.android.sun.intelligence.module.check;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.android.sun.R;
import com.android.sun.intelligence.module.check.bean.TotalWorksStatisticsBean;
import com.android.sun.intelligence.module.check.utils.CheckAgreement;
import com.android.sun.intelligence.module.check.view.TipsView;
import com.android.sun.intelligence.module.check.view.TotalWorksStatisticsRecyclerView;
import com.android.sun.intelligence.net.HttpManager;
import com.android.sun.intelligence.net.RequestParams;
import com.android.sun.intelligence.utils.JSONUtils;
import com.android.sun.intelligence.utils.SPAgreement;

import org.json.JSONObject;

public class QualityWeeklyCheckStatisticsActivity extends BaseStatisticsActivity {

    private TotalWorksStatisticsRecyclerView statisticsRV;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_total_works_statistics_layout);
        setTitle("周月检查统计");
        TextView titleName = (TextView) findViewById(R.id.common_check_statistics_nameTV);
        statisticsRV = (TotalWorksStatisticsRecyclerView) findViewById(R.id.activity_total_works_statistics_recyclerView);
        // All rows arrive in one response, so pull-to-refresh and load-more are disabled.
        statisticsRV.setSwipeEnable(false);
        statisticsRV.setEnableLoadMore(false);
        statisticsRV.setWeeklyCheck(true);
        ((TipsView) findViewById(R.id.common_check_statistics_hint_tipsView)).setTypeArr(ARR_RECTIFY_TYPE);
        // The filter bar of the reused layout is hidden, and the request carries no filter values.
        View filterLayout = findViewById(R.id.activity_total_works_statistics_filterLayout);
        filterLayout.setVisibility(View.GONE);
        if (titleName != null) {
            titleName.setText("周月检查统计");
        }
        loadData();
    }

    @Override
    public void httpReLoadData() {
        loadData();
    }

    @Override
    void loadData() {
        showProgressDialog(R.string.being_load);
        RequestParams params = new RequestParams();
        params.addBodyParameter("orgId", SPAgreement.getInstance(this).getCurSelectOrgId());
        // Sends isCntResult as the string "1" along with the org id, to the same URL used for
        // total-works statistics.
        params.addBodyParameter("isCntResult", "1");
        HttpManager.httpPost(CheckAgreement.getInstance().getTotalWorksStatisticsUrl(), params, new HttpManager.RequestCallBack() {

            @Override
            public void onFailed(int code, JSONObject result, int requestCode) {
                // On failure: toast with the server result, close the dialog, then call
                // setFailRefresh.
                showFailureToast(result);
                dismissProgressDialog();
                setFailRefresh();
            }

            @Override
            public void onSuccess(final JSONObject result, int requestCode) {
                // setHide runs on the callback's thread before the list work is posted to the UI
                // thread, where the dialog is closed and the list set.
                setHide();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgressDialog();
                        statisticsRV.setList(JSONUtils.parseArray(JSONUtils.getDataListString(result),
                                TotalWorksStatisticsBean.class));
                    }
                });
            }

        });
    }
}
